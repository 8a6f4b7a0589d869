import java.util.Vector;

/**
 * strictfp makes float results identical on every platform, so a replay of the same steps reaches
 * the same state.
 */
public final strictfp class PhysicsWorld2
        extends PhysicsWorld {
    private Vec2 gravity;
    private int iterations;
    private float timeScale;
    private boolean paused;

    public PhysicsWorld2(Vec2 gravity, int iterations, Settings settings) {
        super(settings);
        this.gravity = new Vec2(0.0f, 0.0f);
        timeScale = 1.0f;
        paused = false;
        new Vector();
        this.gravity = gravity;
        this.iterations = iterations;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    public final void step(final float n) {
        final BodyList list = this.bodies;
        // 12.048193 below is 1/h (1 / 0.083), so changing h means changing that constant too.
        final float h = 0.083f;
        this.update(h);
        for (int i = 0; i < list.size(); ++i) {
            final Body body;
            // Bodies with zero inverse mass are skipped here and during integration, so they are
            // never pushed or moved.
            if ((body = list.get(i)).getInvMass() != 0.0f) {
                final Vec2 vec2 = new Vec2(body.getForce());
                vec2.scale(body.getInvMass());
                if (body.isAffectedByGravity()) {
                    // Gravity is added after scaling by inverse mass, so it acts the same on every
                    // mass. For example, force (10, 0) with invMass 0.5 gives (5, 0) plus gravity,
                    // all times h.
                    vec2.add(gravity);
                }
                vec2.scale(h);
                body.addForce(vec2);

                final Vec2 vec3 = new Vec2(body.getVelocity());
                vec3.scale(-body.getDamping() * body.getInvMass());
                body.addForce(vec3);
                body.setTorque(h * body.getTorque() * body.getInertia());
                body.setTorque(-body.getAngularDamping() * body.getTorque() * body.getInvInertia());
            }
        }
        for (int j = 0; j < this.contacts.size(); ++j) {
            final Brick brick;
            (brick = this.contacts.get(j)).step(12.048193f, h, this.timeScale);
        }
        // Each pass solves every contact in turn, so later contacts see the earlier corrections.
        for (int n2 = 0; n2 < this.iterations; ++n2) {
            for (int l = 0; l < this.contacts.size(); ++l) {
                final Brick brick2;
                (brick2 = this.contacts.get(l)).solve();
            }
        }
        for (int n3 = 0; n3 < list.size(); ++n3) {
            final Body body2;
            if ((body2 = list.get(n3)).getInvMass() != 0.0f) {
                body2.integrate(body2.getVelocity(), h);
                body2.integrate(body2.getPosition(), h);
                body2.rotate(h * body2.getAngularDamping());
                body2.rotate(h * body2.getAngularVelocity());
                body2.clearAccumulators();
                body2.setVelocity(0.0f, 0.0f);
                body2.setAngularVelocity(0.0f);
            }
        }
        // drop contacts whose bodies are no longer active
        for (int n4 = 0; n4 < this.contacts.size(); ++n4) {
            final Brick brick3;
            if (!(brick3 = this.contacts.get(n4)).getBodyA().isActive() || !brick3.getBodyB().isActive()) {
                this.contacts.remove(brick3);
                // Stepping n back re-checks the entry now at n, which would otherwise be skipped.
                --n4;
            }
        }
    }

    @Override
    public final void addBody(final Body body) {
        // The stored force is cleared before registering, so no earlier force carries into this
        // world.
        body.setForce(0.0f, 0.0f, 0.0f);
        super.addBody(body);
    }

    @Override
    public final void removeBody(final Body body) {
        final Body body2 = body;
        final PhysicsWorld2 physicsWorld2 = this;
        // Contacts that involve the body are dropped before the body itself, so no contact is left
        // holding a removed body.
        for (int n = 0; n < physicsWorld2.contacts.size(); ++n) {
            if (physicsWorld2.contacts.get(n).involves(body2)) {
                physicsWorld2.contacts.remove(physicsWorld2.contacts.get(n));
                --n;
            }
        }
        super.removeBody(body);
    }
}
