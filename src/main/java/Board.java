/**
 * The edge pairs a sweep found, as a list of Nodes kept in order of the left edge, then the
 * right one, so the intersections come in order along polygon a.
 */
final class Board
{
	private Node head;
	private int count;

	public Board(SweepPruner pruner)
	{
	}

	public void addEdge(int left, int right)
	{
		if (head == null || head.x > left || (head.x == left && head.y > right))
		{
			head = new Node(this, left, right, head);
		}
		else
		{
			Node n = head;
			while (n.next != null && (n.next.x < left || (n.next.x == left && n.next.y < right)))
				n = n.next;
			n.next = new Node(this, left, right, n.next);
		}
		count++;
	}

	public int[][] edges()
	{
		int[][] res = new int[count][];
		int i = 0;
		for (Node n = head; n != null; n = n.next)
			res[i++] = new int[]{n.x, n.y};
		return res;
	}
}
