/**
 * A touching pair of bodies with their contact points, solved by sequential impulses. Two bricks
 * are equal when they hold the same two bodies, in either order.
 */
public final strictfp class Brick
{
	private static final float ALLOWED_PENETRATION = 0.5f;
	private static final float BIAS_FACTOR = 0.2f;

	private Body bodyA;
	private Body bodyB;
	private ContactInfo[] contacts = new ContactInfo[10];
	private int count;
	private ContactSolver solver;
	private float friction;

	public Brick(Body a, Body b)
	{
		bodyA = a;
		bodyB = b;
		friction = (float) Math.sqrt(a.getFriction() * b.getFriction());
		try
		{
			solver = solverFor(a.getShape(), b.getShape());
		}
		catch (ColliderNotFoundException e)
		{
			// no solver, so update finds no contacts for this pair
		}
	}

	static ContactSolver solverFor(Shape a, Shape b) throws ColliderNotFoundException
	{
		if (a instanceof Piece && b instanceof Piece) return new PieceCollider();
		throw new ColliderNotFoundException(a, b);
	}

	/** Finds this pair's contacts anew. */
	public void update(float dt)
	{
		count = solver == null ? 0 : solver.resolve(contacts, bodyA, bodyB);
	}

	/** A stored brick takes the points found this step, keeping the impulses of the same features. */
	public void merge(ContactInfo[] fresh, int freshCount)
	{
		ContactInfo[] next = new ContactInfo[contacts.length];
		for (int i = 0; i < freshCount; i++)
		{
			next[i] = new ContactInfo();
			next[i].set(fresh[i].position, fresh[i].normal, fresh[i].depth, fresh[i].feature);
			for (int j = 0; j < count; j++)
			{
				if (contacts[j].feature == fresh[i].feature)
				{
					next[i].pn = contacts[j].pn;
					next[i].pt = contacts[j].pt;
				}
			}
		}
		contacts = next;
		count = freshCount;
	}

	/** Once stored, a brick only takes merged points, so it lets its solver go. */
	public void release()
	{
		solver = null;
	}

	public int getContactCount()
	{
		return count;
	}

	public ContactInfo[] getContacts()
	{
		return contacts;
	}

	public ContactInfo getContact(int i)
	{
		return contacts[i];
	}

	public Body getBodyA()
	{
		return bodyA;
	}

	public Body getBodyB()
	{
		return bodyB;
	}

	public boolean involves(Body b)
	{
		return bodyA == b || bodyB == b;
	}

	/**
	 * Readies each contact for solve: its effective masses and the bias that pushes the bodies
	 * apart, then applies the impulses kept from the last step, scaled by timeScale.
	 */
	public void step(float invDt, float dt, float timeScale)
	{
		for (int i = 0; i < count; i++)
		{
			ContactInfo c = contacts[i];
			c.r1.set(c.position);
			c.r1.subtract(bodyA.getPosition());
			c.r2.set(c.position);
			c.r2.subtract(bodyB.getPosition());
			c.massNormal = effectiveMass(c, c.normal);
			c.massTangent = effectiveMass(c, c.tangent);
			// a point still short of touching lets the bodies close the gap, and no more, this step
			c.bias = c.depth < 0 ? c.depth * invDt : BIAS_FACTOR * invDt * Math.max(0, c.depth - ALLOWED_PENETRATION);
			c.pn *= timeScale;
			c.pt *= timeScale;
			apply(c, c.pn, c.pt);
		}
	}

	public void solve()
	{
		for (int i = 0; i < count; i++)
		{
			ContactInfo c = contacts[i];
			float pn = Math.max(c.pn + c.massNormal * (-relative(c, c.normal) + c.bias), 0);
			float dpn = pn - c.pn;
			c.pn = pn;
			apply(c, dpn, 0);

			float max = friction * c.pn;
			float pt = Math.max(-max, Math.min(max, c.pt - c.massTangent * relative(c, c.tangent)));
			float dpt = pt - c.pt;
			c.pt = pt;
			apply(c, 0, dpt);
		}
	}

	private float effectiveMass(ContactInfo c, Vec2 dir)
	{
		float rn1 = SweepPruner.cross(c.r1, dir);
		float rn2 = SweepPruner.cross(c.r2, dir);
		float k = bodyA.getInvMass() + bodyB.getInvMass() + bodyA.getInvInertia() * rn1 * rn1 + bodyB.getInvInertia() * rn2 * rn2;
		return k > 0 ? 1 / k : 0;
	}

	/** Velocity of body B's point against body A's, along dir. */
	private float relative(ContactInfo c, Vec2 dir)
	{
		Vec2 dv = new Vec2(bodyB.getVelocity());
		dv.add(SweepPruner.leftPerpendicular(bodyB.getAngularVelocity(), c.r2));
		dv.subtract(bodyA.getVelocity());
		dv.subtract(SweepPruner.leftPerpendicular(bodyA.getAngularVelocity(), c.r1));
		return dv.dot(dir);
	}

	/** Pushes B along the impulse and A against it. */
	private void apply(ContactInfo c, float pn, float pt)
	{
		Vec2 p = SweepPruner.scaled(c.normal, pn);
		p.add(SweepPruner.scaled(c.tangent, pt));
		bodyA.addForce(SweepPruner.scaled(p, -bodyA.getInvMass()));
		bodyA.setAngularVelocity(bodyA.getAngularVelocity() - bodyA.getInvInertia() * SweepPruner.cross(c.r1, p));
		bodyB.addForce(SweepPruner.scaled(p, bodyB.getInvMass()));
		bodyB.setAngularVelocity(bodyB.getAngularVelocity() + bodyB.getInvInertia() * SweepPruner.cross(c.r2, p));
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Brick)) return false;
		Brick b = (Brick) o;
		return (bodyA == b.bodyA && bodyB == b.bodyB) || (bodyA == b.bodyB && bodyB == b.bodyA);
	}

	public int hashCode()
	{
		return bodyA.hashCode() ^ bodyB.hashCode();
	}
}
