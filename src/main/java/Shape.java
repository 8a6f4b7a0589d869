/**
 * Contract for collision shapes, giving a radius and an axis-aligned bounding box.
 */
public interface Shape
{
	public float getRadius();
	
	public abstract AABox getBounds();
}
