/*
 * Keeps a simulation's bodies, stored contact pairs and contact listeners. update adds each step
 * to a running time and passes the bodies to the solver settings. resolveBodies checks each pair
 * of non-static bodies, keeps a Brick for each pair that touches, and notifies every listener when
 * a pair is first added.
 */
import java.util.Vector;

public class PhysicsWorld
{
	protected BodyList bodies;
	protected ContactList contacts;
	protected Settings solver;
	protected Vector listeners;
	protected float elapsedTime;

	public void resolveBodies(BodyList bodies, float elapsedTime)
	{
		for(int ii = 0; ii < bodies.size(); ii++)
		{
			Body b1 = bodies.get(ii);
			if(b1.isStatic()) continue;
			
			// The inner loop starts at ii + 1, so each unordered pair is tested once.
			for(int jj = ii + 1; jj < bodies.size(); jj++)
			{
				Body b2 = bodies.get(jj);
				if(b2.isStatic()) continue;
				// Bodies that share any group bit never collide with each other.
				if((b1.getGroup() & b2.getGroup()) != 0) continue;
				
				if(b1.getContacts().contains(b2)) continue;

				if(b1.getMass() == 0.0f && b2.getMass() == 0.0f) continue;
				
				// The cheap box test runs first; on a miss, any stored Brick equal to a new one
				// for this pair is dropped.
				if(! b1.getShape().getBounds().overlaps(b1.getPosition().getX(), b1.getPosition().getY(), b2.getShape().getBounds(), b2.getPosition().getX(), b2.getPosition().getY())) 
				{
					contacts.remove(new Brick(b1, b2));
					continue;
				}

				Brick brick = new Brick(b1, b2);
				brick.update(elapsedTime);
				
				if(brick.getContactCount() > 0)
				{
					b1.addContact(b2);
					b2.addContact(b1);
					
					if(contacts.contains(brick))	
					{
						int idx = contacts.indexOf(brick);
						Brick candidate = contacts.get(idx);
						candidate.merge(brick.getContacts(), brick.getContactCount());
					}
					else
					{
						ContactInfo info = brick.getContact(0);
						Vec2 normal = info.normal;
						Vec2 tangent = info.tangent;
						float depth = info.depth;
						
						if(listeners.size() != 0)
						{
							// A newly added pair fires one event built from its first contact
							// point, stamped with the world's accumulated time rather than the
							// step length.
							ContactEvent e = new ContactEvent(this.elapsedTime, b1, b2, normal, tangent, depth);
							for(int kk = 0; kk < listeners.size(); kk++)
							{
								ContactListener listener = (ContactListener) listeners.elementAt(kk);
								listener.onContact(e);
							}
						}
						
						contacts.add(brick);
						brick.release();
					}
				}
				else contacts.remove(brick);
			}
		}
	}

	public PhysicsWorld(Settings solver)
	{
		this.bodies = new BodyList();
		this.contacts = new ContactList();
		this.listeners = new Vector();
		this.solver = solver;
	}

	public void addListener(ContactListener listener)
	{
		listeners.addElement(listener);
	}
	
	public void update(float elapsedTime)
	{
		this.elapsedTime += elapsedTime;
		solver.step(this, bodies, elapsedTime);
	}
	
	public void reset()
	{
		bodies.clear();
		contacts.clear();
	}
	
	public void addBody(Body bb)
	{
		bb.setActive(true);
		bodies.add(bb);
	}
	
	public void removeBody(Body bb)
	{
		bb.setActive(false);
		bodies.remove(bb);
	}
}
