/**
 * Checked exception whose message names the runtime classes of both shapes that lack a collider.
 */
public final class ColliderNotFoundException extends Exception
{
	public ColliderNotFoundException(Shape shape1, Shape shape2)
	{
		super("No collider available for shapes of type " + shape1.getClass().getName() + " and " + shape2.getClass().getName());
	}

	protected ColliderNotFoundException()
	{
	}
}
