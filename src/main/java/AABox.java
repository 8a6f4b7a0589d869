/**
 * Tests whether two axis-aligned boxes, each placed by its center, overlap; boxes that only touch
 * do not count. For example, widths 4 and 6 give a limit of 5, so centers 5 apart miss.
 */
public final strictfp class AABox
{
	private float width;
	private float height;

	public AABox(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public final boolean overlaps(float thisX, float thisY, AABox that, float thatX, float thatY)
	{
		float intersectWidth = (that.width + width) / 2.0f;
		float intersectHeight = (that.height + height) / 2.0f;

		float dx = Math.abs(thisX - thatX);
		float dy = Math.abs(thisY - thatY);

		if(intersectWidth > dx && intersectHeight > dy)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String toString()
	{
		return "[AABox " + width + "x" + height + "]";
	}
}
