/**
 * Gets a ContactEvent: two bodies that have just begun touching.
 */
public interface ContactListener
{
	public void onContact(ContactEvent event);
}
