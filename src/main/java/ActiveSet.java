/*
 * Keeps edge indices as boxed Integers in a Vector, so add allows duplicates, remove drops only
 * the first equal entry, and toArray returns them in the order they were added.
 */
import java.util.Vector;

/**
 * The edge indices whose span the sweep is inside.
 */
final class ActiveSet
{
	private Vector items = new Vector();

	public ActiveSet(SweepPruner pruner)
	{
	}

	public void add(int index)
	{
		items.addElement(new Integer(index));
	}

	public void remove(int index)
	{
		items.removeElement(new Integer(index));
	}

	public boolean contains(int index)
	{
		return items.contains(new Integer(index));
	}

	public void clear()
	{
		items.removeAllElements();
	}

	public int[] toArray()
	{
		int[] res = new int[items.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = ((Integer) items.elementAt(i)).intValue();
		return res;
	}
}
