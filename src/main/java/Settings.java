/**
 * The world's step policy: each update starts the bodies' touching lists anew, then lets the world
 * find this step's contacts.
 */
public class Settings
{
	public void step(PhysicsWorld world, BodyList bodies, float elapsedTime)
	{
		for (int i = 0; i < bodies.size(); i++)
			bodies.get(i).getContacts().clear();
		world.resolveBodies(bodies, elapsedTime);
	}
}
