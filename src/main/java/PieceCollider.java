/**
 * Finds where two Pieces overlap: the sweep pairs the edges whose spans meet along the line
 * between the bodies, the intersector crosses those edges and groups the crossings, and the first
 * entering/exiting pair gives the normal. Each vertex of one piece that lies inside the other
 * becomes a contact, as deep as it lies past the line between the two crossings.
 */
final strictfp class PieceCollider implements ContactSolver
{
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
		Crossing[][] groups = intersector.buildContactGroups();

		for (int g = 0; g < groups.length; g++)
		{
			if (groups[g].length != 2) continue;
			Vec2 from = groups[g][0].point;
			Vec2 normal = SweepPruner.edgeNormal(from, groups[g][1].point);
			// the normal points from body1 to body2: body1's vertices inside body2 lie ahead of it
			float side = depthSum(a, b, from, normal) - depthSum(b, a, from, normal);
			if (side < 0 || (side == 0 && normal.dot(axis) < 0)) normal.scale(-1);
			int count = addContacts(contactInfo, 0, a, b, from, normal, 1, 0);
			return addContacts(contactInfo, count, b, a, from, normal, -1, 1000);
		}
		return 0;
	}

	private static float depthSum(Vec2[] verts, Vec2[] other, Vec2 from, Vec2 normal)
	{
		float sum = 0;
		for (int i = 0; i < verts.length; i++)
			if (inside(verts[i], other)) sum += depth(verts[i], from, normal);
		return sum;
	}

	private static float depth(Vec2 v, Vec2 from, Vec2 normal)
	{
		Vec2 d = new Vec2(v);
		d.subtract(from);
		return d.dot(normal);
	}

	private static int addContacts(ContactInfo[] contactInfo, int count, Vec2[] verts, Vec2[] other, Vec2 from, Vec2 normal, float sign, int feature)
	{
		for (int i = 0; i < verts.length && count < contactInfo.length; i++)
		{
			if (!inside(verts[i], other)) continue;
			if (contactInfo[count] == null) contactInfo[count] = new ContactInfo();
			contactInfo[count++].set(verts[i], normal, Math.max(0, sign * depth(verts[i], from, normal)), feature + i);
		}
		return count;
	}

	/** Even-odd test: a ray from p toward +x crosses the polygon's edges an odd number of times. */
	private static boolean inside(Vec2 p, Vec2[] poly)
	{
		boolean in = false;
		for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
		{
			if ((poly[i].y > p.y) != (poly[j].y > p.y)
					&& p.x < (poly[j].x - poly[i].x) * (p.y - poly[i].y) / (poly[j].y - poly[i].y) + poly[i].x)
				in = !in;
		}
		return in;
	}
}
