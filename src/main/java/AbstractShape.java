/**
 * Base implementation of the <code>Shape</code> interface.
 */
public abstract strictfp class AbstractShape implements Shape
{
	/**
	 * Stays null until a subclass assigns it, and getBounds returns it unchanged.
	 */
	protected AABox bounds;
	
	protected AbstractShape()
	{
	}
	
	/**
	 * Retrieves the axis aligned bounding box for this shape.
	 * 
	 * @return The <code>AABox</code> of this shape.
	 */
	public final AABox getBounds()
	{
		return bounds;
	}
}
