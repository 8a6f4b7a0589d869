/**
 * One contact point between the two bodies of a Brick. The normal points from the first body to
 * the second, and depth is how far they overlap there. The rest is the solver's working state.
 */
public final class ContactInfo
{
	public Vec2 normal = new Vec2();
	public Vec2 tangent = new Vec2();
	public float depth;
	/** The point in world space, and which body's vertex it is (1000 + index for the second). */
	public Vec2 position = new Vec2();
	public int feature;

	Vec2 r1 = new Vec2();
	Vec2 r2 = new Vec2();
	float massNormal, massTangent, bias;
	/** Impulses summed over the iterations, kept while the same feature stays in contact. */
	float pn, pt;

	void set(Vec2 position, Vec2 normal, float depth, int feature)
	{
		this.position.set(position);
		this.normal.set(normal);
		this.tangent.setCoords(normal.y, -normal.x);
		this.depth = depth;
		this.feature = feature;
	}
}
