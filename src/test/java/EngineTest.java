/*
 * Drops boxes into a world with gravity 300 along positive y and steps it in 0.02 s ticks, then
 * checks where bodies settle, slide or fall, which contact events fire and what removal and reset
 * clear. Two more tests check the sweep pruner's pairing and MathUtil's arc tangents. JUnit builds
 * a new instance per test, so each test gets a fresh world.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest {
    private final PhysicsWorld2 world = new PhysicsWorld2(new Vec2(0, 300), 20, new Settings());
    private int events;

    /**
     * Builds a rectangle centred on its position, with mass 1000 and friction 0.1. Degrees go to
     * setRotation, while getRotation is compared in radians below.
     */
    static Body box(float x, float y, float w, float h, boolean moveable, float degrees) {
        Vec2[] v = {new Vec2(-w / 2, -h / 2), new Vec2(w / 2, -h / 2), new Vec2(w / 2, h / 2), new Vec2(-w / 2, h / 2)};
        Body b = new Body("Body", new Piece(v), 1000);
        b.setPosition(x, y);
        b.setMoveable(moveable);
        b.setRotation(degrees);
        b.setFriction(0.1f);
        return b;
    }

    private void run(int steps) {
        for (int i = 0; i < steps; i++) world.step(0.02f);
    }

    @Test
    public void boxRestsOnPlatformAndOneBesideFallsPast() {
        Body platform = box(120, 200, 100, 10, false, 0);
        Body onTop = box(120, 150, 30, 30, true, 0);
        Body beside = box(200, 150, 30, 30, true, 0);
        world.addBody(platform);
        world.addBody(onTop);
        world.addBody(beside);
        run(100);
        float restY = onTop.getPosition().y;
        // The platform's top is at 200 - 10/2 = 195, so a box 30 high rests with its centre at 195
        // - 15 = 180.
        assertEquals(180, restY, 1.5f);
        run(200);
        assertEquals(restY, onTop.getPosition().y, 0.01f);
        assertEquals(120, onTop.getPosition().x, 0.01f);
        assertEquals(0, onTop.getRotation(), 0.001f);
        assertEquals(200, platform.getPosition().y, 0f);
        // The platform spans x 70 to 170 and this box 185 to 215, so nothing holds it up.
        assertTrue(beside.getPosition().y > 400);
    }

    @Test
    public void solverRunsTheIterationsAsked() {
        // The same scene with 0 as the third argument lets the box fall through the platform.
        PhysicsWorld2 unsolved = new PhysicsWorld2(new Vec2(0, 300), 0, new Settings());
        unsolved.addBody(box(120, 200, 100, 10, false, 0));
        Body b = box(120, 150, 30, 30, true, 0);
        unsolved.addBody(b);
        for (int i = 0; i < 200; i++) unsolved.step(0.02f);
        assertTrue("no pass solves the contact", b.getPosition().y > 400);
    }

    @Test
    public void boxSlidesDownTiltedPlatform() {
        world.addBody(box(120, 200, 100, 10, false, 45));
        Body b = box(120, 150, 30, 30, true, 0);
        world.addBody(b);
        run(40);
        // Landing on the 45 degree platform turns the box to match, and it keeps moving right,
        // down the slope.
        assertEquals(45, Math.toDegrees(b.getRotation()), 2);
        float x = b.getPosition().x;
        assertTrue(x > 130);
        run(20);
        assertTrue(b.getPosition().x > x);
    }

    @Test
    public void listenerHearsOnePerFirstTouchAndRemovalDropsContacts() {
        Body platform = box(120, 200, 100, 10, false, 0);
        Body b = box(120, 150, 30, 30, true, 0);
        world.addBody(platform);
        world.addBody(b);
        world.addListener(new ContactListener() {
            public void onContact(ContactEvent e) {
                events++;
                assertTrue(e.getBodyA() == platform && e.getBodyB() == b);
            }
        });
        run(100);
        assertEquals(1, events);
        assertEquals(1, world.contacts.size());
        world.removeBody(b);
        assertEquals(0, world.contacts.size());
        assertFalse(b.isActive());
        world.addBody(b);
        // Re-added with its bottom at 182 + 15 = 197, 2 below the platform's top, the box touches
        // again at once.
        b.setPosition(120, 182);
        run(5);
        assertEquals(2, events);
        world.reset();
        assertEquals(0, world.contacts.size());
        assertEquals(0, world.bodies.size());
    }

    @Test
    public void sweepPairsOverlappingSpansOnly() {
        SweepPruner pruner = new SweepPruner(new Vec2(1, 0));
        pruner.addEdges(true, new Vec2[]{new Vec2(0, 0), new Vec2(10, 0), new Vec2(10, 10), new Vec2(0, 10)});
        pruner.addEdges(false, new Vec2[]{new Vec2(5, 0), new Vec2(20, 0), new Vec2(20, 10), new Vec2(5, 10)});
        int[][] pairs = pruner.findPairs();
        // a's edges 0 and 2 span 0..10, 1 sits at 10, 3 at 0; b's 0 and 2 span 5..20, 3 sits at 5, 1 at 20
        assertEquals(8, pairs.length);
        // Each pair is [a edge, b edge]. A's edge 3 at x 0 ends before b starts at 5, and b's edge
        // 1 at 20 starts after a ends at 10.
        for (int i = 0; i < pairs.length; i++) assertTrue(pairs[i][0] != 3 && pairs[i][1] != 1);
    }

    @Test
    public void arcTangentsMatchJava() {
        for (double x = -5; x <= 5; x += 0.37) {
            assertEquals(Math.atan(x), MathUtil.atan(x), 1e-6);
            // A negative second argument puts atan2 in the left half-plane, so the quadrant
            // handling is checked too.
            assertEquals(Math.atan2(x, -1.5), MathUtil.atan2(x, -1.5), 1e-6);
            assertEquals(Math.atan2(-x, 0.5), MathUtil.atan2(-x, 0.5), 1e-6);
        }
        assertEquals(Math.PI / 2, MathUtil.atan2(3, 0), 1e-9);
    }
}
