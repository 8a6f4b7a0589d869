/**
 * A polygon given by its vertices around the body's position; its bounds hold it at any rotation.
 */
public strictfp class Piece extends AbstractShape
{
	private Vec2[] vertices;
	private float radius;

	public Piece(Vec2[] vertices)
	{
		this.vertices = vertices;
		for (int i = 0; i < vertices.length; i++)
			radius = Math.max(radius, (float) Math.sqrt(vertices[i].lengthSquared()));
		bounds = new AABox(radius * 2, radius * 2);
	}

	/**
	 * The vertices in world space: turned by rotation (radians), then moved to position.
	 */
	public Vec2[] getVertices(Point position, float rotation)
	{
		float cos = (float) Math.cos(rotation);
		float sin = (float) Math.sin(rotation);
		Vec2[] res = new Vec2[vertices.length];
		for (int i = 0; i < vertices.length; i++)
		{
			Vec2 v = vertices[i];
			res[i] = new Vec2(position.getX() + v.x * cos - v.y * sin, position.getY() + v.x * sin + v.y * cos);
		}
		return res;
	}

	public float getArea()
	{
		float area = 0;
		for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++)
			area += vertices[j].x * vertices[i].y - vertices[i].x * vertices[j].y;
		return Math.abs(area / 2);
	}

	public float getRadius()
	{
		return radius;
	}
}
