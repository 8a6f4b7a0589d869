/**
 * A point where an edge of polygon a crosses an edge of polygon b. index is the edge on b.
 */
class Crossing
{
	public boolean entering;
	public int index;
	public Vec2 point;

	public Crossing(int indexA, int indexB, Vec2 point, boolean entering)
	{
		this.index = indexB;
		this.point = point;
		this.entering = entering;
	}
}
