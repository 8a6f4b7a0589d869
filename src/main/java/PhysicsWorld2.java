/**
 * Advances the bodies by one fixed step of 0.083 time units: it turns each movable body's force
 * and gravity into an update, steps and then repeatedly solves the contacts, integrates each body,
 * and finally drops contacts tied to inactive bodies. Bodies with zero inverse mass are skipped,
 * so they never move. The bodies and contacts lists are used here but declared in PhysicsWorld.
 */
public final strictfp class PhysicsWorld2
        extends PhysicsWorld {
    private Vec2 gravity;
    private int iterations;
    private float timeScale;
    private boolean paused;

    /**
     * The gravity passed in replaces the zero vector set just before it, and the world starts
     * unpaused with a time scale of 1.
     */
    public PhysicsWorld2(Vec2 gravity, int iterations, Settings settings) {
        super(settings);
        this.gravity = new Vec2(0.0f, 0.0f);
        timeScale = 1.0f;
        paused = false;
        this.gravity = gravity;
        this.iterations = iterations;
    }

    @Override
    public final void reset() {
        super.reset();
    }

    public final void step(final float elapsedTime) {
        // Every step uses this fixed length h, whatever elapsedTime is.
        final float h = 0.083f;
        this.update(h);
        for (int i = 0; i < bodies.size(); ++i) {
            final Body body = bodies.get(i);
            if (body.getInvMass() != 0.0f) {
                // The force is copied, multiplied by the inverse mass, given gravity if the body
                // allows it, and scaled by h before being added back; for example, inverse mass
                // 0.5 and force (4,0) give (2,0), then (0.166,0) without gravity.
                final Vec2 force = new Vec2(body.getForce());
                force.scale(body.getInvMass());
                if (body.isAffectedByGravity()) {
                    force.add(gravity);
                }
                force.scale(h);
                body.addForce(force);

                final Vec2 damping = new Vec2(body.getVelocity());
                damping.scale(-body.getDamping() * body.getInvMass());
                body.addForce(damping);
                body.setTorque(h * body.getTorque() * body.getInertia());
                body.setTorque(-body.getAngularDamping() * body.getTorque() * body.getInvInertia());
            }
        }
        for (int j = 0; j < this.contacts.size(); ++j) {
            // 12.048193 is 1/h to rounding, so each contact receives both the step length and its
            // reciprocal.
            this.contacts.get(j).step(12.048193f, h, this.timeScale);
        }
        // Each pass solves every contact once, so iterations sets how many times each contact is
        // solved per step.
        for (int pass = 0; pass < this.iterations; ++pass) {
            for (int j = 0; j < this.contacts.size(); ++j) {
                this.contacts.get(j).solve();
            }
        }
        for (int i = 0; i < bodies.size(); ++i) {
            final Body body = bodies.get(i);
            if (body.getInvMass() != 0.0f) {
                body.integrate(body.getVelocity(), h);
                body.integrate(body.getPosition(), h);
                body.rotate(h * body.getAngularDamping());
                body.rotate(h * body.getAngularVelocity());
                // Velocity and angular velocity are zeroed after integration, so each moving body
                // begins the next step with both cleared.
                body.clearAccumulators();
                body.setVelocity(0.0f, 0.0f);
                body.setAngularVelocity(0.0f);
            }
        }
        // drop contacts whose bodies are no longer active
        for (int j = 0; j < this.contacts.size(); ++j) {
            final Brick brick = this.contacts.get(j);
            if (!brick.getBodyA().isActive() || !brick.getBodyB().isActive()) {
                this.contacts.remove(brick);
                // Stepping j back re-checks the entry now at j, which would otherwise be skipped.
                --j;
            }
        }
    }

    @Override
    public final void addBody(final Body body) {
        // The force is zeroed before registering, so the body joins the world with no leftover
        // force.
        body.setForce(0.0f, 0.0f, 0.0f);
        super.addBody(body);
    }

    @Override
    public final void removeBody(final Body body) {
        // Every contact that involves the body is removed first, so no contact still refers to it
        // after the parent removes the body.
        for (int j = 0; j < contacts.size(); ++j) {
            if (contacts.get(j).involves(body)) {
                contacts.remove(contacts.get(j));
                --j;
            }
        }
        super.removeBody(body);
    }
}
