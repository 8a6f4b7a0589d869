/**
 * Two bodies that have just begun to touch, with the world time and the first contact point's
 * normal, tangent and depth.
 */
public final class ContactEvent
{
	private float time;
	private Body bodyA;
	private Body bodyB;
	private Vec2 normal;
	private Vec2 tangent;
	private float depth;

	public ContactEvent(float time, Body bodyA, Body bodyB, Vec2 normal, Vec2 tangent, float depth)
	{
		this.time = time;
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.normal = normal;
		this.tangent = tangent;
		this.depth = depth;
	}

	public Body getBodyA()
	{
		return bodyA;
	}

	public Body getBodyB()
	{
		return bodyB;
	}
}
