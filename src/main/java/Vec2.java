/**
 * Holds a mutable 2D float vector and changes it in place. The constructors, setters, add,
 * subtract, scale, dot and lengthSquared pass their values or results through
 * SweepPruner.nanToZero.
 */
public final strictfp class Vec2
        implements Point {
    public float x;
    public float y;

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    /**
     * Copies the coordinates of any Point, so later changes to this vector leave the source
     * untouched.
     */
    public Vec2(final Point point) {
        this(point.getX(), point.getY());
    }

    public Vec2(final float x, final float y) {
        this.x = SweepPruner.nanToZero(x);
        this.y = SweepPruner.nanToZero(y);
    }

    public final void set(final Point point) {
        this.setCoords(point.getX(), point.getY());
    }

    public final float dot(final Point point) {
        return SweepPruner.nanToZero(this.x * point.getX() + this.y * point.getY());
    }

    public final void setCoords(final float x, final float y) {
        this.x = SweepPruner.nanToZero(x);
        this.y = SweepPruner.nanToZero(y);
    }

    public final void add(final Point point) {
        this.x += SweepPruner.nanToZero(point.getX());
        this.y += SweepPruner.nanToZero(point.getY());
    }

    public final void subtract(final Point point) {
        this.x -= SweepPruner.nanToZero(point.getX());
        this.y -= SweepPruner.nanToZero(point.getY());
    }

    public final void scale(final float factor) {
        this.x *= SweepPruner.nanToZero(factor);
        this.y *= SweepPruner.nanToZero(factor);
    }

    /**
     * Divides both coordinates by the length in place; for example, (3,4) with length 5 becomes
     * (0.6,0.8). A zero vector returns unchanged instead of being divided by zero.
     */
    public final void normalize() {
        final float length = this.length();
        if (length == 0.0f) {
            return;
        }
        this.x /= length;
        this.y /= length;
    }

    public final float lengthSquared() {
        return SweepPruner.nanToZero(this.x * this.x + this.y * this.y);
    }

    /**
     * Square root of lengthSquared; normalize and toString both use it.
     */
    private float length() {
        return (float) Math.sqrt(this.lengthSquared());
    }

    @Override
    public final String toString() {
        return "[Vec " + this.x + "," + this.y + " (" + this.length() + ")]";
    }

    /**
     * Both fields keep Java's default of 0.
     */
    public Vec2() {
    }
}
