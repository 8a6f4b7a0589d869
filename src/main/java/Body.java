/**
 * A rigid body. Its step in PhysicsWorld2 carries no momentum over: addForce changes the velocity
 * by the vector given, the velocity is spent on the position and then set back to zero. A body
 * that is not moveable has no inverse mass or inertia, so it never moves, yet it still collides.
 */
public strictfp class Body
{
	private String name;
	private Piece shape;
	private float mass;
	private float inertia;
	private Vec2 position = new Vec2();
	private float rotation;
	private Vec2 velocity = new Vec2();
	private float angularVelocity;
	private Vec2 force = new Vec2();
	private float torque;
	private float friction = 0.2f;
	private float restitution;
	private boolean gravityEffected = true;
	private boolean moveable = true;
	private boolean rotatable = true;
	private boolean active;
	private int colorR, colorG, colorB;
	private BodyList contacts = new BodyList();

	public Body(String name, Piece shape, float mass)
	{
		this.name = name;
		this.shape = shape;
		this.mass = mass;
		// moment of the polygon about the body's position, for the given mass
		Vec2[] v = shape.getVertices(position, 0);
		float sum = 0, area = 0;
		for (int i = 0, j = v.length - 1; i < v.length; j = i++)
		{
			float c = v[j].x * v[i].y - v[i].x * v[j].y;
			area += c;
			sum += c * (v[j].dot(v[j]) + v[j].dot(v[i]) + v[i].dot(v[i]));
		}
		if (area != 0) inertia = mass * sum / (6 * area);
	}

	public String getName()
	{
		return name;
	}

	public Shape getShape()
	{
		return shape;
	}

	public float getMass()
	{
		return mass;
	}

	public float getInvMass()
	{
		return moveable && mass > 0 ? 1 / mass : 0;
	}

	public float getInertia()
	{
		return inertia;
	}

	public float getInvInertia()
	{
		return moveable && rotatable && inertia > 0 ? 1 / inertia : 0;
	}

	/** A body out of every world takes no part in collisions. */
	public boolean isStatic()
	{
		return !active;
	}

	public int getGroup()
	{
		return 0;
	}

	public BodyList getContacts()
	{
		return contacts;
	}

	public void addContact(Body other)
	{
		contacts.add(other);
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setPosition(float x, float y)
	{
		position.setCoords(x, y);
	}

	public Vec2 getPosition()
	{
		return position;
	}

	/** The level data gives degrees; getRotation answers in radians. */
	public void setRotation(float degrees)
	{
		rotation = (float) Math.toRadians(degrees);
	}

	public float getRotation()
	{
		return rotation;
	}

	public void rotate(float angle)
	{
		rotation += angle;
	}

	public Vec2 getVelocity()
	{
		return velocity;
	}

	public void setVelocity(float x, float y)
	{
		velocity.setCoords(x, y);
	}

	public void addForce(Vec2 change)
	{
		velocity.add(change);
	}

	/** Moves the given vector by this body's velocity times dt. */
	public void integrate(Vec2 v, float dt)
	{
		v.add(SweepPruner.scaled(velocity, dt));
	}

	public float getAngularVelocity()
	{
		return angularVelocity;
	}

	public void setAngularVelocity(float w)
	{
		angularVelocity = w;
	}

	public Vec2 getForce()
	{
		return force;
	}

	public void setForce(float x, float y)
	{
		force.setCoords(x, y);
	}

	public void setForce(float x, float y, float torque)
	{
		force.setCoords(x, y);
		this.torque = torque;
	}

	public float getTorque()
	{
		return torque;
	}

	public void setTorque(float torque)
	{
		this.torque = torque;
	}

	public void clearAccumulators()
	{
		setForce(0, 0, 0);
	}

	public float getDamping()
	{
		return 0;
	}

	public float getAngularDamping()
	{
		return 0;
	}

	public boolean isAffectedByGravity()
	{
		return gravityEffected;
	}

	public boolean getGravityEffected()
	{
		return gravityEffected;
	}

	public void setGravityEffected(boolean flag)
	{
		gravityEffected = flag;
	}

	public boolean isMoveable()
	{
		return moveable;
	}

	public void setMoveable(boolean flag)
	{
		moveable = flag;
	}

	public void setRotatable(boolean flag)
	{
		rotatable = flag;
	}

	public float getFriction()
	{
		return friction;
	}

	public void setFriction(float friction)
	{
		this.friction = friction;
	}

	public void setRestitution(float restitution)
	{
		this.restitution = restitution;
	}

	public int getColorR()
	{
		return colorR;
	}

	public int getColorG()
	{
		return colorG;
	}

	public int getColorB()
	{
		return colorB;
	}

	public void setColorR(int c)
	{
		colorR = c;
	}

	public void setColorG(int c)
	{
		colorG = c;
	}

	public void setColorB(int c)
	{
		colorB = c;
	}
}
