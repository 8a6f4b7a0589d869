import java.util.Vector;

/**
 * Intersects the edges of two polygons and groups the intersections
 * into entering/exiting contact pairs with <code>buildContactGroups()</code>.
 * <br/><br/>
 * At most <code>maxIntersections</code> intersections are recorded;
 * further ones are ignored.
 * <br/><br/>
 * Two points overlap if they lie within <code>tolerance</code> (on each coordinate).
 */
public final class PolygonIntersector
{
/**
 * The maximum distance, on each coordinate, two points may be apart to be
 * considered shared.
 */
private static float tolerance = 0.5f;

/**
 * How many intersections we allow.
 */
private static int maxIntersections = 50;

/**
 * Only slots below count are meaningful. After pruning, slots from count up still hold earlier
 * references.
 */
private Intersection[] intersections;
private int count = 0;

private Vec2[] polyA, polyB;

/**
 * Creates an intersector instance for two polygon shapes.
 */
public PolygonIntersector(Vec2[] a, Vec2[] b)
{
  // Sized once, so at most maxIntersections edge pairs are ever recorded per instance.
  intersections = new Intersection[maxIntersections];
  count = 0;
  polyA = a;
  polyB = b;
}


/**
 * Adds the intersection, if there is one, between two edges of the polygons
 * that this instance was created for. The edge <code>i</code> is the start
 * of a line segment on polygon <code>a</code>, <code>j</code> on <code>b</code>.
 * <br/>
 * Nothing is added once the maximum number of intersections is reached.
 */
public final void addIntersection(int i, int j)
{
  // Once full, further edge pairs are dropped silently.
  if (count >= maxIntersections)
    return;

  Vec2 p1 = polyA[i];
  // The modulo wraps the last vertex to the first, so the last edge closes the polygon.
  Vec2 p2 = polyA[(i + 1) % (polyA.length)];
  Vec2 p3 = polyB[j];
  Vec2 p4 = polyB[(j + 1) % (polyB.length)];

  // A zero denominator means parallel or collinear edges, which never yield an intersection, even
  // when they overlap.
  float denom = (p4.y - p3.y) * (p2.x - p1.x) - (p4.x - p3.x) * (p2.y - p1.y);
  if (denom == 0.0f)
    return;

  float ua = ((p4.x - p3.x) * (p1.y - p3.y) - (p4.y - p3.y) * (p1.x - p3.x))
             / denom;
  float ub = ((p2.x - p1.x) * (p1.y - p3.y) - (p2.y - p1.y) * (p1.x - p3.x))
             / denom;

  // Both parameters must lie in [0, 1] with endpoints included, so a crossing at a shared vertex
  // can be recorded for both edges meeting there. Example: a from (0,0) to (2,0) and b from (1,-1)
  // to (1,1) give denom 4, ua 0.5 and ub 0.5, so the point is (1,0).
  if (ua < 0 || ua > 1 || ub < 0 || ub > 1)
    return;

  Vec2 pI = new Vec2(p1.x + ua * (p2.x - p1.x), p1.y + ua * (p2.y - p1.y));

  // ascertain the squared distance of this vertex to the start of
  // the two lines that created it

  Vec2 deltaA = new Vec2(pI);
  deltaA.subtract(p1);
  float delta2A = deltaA.lengthSquared();

  Vec2 deltaB = new Vec2(pI);
  deltaB.subtract(p3);
  float delta2B = deltaB.lengthSquared();

  // v is the cross product of (p1 - p3) and (p4 - p3), so its sign tells which side of b's edge
  // the start of a's edge lies on. In the example above v is -2, so the intersection is exiting. A
  // v of exactly zero also counts as exiting.
  float v = (p1.x - p3.x) * (p4.y - p3.y) - (p4.x - p3.x) * (p1.y - p3.y);
  if (v > 0.0f)
    intersections[count] = new Intersection(this, i, j, pI, true, delta2A, delta2B);
  else
    intersections[count] = new Intersection(this, i, j, pI, false, delta2A, delta2B);

  // and move on to the next intersection
  count++;
}

/**
 * Returns the intersections the two polygons share, grouped into
 * entering/exiting pairs. An intersection that can't be paired, or whose
 * pair partner overlaps it, forms a group of its own.
 */
public final Crossing[][] buildContactGroups()
{
	// With fewer than two intersections nothing can be paired, and an empty outer array is
	// returned.
	if (count < 2) return new Crossing[0][2];
	
	// a helper array to not mess up the intersection array
	Integer[] intersectionArr;
	intersectionArr = new Integer[count];
	int ic;
	for (ic = 0; ic < count; ic++) 
	{
		intersectionArr[ic] = new Integer(ic);
	}

	// The start must be found before pruning, because pruning nulls and compacts entries and
	// lowers count.
	int reference = findStartIndex(intersectionArr);
	pruneIntersections(reference, intersectionArr);

	int  point = intersections[0].entering ? 0 : 1;

	int len = count;


	// and pair the vertices together
    Vector pairs = new Vector();
	
	for (int i = point; i < point + len; ) 
	{
		// len is the count after pruning, so only compacted entries are read, wrapping around.
		Intersection iA = intersections[i % len];
		Intersection iB = intersections[(i + 1) % len];

		// null bailout
		if (iA == null) 
		{
			i++;
			continue;
		}

		// is this really an entering/exiting pair?
		if (iB != null && iA.entering && !iB.entering) {
			// pair them only if the two points don't overlap
			if (!(iB.point.getX() - tolerance < iA.point.x && 
				iB.point.getX() + tolerance > iA.point.x && 
				iB.point.getY() - tolerance < iA.point.y && 
				iB.point.getY() + tolerance > iA.point.y) 	
			) {
				// A pair always holds the entering intersection first and the exiting one second.
				// Overlap uses strict comparisons, so (1,1) and (1.4,1.2) overlap but (1,1) and
				// (1.5,1) do not.
				pairs.addElement(new Crossing[]{iA, iB});
				
				// here, skip past both
				i += 2;
				continue;
			}
		}

		pairs.addElement(new Crossing[]{iA});
		i += 1;
	}
    
    Crossing[][] res = new Crossing[pairs.size()][];
    
    for (int j = 0; j < pairs.size(); j++) 
    {
    	res[j] = (Crossing[])pairs.elementAt(j);
    }
    
    return res;
}



/**
 * Returns the position of the exiting intersection that closes the longest
 * stretch of polygon b after an entering intersection.
 */
private int findStartIndex(Integer[] intersectionArr)
{
	// start at the first intersection if it is entering, else at the second
	int head = intersections[intersectionArr[0].intValue()].entering ? 0 : 1;
	int longestBMax = 0;
	int bestReference = (head + 1 % count);
	int lastEntrIndex = -1;
	
	int len = count;

	for (int i = head; i < head + len; i++) 
	{

		Intersection lastI = intersections[intersectionArr[i % len]];
		if (lastI.entering) {
			lastEntrIndex = lastI.index;
		} else {
			// An exit with no entering intersection before it in the scan is ignored.
			if (lastEntrIndex >= 0)
			{
				// how many vertices can we skip on polygon b?
				int skipAhead = (lastI.index - lastEntrIndex) + polyB.length;
				// Adding polyB.length keeps a wrapped difference non-negative. Example: with six
				// vertices, entering at 4 and exiting at 1 give (1 - 4 + 6) % 6 = 3.
				skipAhead = skipAhead % polyB.length;

				// keep the longest one
				if (skipAhead > longestBMax)
				{
					// Strictly greater, so on a tie the first stretch found is kept.
					longestBMax = skipAhead;
					// A position in the scan order, not an index into polygon b.
					bestReference = i % len;
				}
				// Each entering intersection is matched with at most one exit.
				lastEntrIndex = -1;
			}
		}
	}
	return bestReference;
}


/**
 * Scans the intersections starting at <code>bestReference</code> and drops
 * those that don't form an exiting/entering sequence, then compacts the
 * <code>intersections</code> array and updates <code>count</code>.
 */
private void pruneIntersections(int bestReference, Integer[] intersectionArr)
{
	if (bestReference >= count && bestReference < 0) { throw new RuntimeException("The reference vertex cannot be correct since B does not have that many vertices."); }

	int len = count;

	// the index of the exit waiting for its entrance, or -2 if none
	int lastEntrIndex = -2;

	for (int i = bestReference; i < bestReference + len; i++) 
	{

		int Aindex = intersectionArr[i % len];
		Intersection current = intersections[Aindex];
		if (current.entering) {
			// keep it if its index is one below lastEntrIndex (wrapping around)
			if ((lastEntrIndex - 1 + len) % len == Aindex)
			{
				// clear the head after acknowledging this valid entr/exi sequence
				lastEntrIndex = -2;
			} 
			else 
			{
				// otherwise drop this entrance
				intersections[Aindex] = null;
			}
		} 
		else 
		{
			// we're still looking for the head
			if (lastEntrIndex < 0) 
			{
				// The first exit seen while nothing is pending becomes the head. Further exits
				// before a matching entrance are dropped.
				lastEntrIndex = Aindex;
			} 
			else 
			{
				// it's invalid to have two exits in a row, so one must be trashed
				intersections[Aindex] = null;
			}
		}
	}

	// move the remaining intersections over the nulls
	int transfers = 0;
	for (int i = 0; i < len; i++) 
	{

		if (intersections[i] == null) 
		{
			transfers += 1;
		} 
		else 
		{
			// Entries only move down, so none is overwritten before it is read, and their order is
			// kept.
			intersections[i - transfers] = intersections[i];
		}
	}

	// Slots from the new count up are not cleared.
	count -= transfers;
}

}
