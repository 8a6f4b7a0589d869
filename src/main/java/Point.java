/**
 * A read-only vector: Vec2 implements it, and the engine takes it wherever it only reads x and y.
 */
public interface Point
{
	public float getX();

	public float getY();
}
