/**
 * Keeps an ordered list of Body objects in a Vector, with typed add, lookup by index, removal and
 * membership checks; toString lists each element followed by a comma.
 */
public final class BodyList
{
	private java.util.Vector items;
	
	public BodyList()
	{
		items = new java.util.Vector();
	}
	
	public final void add(final Body anObject)
	{
		items.addElement(anObject);
	}

	public final int size()
	{
		return items.size();
	}

	public final boolean remove(final Body anObject)
	{
		// Only the first element equal to anObject is removed; false means nothing matched.
		return items.removeElement(anObject);
	}

	public final Body get(int index)
	{
		return (Body) items.elementAt(index);
	}

	public final void clear()
	{
		items.removeAllElements();
	}

	public final boolean contains(final Body thing)
	{
		return items.contains(thing);
	}

	public final String toString()
	{
		String res = "[BodyList ";
		for (int i = 0; i < items.size(); i++)
		{
			res += (get(i) + ",");
		}
		res += "]";
		return res;
	}
}
