/**
 * An intersection of an edge of polygon a with an edge of polygon b.
 * The squared distances passed to the constructor are not kept.
 */
final class Intersection extends Crossing {

/**
 * Estimator and squared distances are dropped; Crossing gets the rest.
 */
public Intersection(PolygonIntersector estimator,
	int indexA, int indexB, Vec2 i, boolean entering,
	float dist2a, float dist2b)
{
  super(indexA, indexB, i, entering);
}

}
