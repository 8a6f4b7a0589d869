/**
 * Holds a grid position and a link to the next node.
 */
final class Node
{
	public int x;
	public int y;
	public Node next;

	public Node(Board b, int tx, int ty, Node n)
	{
		x = tx;
		y = ty;
		next = n;
	}
}
