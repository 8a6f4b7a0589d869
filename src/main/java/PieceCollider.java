/**
 * Finds where two convex Pieces overlap. The sweep pairs the edges whose spans meet along the
 * line between the bodies and the intersector crosses them: with no crossing there is no contact.
 * Otherwise the reference face is the edge along whose normal the pieces overlap least, and the
 * contacts are the ends of the other piece's most opposed edge, clipped to that face: each is as
 * deep as it lies behind the face, and one just in front of it is kept too, so that a resting
 * piece keeps both its supports.
 */
final strictfp class PieceCollider implements ContactSolver
{
	private static final float MARGIN = 1.0f;

	public int resolve(ContactInfo[] contactInfo, Body body1, Body body2)
	{
		Vec2[] a = ((Piece) body1.getShape()).getVertices(body1.getPosition(), body1.getRotation());
		Vec2[] b = ((Piece) body2.getShape()).getVertices(body2.getPosition(), body2.getRotation());
		Vec2 axis = new Vec2(body2.getPosition());
		axis.subtract(body1.getPosition());
		if (axis.lengthSquared() == 0) axis.setCoords(1, 0);

		SweepPruner pruner = new SweepPruner(axis);
		pruner.addEdges(true, a);
		pruner.addEdges(false, b);
		int[][] pairs = pruner.findPairs();
		PolygonIntersector intersector = new PolygonIntersector(a, b);
		for (int i = 0; i < pairs.length; i++)
			intersector.addIntersection(pairs[i][0], pairs[i][1]);
		if (intersector.buildContactGroups().length == 0) return 0;

		// the reference face: the edge, of either piece, along whose outward normal they overlap least
		Vec2[] ref = a, inc = b;
		int face = 0;
		float least = Float.MAX_VALUE;
		for (int i = 0; i < a.length + b.length; i++)
		{
			Vec2[] p = i < a.length ? a : b;
			Vec2[] q = i < a.length ? b : a;
			int k = i < a.length ? i : i - a.length;
			Vec2 n = outward(p, k);
			float overlap = max(p, n) - min(q, n);
			if (overlap < least)
			{
				least = overlap;
				ref = p;
				inc = q;
				face = k;
			}
		}
		Vec2 n = outward(ref, face);
		Vec2 p0 = ref[face], p1 = ref[(face + 1) % ref.length];

		// the incident edge: the other piece's edge that faces the reference face most
		int edge = 0;
		for (int i = 1; i < inc.length; i++)
			if (outward(inc, i).dot(n) < outward(inc, edge).dot(n)) edge = i;
		Vec2 v0 = inc[edge], v1 = inc[(edge + 1) % inc.length];

		// clip it to the reference face's span
		Vec2 t = new Vec2(p1);
		t.subtract(p0);
		t.normalize();
		float lo = t.dot(p0), hi = t.dot(p1), s0 = t.dot(v0), s1 = t.dot(v1);
		if (s0 > s1)
		{
			Vec2 v = v0;
			v0 = v1;
			v1 = v;
			float s = s0;
			s0 = s1;
			s1 = s;
		}
		if (s1 < lo || s0 > hi) return 0;
		Vec2[] clipped = {s0 < lo ? along(v0, v1, (lo - s0) / (s1 - s0)) : v0, s1 > hi ? along(v0, v1, (hi - s0) / (s1 - s0)) : v1};
		Vec2 normal = new Vec2(n);
		if (ref == b) normal.scale(-1);
		int count = 0;
		for (int i = 0; i < 2; i++)
		{
			float depth = n.dot(p0) - n.dot(clipped[i]);
			if (depth > -MARGIN)
			{
				if (contactInfo[count] == null) contactInfo[count] = new ContactInfo();
				contactInfo[count++].set(clipped[i], normal, depth, (ref == a ? 0 : 10000) + face * 100 + edge * 2 + i);
			}
		}
		return count;
	}

	/** The normal of edge k that points out of the polygon, whichever way it winds. */
	private static Vec2 outward(Vec2[] p, int k)
	{
		Vec2 n = SweepPruner.edgeNormal(p[k], p[(k + 1) % p.length]);
		Vec2 mid = new Vec2();
		for (int i = 0; i < p.length; i++)
			mid.add(SweepPruner.scaled(p[i], 1f / p.length));
		Vec2 d = new Vec2(p[k]);
		d.subtract(mid);
		if (d.dot(n) < 0) n.scale(-1);
		return n;
	}

	private static Vec2 along(Vec2 from, Vec2 to, float f)
	{
		Vec2 v = new Vec2(to);
		v.subtract(from);
		v.scale(f);
		v.add(from);
		return v;
	}

	private static float min(Vec2[] poly, Vec2 n)
	{
		float m = Float.MAX_VALUE;
		for (int i = 0; i < poly.length; i++)
			m = Math.min(m, poly[i].dot(n));
		return m;
	}

	private static float max(Vec2[] poly, Vec2 n)
	{
		float m = -Float.MAX_VALUE;
		for (int i = 0; i < poly.length; i++)
			m = Math.max(m, poly[i].dot(n));
		return m;
	}
}
