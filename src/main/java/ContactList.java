/*
 * Unordered list of Brick contacts backed by a Vector, where membership and lookup go by Brick's
 * equals.
 */
import java.util.Vector;

public final class ContactList
{
	private Vector items;

	ContactList()
	{
		items = new Vector();
	}
	
	final void add(Brick contact)
	{
		items.addElement(contact);
	}
	
	public final int size()
	{
		return items.size();
	}
	
	public final int indexOf(Brick contact)
	{
		return items.indexOf(contact);
	}
	
	final void remove(Brick contact)
	{
		if(!items.contains(contact)) return;
		
		// Removal copies the last item over the match and then drops the last slot, so removing a
		// from [a,b,c] leaves [c,b].
		items.setElementAt(items.elementAt(items.size() - 1), items.indexOf(contact));
		items.removeElementAt(items.size() - 1);
	}
	
	public final Brick get(int i)
	{
		return (Brick) items.elementAt(i);
	}
	
	public final void clear()
	{
		items.removeAllElements();
	}

	public final boolean contains(Brick contact)
	{
		return items.contains(contact);
	}
}
