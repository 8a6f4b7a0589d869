import javax.microedition.rms.RecordStore;

/**
 * The best stars of each of the 36 levels, one byte a level in one record of the "GameScore"
 * record store, read once and written whenever a level's best rises.
 */
public class GameScore
{
	private static byte[] stars;

	static int getHighScore(int level)
	{
		return load()[level];
	}

	static void setHighScore(int level, int star)
	{
		if (star <= load()[level]) return;
		stars[level] = (byte) star;
		try
		{
			RecordStore rs = RecordStore.openRecordStore("GameScore", true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(stars, 0, stars.length);
			else
				rs.setRecord(1, stars, 0, stars.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static byte[] load()
	{
		if (stars != null) return stars;
		stars = new byte[Const.totalLevel];
		try
		{
			RecordStore rs = RecordStore.openRecordStore("GameScore", true);
			if (rs.getNumRecords() > 0)
				stars = rs.getRecord(1);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return stars;
	}
}
