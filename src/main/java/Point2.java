/**
 * A whole-pixel point, as ShapeExtra keeps the crossings of a cut and the corners of its halves.
 */
public class Point2
{
	public int x;
	public int y;

	public Point2(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
