/**
 * A sweep-based pruner along the direction of a reference vector.
 * Client code is expected to invoke {@link #insert} (or {@link #addEdges})
 * for every object, and then call <code>findPairs()</code>; there is no
 * notion of updating the scene.
 * <br/><br/>
 * Endpoints are kept sorted by value in a doubly linked list.
 */

public class SweepPruner
{
    
    /**
     * Not the list start but the endpoint inserted last, from which the next insert scans.
     * findPairs leaves it null, so later inserts start an empty list.
     */
    private Endpoint head;
    /**
     * Not normalized, so every projected value is scaled by the reference's length.
     */
    private Vec2 reference;
    
    public SweepPruner(Point reference)
    {
        // create the reference vector
        this.reference = new Vec2(reference);
    }
    
    /**
     * Returns the point as a vector scaled by the fraction.
     */
    public static strictfp Vec2 scaled(Point offset, float fraction)
    {
        Vec2 v = new Vec2(offset);
        v.scale(fraction);
        return v;
    }
    
    /**
     * An endpoint equal in value to existing ones ends up after them, whichever way the scan runs.
     * Cost grows with the distance from the last inserted value, so sorted input inserts cheaply.
     */
    public void insert(int index, boolean isLeft, float value)
    {
        // sorted insert into the doubly linked list, scanning from the
        // endpoint that was inserted last
        Endpoint endPoint = new Endpoint(this, index, isLeft, value);
        
        if (head == null)
        {
            head = endPoint;
            return;
        }
        
        // scan forwards if the new value isn't below head, else backwards
        if (head.value <= value)
        {
            // scan forwards until the end
            while (head.next != null)
            {
                // check if we should slide into a branch
                if (!(head.next.value <= endPoint.value))
                {
                    // take this link over
                    endPoint.next = head.next;
                    endPoint.prev = head;
                    head.next = endPoint;
                    endPoint.next.prev = endPoint;
                    
                    // ... and leave
                    head = endPoint;
                    return;
                }
                // keep walking
                head = head.next;
            }
            // and claim the tail
            head.next = endPoint;
            // The forward scan reached the last endpoint, so the new one becomes the last.
            endPoint.prev = head;
        }
        else if (!(head.value > value))
        {
            // a NaN value is linked in right after head
            endPoint.next = head.next;
            endPoint.prev = head;
            head.next = endPoint;
            // head may be the last endpoint, with no successor to relink.
            if (endPoint.next != null)
                endPoint.next.prev = endPoint;
        }
        else
        {
            // scan backwards until the end
            while (head.prev != null)
            {
                // check if we should slide into a branch
                if (!(head.prev.value > endPoint.value))
                {
                    // take this link over
                    endPoint.prev = head.prev;
                    endPoint.next = head;
                    head.prev = endPoint;
                    endPoint.prev.next = endPoint;
                    
                    // ... and leave
                    head = endPoint;
                    return;
                }
                // keep walking
                head = head.prev;
            }
            // and claim the tail
            head.prev = endPoint;
            // The backward scan reached the first endpoint, so the new one becomes the first.
            endPoint.next = head;
        }
        
        // whatever happened, it's safe to change head
        head = endPoint;
    }
    
    /**
     * Returns the possible overlaps given by this pruner as pairs of
     * a left and a right index.
     */
    public int[][] findPairs()
    {
        if (head == null) return new int[0][2];
        
        // regardless of which position we were inserted in,
        // be sure to begin the sweep from the start of the list
        while (head.prev != null)
            head = head.prev;
        
        // create the quick-sweep helper objects
        ActiveSet leftSet  = new ActiveSet(this),
                  rightSet = new ActiveSet(this);
        Board     pairs    = new Board(this);
        
        // an index stays in its pool from its first endpoint to its second, so every two
        // spans that overlap pair once
        while (head != null)
        {
            // - - - - - - - - - - - - - - - - - - - - -  -
            // the first occurrence of an index adds it, the second removes it
            if (head.isLeft)
            {
                // The first left endpoint of an index adds it and the second removes it; addEdges
                // gives each index exactly two.
                if (!leftSet.contains(head.index))
                {
                    leftSet.add(head.index);
                    // A newly added index is paired with every active index of the other side,
                    // always stored as (left, right).
                    int[] others = rightSet.toArray();
                    for (int i = 0; i < others.length; i++)
                        pairs.addEdge(head.index, others[i]);
                }
                else
                    leftSet.remove(head.index);
            }
            else // right
            {
                if (!rightSet.contains(head.index))
                {
                    rightSet.add(head.index);
                    int[] others = leftSet.toArray();
                    for (int i = 0; i < others.length; i++)
                        pairs.addEdge(others[i], head.index);
                }
                else
                    rightSet.remove(head.index);
            }
            // - - - - - - - - - - - - - - - - - - - - -  -
            head = head.next;
        }
        return pairs.edges();
    }
    
    /**
     * Inserts two endpoints per vertex, one for the vertex and one for its
     * predecessor, both at the vertex's projection on the reference vector.
     */
    public void addEdges(boolean isLeft, Vec2[] pts)
    {
        int last = pts.length - 1;
        for (int i = 0; i < pts.length; i++)
        {
            float signedValue = reference.dot(pts[i]);

            // Index i gets one endpoint at the projection of pts[i] and one at that of the next
            // vertex, wrapping to pts[0], so it spans that edge. An empty array inserts nothing.
            insert(i, isLeft, signedValue);
            insert(last, isLeft, signedValue);
            
            last = i;
        }
    }
    
    private SweepPruner()
    {

    }
    
    /**
     * Translates NaN values to 0.
     */
    public static strictfp float nanToZero(float f)
    {
    	if (Float.isNaN(f)) return 0;
    	return f;
    }
 
    /**
     * Returns the cross product of two vectors assuming they share an origin.
     */
    public static strictfp float cross(Vec2 v0, Vec2 v1)
    {
        // Positive when v1 turns counter-clockwise from v0 with y up: (1,0) and (0,1) give 1.
        return v0.x * v1.y - v0.y * v1.x;
    }
    
    /**
     * Quarter turn counter-clockwise, then scaled: 2 and (1,0) give (0,2). The scalar comes first
     * here but last in rightPerpendicular.
     */
    public static strictfp Vec2 leftPerpendicular(float scalar, Vec2 v)
    {
        return new Vec2(-scalar * v.y, scalar * v.x);
    }
    
    /**
     * Quarter turn clockwise, then scaled: (1,0) and 2 give (0,-2).
     */
    public static strictfp Vec2 rightPerpendicular(Vec2 v, float scalar)
    {
        return new Vec2(scalar * v.y, -scalar * v.x);
    }
    
    public static strictfp Vec2 edgeNormal(Point e0, Point e1)
    {
        Vec2 v = new Vec2(e1);
        v.subtract(e0);
        // Turning the edge clockwise gives the normal on its right with y up: (0,0) to (0,3) gives
        // (3,0), normalized to (1,0).
        v = new Vec2(v.y, -v.x);
        v.normalize();
        return v;
    }
}
