/**
 * One end of an edge's span along the pruner's reference vector, linked in value order.
 */
final class Endpoint
{
	public Endpoint next;
	public Endpoint prev;
	public float value;
	public int index;
	public boolean isLeft;

	public Endpoint(SweepPruner pruner, int index, boolean isLeft, float value)
	{
		this.index = index;
		this.isLeft = isLeft;
		this.value = value;
	}
}
