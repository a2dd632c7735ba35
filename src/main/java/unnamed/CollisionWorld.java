/*
 * Keeps two dense pools of bodies, moving and fixed. Each step moves the moving ones under gravity
 * and then finds and resolves their overlaps against both pools. Removals are queued by queueBody
 * and carried out at the start of the next step; insertBody adds at once, and the two share the
 * object's lock. In mode 0, collideBody finds candidates through xAxis (moving bodies) and yAxis
 * (fixed bodies); in mode 1 it tests every pair directly. resolveContact runs a separating-axis
 * test in b's frame through testAxis, pushes bodies apart by inverse mass, finds contact points
 * with collectSupport and closestPoint, and applies impulses through applyImpulse. Callers must
 * run reset and then initBroadphase before inserting, queueing or stepping; the static scratch
 * arrays are shared by every instance.
 */
package unnamed;

import java.util.Vector;

public final class CollisionWorld {
    /**
     * Capacity of staticBodies and of the yAxis proxies; insertBody writes at staticCount, so
     * callers must keep fixed bodies at or below this count.
     */
    private static final int MAX_STATIC = 200;
    /**
     * Capacity of dynamicBodies, of the xAxis proxies and of the slot list in sweepOrder.
     */
    private static final int MAX_DYNAMIC = 60;
    private static final int MAX_JOINTS = 50;
    private static final int MAX_CONSTRAINTS = 25;

    /**
     * Mode 0 finds candidate pairs through the sweep axes, and mode 1 tests every pair directly.
     * Any other value skips insertion, removal and collision, and initBroadphase fails with code 8
     * unless the mode is 0.
     */
    private byte mode;
    /**
     * Set true only by initBroadphase and cleared by reset. While it is false, insertBody,
     * queueBody and step throw through fail with code 3.
     */
    private boolean initialized;

    /**
     * Rest thresholds set by reset; inside this class they are only read back through the getters
     * below.
     */
    private long restSpeedSquared;
    private int restAngularSpeed;

    private int restTicks;

    private byte[][] contactFlags;
    private DefaultActor[] staticCache;
    private boolean[][] pairFlags;
    private boolean[] sleepFlags;
    /**
     * Slot 0 holds how many entries step visits, and slots 1..MAX_DYNAMIC hold pool indices,
     * filled by initBroadphase with 0..59 in order.
     */
    private int[] sweepOrder;
    /**
     * One bit per moving slot, 64 slots per long; one long covers all 60 slots.
     */
    private long[] bitmask;
    private int[] tmpIndices;

    /**
     * Holds one proxy per moving body, keyed by its slot in dynamicBodies.
     */
    public SweepAxis xAxis;
    /**
     * Holds one proxy per fixed body, keyed by its slot in staticBodies.
     */
    private SweepAxis yAxis;

    /**
     * Dense: slots 0..dynamicCount-1 are filled, the rest are null, and each body's proxyIndex
     * equals its slot.
     */
    private MovingSprite[] dynamicBodies;
    private int dynamicCount;
    /**
     * Dense like dynamicBodies; slots at or above staticCount are null.
     */
    private DefaultActor[] staticBodies;
    private int staticCount;

    /**
     * Bodies waiting to be taken out of the pools at the next step; insertBody rejects anything
     * listed here.
     */
    private Vector pendingBodies;

    private Vectors[] joints;
    private int jointCount;

    private int frameCount;
    private ScratchVectors[] constraints;
    private int constraintCount;

    /**
     * Passed to applyAcceleration on each moving body that is not stopped, once per step.
     */
    private Vector2 gravity;
    /**
     * Index 0 collects the velocity change for body a and index 1 for body b while resolveContact
     * walks its contact points. The sums are added to the bodies only after the loop.
     */
    private Vector2[] velocityDeltas;
    private int[] angularDeltas;
    /**
     * In resolveContact, receives a's share of the push-out, instead of moving a, when edge flags
     * are present; offsetCount counts the additions.
     */
    private Vector2 accumulatedOffset;
    private int offsetCount;

    /**
     * Shared by every instance and overwritten on each call; scratchVector carries the contact
     * normal through resolveContact.
     */
    private static Vector2 scratchVector = new Vector2();
    private static int[] scratchDepth = new int[1];
    private static int[][] scratchAxesA = new int[2][2];
    private static int[][] scratchAxesB = new int[2][2];
    private static int[] scratchProjection = new int[2];
    /**
     * Indexed by vertex in collectSupport, so a shape may have at most 128 vertices.
     */
    private static int[] scratchProjections = new int[128];
    private static int[] scratchKeys = new int[2];
    private static int[] scratchPoint = new int[2];
    private static int[] scratchMatrix = new int[4];
    /**
     * Indexed by axis count in resolveContact: up to one velocity axis plus the edges of both
     * shapes plus two segment axes, which must stay within 128.
     */
    private static int[][] scratchNormals = new int[128][2];
    private static int[] scratchDistances = new int[128];
    private static int[][] scratchRanges = new int[2][2];

    /**
     * Indexed by the code passed to fail: for example, 3 means the world is not initialised, 7 a
     * zero impulse denominator, 8 a wrong mode and 14 an insert of a body queued for removal.
     */
    private static final String[] errorMessages = new String[] {
        "Wrong collision proxy",
        "Mass caclulation error",
        "Inertia calculation error",
        "World not inited",
        "Wrong world bounds",
        "Null tile objects",
        "Body not inited",
        "Denom in solveCollision is 0",
        "Wrong world type",
        "This feature is not supported in this edition",
        "Wrong tile objects",
        "Vector is null",
        "Too many objects",
        "Ray test failed, tile size of grid not same",
        "Can't add object, being removed",
        "Can't change pos, body not spawned",
        "Can't recompute AABB, body is spawned"
    };

    /**
     * Tears the world down through dispose, then sets mode 0, the fixed rest thresholds shown and
     * fresh scratch vectors with zero gravity. The world stays uninitialised until initBroadphase
     * runs.
     */
    public final void reset(byte mode, int restSpeedSquared, int restAngularSpeed, int restTicks) {
        // Runs first, so the old pools, axes and queue are released before the new vectors are
        // made.
        dispose();

        this.mode = 0;
        this.restSpeedSquared = -1L;
        this.restAngularSpeed = 658839;
        this.restTicks = 5;
        // Both slots must exist before any contact is resolved, because resolveContact resets them
        // on every call.
        velocityDeltas = new Vector2[2];
        velocityDeltas[0] = new Vector2();
        velocityDeltas[1] = new Vector2();
        accumulatedOffset = new Vector2();
        angularDeltas = new int[2];
        gravity = new Vector2();
        frameCount = 1;
        initialized = false;
    }

    /**
     * Builds the sweep axes, pools, slot list, removal queue and joint and constraint arrays at
     * the fixed capacities, then marks the world initialised. Because it checks mode, which reset
     * sets to 0, it must follow reset.
     */
    public final void initBroadphase(int minX, int maxX, int cell, int maxDynamic, int maxStatic, int maxJoints, int maxConstraints) throws GameException {
        if (mode != 0) {
            fail((byte) 8);
        }

        // Each axis is sized for its own pool: MAX_DYNAMIC proxies for moving bodies and
        // MAX_STATIC for fixed ones.
        xAxis = new SweepAxis(0, 2000, 500, MAX_DYNAMIC);
        yAxis = new SweepAxis(0, 2000, 500, MAX_STATIC);

        dynamicBodies = new MovingSprite[MAX_DYNAMIC];
        dynamicCount = 0;
        staticBodies = new DefaultActor[MAX_STATIC];
        staticCount = 0;

        // Slot i+1 holds pool index i, so sweepOrder[1] is 0 and sweepOrder[60] is 59; step writes
        // the live count into slot 0.
        sweepOrder = new int[MAX_DYNAMIC + 1];
        for (int i = 1; i <= MAX_DYNAMIC; i++) {
            sweepOrder[i] = i - 1;
        }
        bitmask = new long[1];

        pendingBodies = new Vector();
        joints = new Vectors[MAX_JOINTS];
        jointCount = 0;
        constraints = new ScratchVectors[MAX_CONSTRAINTS];
        constraintCount = 0;

        initialized = true;
    }

    /**
     * Drops the pools, axes, queue and scratch arrays; reset calls it before rebuilding.
     */
    public final void dispose() {
        joints = null;
        constraints = null;

        xAxis = null;
        yAxis = null;

        dynamicBodies = null;
        staticBodies = null;

        // Guarded because reset calls dispose before any initBroadphase has created the queue.
        if (pendingBodies != null) {
            pendingBodies.removeAllElements();
            pendingBodies = null;
        }

        sweepOrder = null;
        contactFlags = null;
        staticCache = null;
        pairFlags = null;
        sleepFlags = null;
        tmpIndices = null;

        // Only asks the runtime to collect; it does not wait for or guarantee a collection.
        System.gc();
    }

    /**
     * Keeps the world's own vector object and hands the argument to its assign, so reset must have
     * created gravity first.
     */
    public final void setGravity(Vector2 gravity) {
        this.gravity.assign(gravity);
    }

    /**
     * Appends a body to the moving pool, which requires a MovingSprite, or to the fixed pool,
     * which requires a DefaultActor; any other type throws ClassCastException. In mode 0 its
     * bounds are also registered with the matching axis under the new slot index.
     */
    public final synchronized void insertBody(Body body, boolean isDynamic) throws GameException {
        if (!initialized) {
            fail((byte) 3);
        }

        if (mode == 0 || mode == 1) {
            // A body already queued for removal is rejected with code 14, since the next step
            // would otherwise take it straight back out.
            int size = pendingBodies.size();
            for (int i = 0; i < size; i++) {
                if (body == pendingBodies.elementAt(i)) {
                    fail((byte) 14);
                }
            }

            // The null check stops writes after dispose has dropped the pool.
            if (isDynamic && dynamicBodies != null) {
                dynamicBodies[dynamicCount] = (MovingSprite) body;
                // proxyIndex must match the slot, because the pair loop and the xAxis query use it.
                dynamicBodies[dynamicCount].proxyIndex = dynamicCount;
                if (mode == 0) {
                    xAxis.insert(dynamicCount, body.getBounds());
                }
                dynamicCount++;
            }

            if (!isDynamic && staticBodies != null) {
                staticBodies[staticCount] = (DefaultActor) body;
                if (mode == 0) {
                    yAxis.insert(staticCount, body.getBounds());
                }
                staticCount++;
            }
        }
    }

    /**
     * Queues a body for removal at the next step. A body that is in neither pool is later skipped
     * without error, and a body queued twice is looked up twice.
     */
    public final void queueBody(Body body) throws GameException {
        if (!initialized) {
            fail((byte) 3);
        }

        if (mode == 0 || mode == 1) {
            pendingBodies.addElement(body);
        }
    }

    // Synchronized with insertBody: the game's spawn timer adds bodies from its own thread.
    public final synchronized void step() throws GameException {
        if (!initialized) {
            fail((byte) 3);
        }

        if (mode == 0 || mode == 1) {
            // Each queued body is removed at most once per pass, because the inner loops stop at
            // the first identity match.
            int size = pendingBodies.size();
            for (int i = 0; i < size; i++) {
                Object o = pendingBodies.elementAt(i);
                boolean removed = false;

                // Swap-remove keeps the pool dense. The last body moves into the freed slot, so
                // its proxy is removed under the old index and inserted under the new one, and
                // proxyIndex follows. Removing slot 2 of 5 moves body 4 to slot 2.
                for (int j = 0; j < dynamicCount; j++) {
                    if (dynamicBodies[j] == o) {
                        removed = true;
                        if (mode == 0) {
                            // The proxy is taken out under its old slot before the slot is reused.
                            xAxis.remove(j, dynamicBodies[j].getBounds());
                        }
                        dynamicCount--;
                        if (j != dynamicCount) {
                            if (mode == 0) {
                                xAxis.remove(dynamicCount, dynamicBodies[dynamicCount].getBounds());
                            }
                            dynamicBodies[j] = dynamicBodies[dynamicCount];
                            if (mode == 0) {
                                xAxis.insert(j, dynamicBodies[j].getBounds());
                            }
                            dynamicBodies[j].proxyIndex = j;
                        }
                        // Clears the now-unused last slot so that the region above the count stays
                        // null.
                        dynamicBodies[dynamicCount] = null;
                        break;
                    }
                }

                // Fixed bodies are searched only when no moving body matched.
                if (!removed) {
                    for (int j = 0; j < staticCount; j++) {
                        if (staticBodies[j] == o) {
                            if (mode == 0) {
                                yAxis.remove(j, staticBodies[j].getBounds());
                            }
                            staticCount--;
                            if (j != staticCount) {
                                if (mode == 0) {
                                    yAxis.remove(staticCount, staticBodies[staticCount].getBounds());
                                }
                                staticBodies[j] = staticBodies[staticCount];
                                if (mode == 0) {
                                    yAxis.insert(j, staticBodies[j].getBounds());
                                }
                            }
                            staticBodies[staticCount] = null;
                            break;
                        }
                    }
                }
            }

            // The queue is emptied after the pass, so queueBody entries apply to one step only.
            pendingBodies.removeAllElements();
        }

        if (mode == 0) {
            // Step visits sweepOrder[1..count]; with three bodies that is pool slots 0, 1 and 2.
            sweepOrder[0] = dynamicCount;
            int[] indices = sweepOrder;

            // Cleared and rebuilt every step; slot 37, for example, sets bit 37 of group 0,
            // because 37 >> 6 is 0.
            for (int j = 0; j < bitmask.length; j++) {
                bitmask[j] = 0L;
            }

            for (int j = 1; j <= indices[0]; j++) {
                int index = indices[j];
                int group = index >> 6;

                bitmask[group] |= 1L << (index - (group << 6));
            }

            // All moving bodies are integrated before any collision test, so each pair test sees
            // this step's positions.
            for (int j = 1; j <= indices[0]; j++) {
                MovingSprite body = dynamicBodies[indices[j]];
                if (!body.isStopped()) {
                    body.applyAcceleration(gravity);
                    body.tick();
                }
            }

            // Each body resolves its own contacts; later bodies see positions and velocities
            // already changed by earlier contacts.
            for (int j = 1; j <= indices[0]; j++) {
                collideBody(dynamicBodies[indices[j]]);
            }
        }

        // Brute-force mode: the same integration is followed by a direct pair loop over the pool.
        if (mode == 1) {
            for (int j = 0; j < dynamicCount; j++) {
                MovingSprite body = dynamicBodies[j];

                if (!body.isStopped()) {
                    body.applyAcceleration(gravity);
                    body.tick();
                }
            }

            for (int j = 0; j < dynamicCount; j++) {
                collideBody(dynamicBodies[j]);
            }
        }
    }

    /**
     * Resolves every contact for one moving body and returns true if at least one resolveContact
     * call succeeded. A pair is resolved only if at least one body is not stopped, the bounds
     * overlap and each body's canCollideWith accepts the other.
     */
    private boolean collideBody(MovingSprite body) throws GameException {
        boolean collided = false;

        if (mode == 0) {
            // The result array holds the hit count at index 0 and pool indices at 1..count; the
            // body's own slot is passed in, while the fixed-body query passes -1.
            int[] intersections = xAxis.query(body.proxyIndex, dynamicCount, body.getBounds());
            int count = intersections[0];

            for (int i = 1; i <= count; i++) {
                MovingSprite other = dynamicBodies[intersections[i]];

                if ((!body.isStopped() || !other.isStopped())
                    && MathUtil.overlaps(body.getBounds(), other.getBounds())
                    && body.canCollideWith(other)
                    && other.canCollideWith(body)) {
                    if (resolveContact(body, other)) {
                        collided = true;
                    }
                }
            }

            // A stopped body is not tested against fixed bodies.
            if (!body.isStopped()) {
                intersections = yAxis.query(-1, staticCount, body.getBounds());
                count = intersections[0];

                for (int i = 1; i <= count; i++) {
                    DefaultActor other = staticBodies[intersections[i]];
                    if (MathUtil.overlaps(body.getBounds(), other.getBounds())
                        && body.canCollideWith(other)
                        && other.canCollideWith(body)) {
                        if (resolveContact(body, other)) {
                            collided = true;
                        }
                    }
                }
            }
        }

        if (mode == 1) {
            // Starting at the next slot tests each unordered pair once; with four bodies, body 1
            // tests only bodies 2 and 3.
            for (int i = body.proxyIndex + 1; i < dynamicCount; i++) {
                MovingSprite other = dynamicBodies[i];

                if ((!body.isStopped() || !other.isStopped())
                    && MathUtil.overlaps(body.getBounds(), other.getBounds())
                    && body.canCollideWith(other)
                    && other.canCollideWith(body)) {
                    if (resolveContact(body, other)) {
                        collided = true;
                    }
                }
            }

            if (!body.isStopped()) {
                for (int i = 0; i < staticCount; i++) {
                    DefaultActor other = staticBodies[i];
                    if (MathUtil.overlaps(body.getBounds(), other.getBounds())
                        && body.canCollideWith(other)
                        && other.canCollideWith(body)) {
                        if (resolveContact(body, other)) {
                            collided = true;
                        }
                    }
                }
            }
        }

        return collided;
    }

    /**
     * Tests a against b along the axes of both shapes in b's local frame. If they overlap, or will
     * meet within this step, it separates them, finds up to two contact points and applies normal
     * and friction impulses. It returns false when two single-vertex shapes meet, when an axis
     * separates them, or when no contact point is found.
     */
    private boolean resolveContact(Body a, Body b) throws GameException {
        int[][] normals = scratchNormals;
        // per-edge flags of the second shape; edges flagged 0 are skipped
        byte[] edgeFlags = null;
        scratchVector.reset();

        Vector2 response = scratchVector;
        int[] depth = scratchDepth;
        boolean rotating = true;

        Vector2[] aVerts = a.getShape().getVertices();
        Vector2[] bVerts = b.getShape().getVertices();

        // Two single-vertex shapes have no edges, so there is no axis to test.
        if (aVerts.length == 1 && bVerts.length == 1) {
            return false;
        }

        RotationMatrix bRotation = b.getRotation();
        RotationMatrix aRotation = a.getRotation();

        // The entries are the dot products of a's rows with b's rows, giving the rotation that
        // carries a's local axes into b's frame; each product of two 1024-scaled entries is
        // shifted right by 10 to keep the scale.
        scratchMatrix[0] = (int) (((long) aRotation.matrix[0][0] * bRotation.matrix[0][0]
            + (long) aRotation.matrix[0][1] * bRotation.matrix[0][1]) >> 10);
        scratchMatrix[1] = (int) (((long) aRotation.matrix[0][0] * bRotation.matrix[1][0]
            + (long) aRotation.matrix[0][1] * bRotation.matrix[1][1]) >> 10);
        scratchMatrix[2] = (int) (((long) aRotation.matrix[1][0] * bRotation.matrix[0][0]
            + (long) aRotation.matrix[1][1] * bRotation.matrix[0][1]) >> 10);
        scratchMatrix[3] = (int) (((long) aRotation.matrix[1][0] * bRotation.matrix[1][0]
            + (long) aRotation.matrix[1][1] * bRotation.matrix[1][1]) >> 10);

        Vector2 pa = a.getLocation();
        Vector2 pb = b.getLocation();

        // a's centre relative to b, rotated into b's frame. bRotation is b's, so the whole test
        // runs in b's local space.
        int dx = (int) (((long) (pa.x - pb.x) * bRotation.matrix[0][0]
            + (long) (pa.y - pb.y) * bRotation.matrix[1][0]) >> 10);
        int dy = (int) (((long) (pa.x - pb.x) * bRotation.matrix[0][1]
            + (long) (pa.y - pb.y) * bRotation.matrix[1][1]) >> 10);

        int normalCount = 0;
        // If either body moves, the test becomes swept, and testAxis may report a time of impact
        // instead of an overlap.
        boolean dynamic = a.isMoving() || b.isMoving();

        int vx = 0;
        int vy = 0;

        // Relative velocity of a with respect to b, rotated into b's frame in the same way as dx
        // and dy.
        if (dynamic) {
            Vector2 va = a.getVelocity();
            Vector2 vb = b.getVelocity();
            vx = (int) (((long) (va.x - vb.x) * bRotation.matrix[0][0]
                + (long) (va.y - vb.y) * bRotation.matrix[1][0]) >> 10);
            vy = (int) (((long) (va.x - vb.x) * bRotation.matrix[0][1]
                + (long) (va.y - vb.y) * bRotation.matrix[1][1]) >> 10);
        }

        // The perpendicular of the relative velocity is tried first as an extra axis; it is added
        // only when both velocity components are non-zero.
        if (dynamic && vx != 0 && vy != 0) {
            int[] normal0 = scratchNormals[0];
            normal0[0] = -vy;
            normal0[1] = vx;
            if (!testAxis(aVerts, bVerts, dx, dy, vx, vy, scratchMatrix, normal0, scratchDistances, 0, true)) {
                return false;
            }
            normalCount++;
        }

        // Edge normals of a, where n = (prev.y - cur.y, cur.x - prev.x); the edge from (0,0) to
        // (10,0) gives (0,10). A two-vertex shape starts with prev 0 and i 1, so its single edge
        // is taken once rather than twice around a closed loop.
        if (aVerts.length > 1) {
            int prev = aVerts.length - 1;
            int i = 0;
            if (aVerts.length == 2) {
                prev = 0;
                i = 1;
            }

            for (; i < aVerts.length; i++) {
                int[] n = normals[normalCount];
                n[0] = aVerts[prev].y - aVerts[i].y;
                n[1] = aVerts[i].x - aVerts[prev].x;

                // The normal is taken from a's frame into b's frame through scratchMatrix before
                // testing.
                int nx = (int) (((long) n[0] * scratchMatrix[0] + (long) n[1] * scratchMatrix[1]) >> 10);
                int ny = (int) (((long) n[0] * scratchMatrix[2] + (long) n[1] * scratchMatrix[3]) >> 10);

                n[0] = nx;
                n[1] = ny;

                if (!testAxis(aVerts, bVerts, dx, dy, vx, vy, scratchMatrix, n, scratchDistances, normalCount, dynamic)) {
                    return false;
                }

                if (rotating) {
                    normalCount++;
                }
                prev = i;
            }
        }

        // b's normals are already in b's frame, so they are tested without rotation.
        if (bVerts.length > 1) {
            int prev = bVerts.length - 1;
            int i = 0;
            if (bVerts.length == 2) {
                prev = 0;
                i = 1;
            }

            for (; i < bVerts.length; i++) {
                if (edgeFlags == null || edgeFlags[prev] != 0) {
                    int[] n = normals[normalCount];
                    n[0] = bVerts[prev].y - bVerts[i].y;
                    n[1] = bVerts[i].x - bVerts[prev].x;

                    if (!testAxis(aVerts, bVerts, dx, dy, vx, vy, scratchMatrix, n, scratchDistances, normalCount, dynamic)) {
                        return false;
                    }
                    normalCount++;
                }
                prev = i;
            }
        }

        // A segment's normal is entered again as a separate axis entry after both edge loops.
        if (aVerts.length == 2) {
            int[] n = normals[normalCount];
            n[0] = aVerts[0].y - aVerts[1].y;
            n[1] = aVerts[1].x - aVerts[0].x;

            int nx = (int) (((long) n[0] * scratchMatrix[0] + (long) n[1] * scratchMatrix[1]) >> 10);
            int ny = (int) (((long) n[0] * scratchMatrix[2] + (long) n[1] * scratchMatrix[3]) >> 10);

            n[0] = nx;
            n[1] = ny;

            if (!testAxis(aVerts, bVerts, dx, dy, vx, vy, scratchMatrix, n, scratchDistances, normalCount, dynamic)) {
                return false;
            }
            normalCount++;
        }

        if (bVerts.length == 2) {
            int[] n = normals[normalCount];
            n[0] = bVerts[0].y - bVerts[1].y;
            n[1] = bVerts[1].x - bVerts[0].x;

            if (!testAxis(aVerts, bVerts, dx, dy, vx, vy, scratchMatrix, n, scratchDistances, normalCount, dynamic)) {
                return false;
            }
            normalCount++;
        }

        // In the swept case, positive distances come only from the time-of-impact branch of
        // testAxis, and the largest one (the latest entry time) picks the normal. If none is
        // positive, every axis overlaps, and the code falls back to distances normalised by axis
        // length and picks the shallowest penetration.
        if (dynamic) {
            int best = -1;
            depth[0] = 0;

            for (int i = 0; i < normalCount; i++) {
                if (scratchDistances[i] > depth[0]) {
                    best = i;
                    depth[0] = scratchDistances[i];
                    response.x = normals[i][0];
                    response.y = normals[i][1];
                }
            }

            if (best == -1) {
                int length = 0;

                for (int i = 0; i < normalCount; i++) {
                    int len = MathUtil.length(normals[i][0], normals[i][1]);
                    // Rescales a raw projection to unit-axis terms: a distance of -40 on an axis
                    // of length 2048 becomes -20.
                    scratchDistances[i] = (int) (((long) scratchDistances[i] << 10) / len);
                    if (best == -1 || scratchDistances[i] > depth[0]) {
                        best = i;
                        length = len;
                        depth[0] = scratchDistances[i];
                        response.x = normals[i][0];
                        response.y = normals[i][1];
                    }
                }

                // The chosen axis is divided by its own length, so the response keeps the scale
                // where 1024 is one unit.
                response.divide(length);
            } else {
                response.divide(response.approxLength());
            }
        } else {
            // Static case: only overlaps are possible here, so the shallowest normalised
            // penetration is picked directly.
            int best = -1;
            int length = 0;

            for (int i = 0; i < normalCount; i++) {
                int len = MathUtil.length(normals[i][0], normals[i][1]);
                scratchDistances[i] = (int) (((long) scratchDistances[i] << 10) / len);

                if (best == -1 || scratchDistances[i] > depth[0]) {
                    best = i;
                    length = len;
                    depth[0] = scratchDistances[i];
                    response.x = normals[i][0];
                    response.y = normals[i][1];
                }
            }

            response.divide(length);
        }

        // Brings the normal back from b's frame into world space.
        response.transform(bRotation);

        // Negative depth means penetration, and the bodies are pushed apart along the normal in
        // proportion to their inverse masses. With depth -100, a normal of (1024,0) and equal
        // masses, ax is 100 and dx0 is (100*1034)>>10 = 100, so a moves +50 and b moves -50. When
        // both inverse masses are zero, neither branch runs, so total is never used as a divisor.
        if (depth[0] < 0) {
            long ax = (scratchVector.x * -depth[0]) >> 10;
            long ay = (scratchVector.y * -depth[0]) >> 10;
            boolean accumulate = edgeFlags != null;

            long factorA = a.getInverseMass();
            long factorB = b.getInverseMass();
            long total = factorA + factorB;

            long dx0 = (ax * 1034L) >> 10;
            long dy0 = (ay * 1034L) >> 10;

            if (factorA > 0L) {
                int offsetX = (int) (dx0 * factorA / total);
                int offsetY = (int) (dy0 * factorA / total);

                if (accumulate) {
                    accumulatedOffset.x += offsetX;
                    accumulatedOffset.y += offsetY;
                    offsetCount++;
                } else {
                    MovingSprite dyn = (MovingSprite) a;
                    Vector2 pos = dyn.getLocation();
                    pos.x += offsetX;
                    pos.y += offsetY;
                    dyn.updateBounds();
                }
            }

            if (factorB > 0L) {
                int offsetX = (int) (dx0 * -factorB / total);
                int offsetY = (int) (dy0 * -factorB / total);

                MovingSprite dyn = (MovingSprite) b;
                Vector2 pos = dyn.getLocation();
                pos.x += offsetX;
                pos.y += offsetY;
                dyn.updateBounds();
            }
        } else if (depth[0] != 0 && b.getInverseMass() == 0) {
            MovingSprite dyn = (MovingSprite) a;
            dyn.moveBy(a.getVelocity().scaled(depth[0] - 10));
        }

        int[][] outA = new int[2][];
        int[][] outB = new int[2][];

        Vector2 v = scratchVector;
        int points = 0;
        // Support points are taken on a in the direction of the normal and on b in the opposite
        // direction; each call yields one or two world-space points.
        int aCount = collectSupport(v.x, v.y, depth[0], a, scratchAxesA);
        int bCount = collectSupport(-v.x, -v.y, depth[0], b, scratchAxesB);

        if (aCount == 1 && bCount == 1) {
            outA[0] = scratchAxesA[0];
            outB[0] = scratchAxesB[0];
            points = 1;
        } else {
            // Both sets are projected on the tangent (-v.y, v.x), and each pair is XOR-swapped so
            // that index 0 holds the lower projection. Both the key and the point are swapped, so
            // the two stay matched.
            int aMin = (int) (((long) scratchAxesA[0][0] * -v.y + (long) scratchAxesA[0][1] * v.x) >> 10);
            int bMin = (int) (((long) scratchAxesB[0][0] * -v.y + (long) scratchAxesB[0][1] * v.x) >> 10);
            int aMax = aMin;
            int bMax = bMin;

            if (aCount == 2) {
                aMax = (int) (((long) scratchAxesA[1][0] * -v.y + (long) scratchAxesA[1][1] * v.x) >> 10);
                if (aMax < aMin) {
                    int aMin2 = aMin ^ aMax;
                    aMax = aMin2 ^ aMax;
                    aMin = aMin2 ^ aMax;

                    scratchAxesA[0][0] ^= scratchAxesA[1][0];
                    scratchAxesA[1][0] ^= scratchAxesA[0][0];
                    scratchAxesA[0][0] ^= scratchAxesA[1][0];
                    scratchAxesA[0][1] ^= scratchAxesA[1][1];
                    scratchAxesA[1][1] ^= scratchAxesA[0][1];
                    scratchAxesA[0][1] ^= scratchAxesA[1][1];
                }
            }

            if (bCount == 2) {
                bMax = (int) (((long) scratchAxesB[1][0] * -v.y + (long) scratchAxesB[1][1] * v.x) >> 10);
                if (bMax < bMin) {
                    int bMin2 = bMin ^ bMax;
                    bMax = bMin2 ^ bMax;
                    bMin = bMin2 ^ bMax;

                    scratchAxesB[0][0] ^= scratchAxesB[1][0];
                    scratchAxesB[1][0] ^= scratchAxesB[0][0];
                    scratchAxesB[0][0] ^= scratchAxesB[1][0];
                    scratchAxesB[0][1] ^= scratchAxesB[1][1];
                    scratchAxesB[1][1] ^= scratchAxesB[0][1];
                    scratchAxesB[0][1] ^= scratchAxesB[1][1];
                }
            }

            // The tangent intervals must overlap. The first contact point is the support point
            // with the greater lower end, paired with its projection onto the other body's
            // segment; the second uses the smaller upper end and is added only when both sides
            // have two distinct points.
            if (aMin <= bMax && bMin <= aMax) {
                if (aMin == bMin) {
                    outA[0] = scratchAxesA[0];
                    outB[0] = scratchAxesB[0];
                    points++;
                } else if (aMin > bMin) {
                    outA[0] = scratchAxesA[0];
                    outB[0] = closestPoint(scratchAxesA[0], scratchAxesB[0], scratchAxesB[1]);
                    points++;
                } else {
                    outA[0] = closestPoint(scratchAxesB[0], scratchAxesA[0], scratchAxesA[1]);
                    outB[0] = scratchAxesB[0];
                    points++;
                }

                if (aMax != aMin && bMax != bMin) {
                    if (aMax <= bMax) {
                        outA[1] = scratchAxesA[1];
                        outB[1] = closestPoint(scratchAxesA[1], scratchAxesB[0], scratchAxesB[1]);
                        points++;
                    } else {
                        outA[1] = closestPoint(scratchAxesB[1], scratchAxesA[0], scratchAxesA[1]);
                        outB[1] = scratchAxesB[1];
                        points++;
                    }
                }
            }
        }

        // No contact points means no impulse, although positional correction above may already
        // have moved the bodies.
        if (points == 0) {
            return false;
        }

        // With edge flags, two points are merged into their midpoint.
        if (edgeFlags != null && points == 2) {
            points = 1;
            outA[0][0] = (outA[0][0] + outA[1][0]) >> 1;
            outA[0][1] = (outA[0][1] + outA[1][1]) >> 1;
            outB[0][0] = (outB[0][0] + outB[1][0]) >> 1;
            outB[0][1] = (outB[0][1] + outB[1][1]) >> 1;
        }

        // Cleared before the loop because applyImpulse only adds to these slots.
        velocityDeltas[0].reset();
        angularDeltas[0] = 0;
        velocityDeltas[1].reset();
        angularDeltas[1] = 0;

        for (int i = 0; i < points; i++) {
            int[] contactA = outA[i];
            int[] contactB = outB[i];

            Vector2 n = scratchVector;
            int dt = depth[0];

            Vector2 pA = a.getLocation();
            Vector2 pB = b.getLocation();
            int aX = pA.x;
            int aY = pA.y;
            int bX = pB.x;
            int bY = pB.y;

            Vector2 vA = a.getVelocity();
            Vector2 vB = b.getVelocity();

            // A positive depth is a time of impact, so the body centres are advanced to that
            // moment before the lever arms are measured. b is advanced only when its velocity is
            // not the shared ZERO instance, checked by identity.
            if (dt > 0) {
                aX = (int) (aX + (((long) vA.x * dt) >> 10));
                aY = (int) (aY + (((long) vA.y * dt) >> 10));

                if (vB != Vector2.ZERO) {
                    bX = (int) (bX + (((long) vB.x * dt) >> 10));
                    bY = (int) (bY + (((long) vB.y * dt) >> 10));
                }
            }

            // Lever arms: ra and rb run from a's centre to its contact, and rc and rd from b's
            // centre to its contact.
            int ra = contactA[0] - aX;
            int rb = contactA[1] - aY;
            int rc = contactB[0] - bX;
            int rd = contactB[1] - bY;

            int spinA = a.getAngularVelocity();
            // Point velocity is v + w x r; the spin times a 1024-scaled arm needs a shift of 20.
            // b's point velocity is subtracted to give a relative velocity.
            int vax = vA.x + (int) (((long) -rb * spinA) >> 20);
            int vay = vA.y + (int) (((long) ra * spinA) >> 20);

            if (vB != Vector2.ZERO) {
                int spinB = b.getAngularVelocity();
                vax -= vB.x + (int) (((long) -rd * spinB) >> 20);
                vay -= vB.y + (int) (((long) rc * spinB) >> 20);
            }

            // Contact points with no relative motion, or that are already separating (vn > 0), get
            // no impulse.
            if (vax == 0 && vay == 0) {
                continue;
            }

            int vn = (int) (((long) vax * n.x + (long) vay * n.y) >> 10);
            if (vn > 0) {
                continue;
            }

            int ma = a.getInverseMass();
            int mb = b.getInverseMass();
            int ia = a.getInverseInertia();
            int ib = b.getInverseInertia();

            long mcross = 0L;

            // Effective mass along n is (r x n)^2 times the inverse inertia, summed over both
            // bodies, plus the summed inverse masses shifted by 10.
            if (ia > 0) {
                int cross = (int) (((long) ra * n.y - (long) rb * n.x) >> 10);
                mcross += (((long) cross * cross) >> 10) * ia >> 20;
            }
            if (ib > 0) {
                int cross = (int) (((long) rc * n.y - (long) rd * n.x) >> 10);
                mcross += (((long) cross * cross) >> 10) * ib >> 20;
            }

            long massTerm = mcross + ((ma + mb) >> 10);
            // Throws through fail with code 7 rather than dividing by zero.
            if (massTerm == 0L) {
                fail((byte) 7);
            }

            // The normal impulse is -vn times (1 + averaged restitution) over the effective mass,
            // where 1024 means a restitution of 1; with zero restitution the factor is exactly
            // 1024.
            long j = -((((long) vn * (1024 + ((a.getRestitution() + b.getRestitution()) >> 1))) << 10) / massTerm);
            int ix = (int) (j * n.x >> 10);
            int iy = (int) (j * n.y >> 10);

            int tx = 0;
            int ty = 0;
            int tangentSpeed = 0;

            short fa = a.getFriction();
            short fb = b.getFriction();

            // Friction applies only when neither shape is a single point and the two frictions do
            // not sum to zero. The tangent is perpendicular to n and flipped so that it opposes
            // the sliding direction.
            if (a.getShape().getVertices().length != 1 && b.getShape().getVertices().length != 1 && fa + fb != 0) {
                tx = -n.y;
                ty = n.x;

                tangentSpeed = (int) (((long) vax * tx + (long) vay * ty) >> 10);
                if (tangentSpeed == 0) {
                    ty = 0;
                    tx = 0;
                } else if (tangentSpeed > 0) {
                    tx = -tx;
                    ty = -ty;
                }
            }

            if (tx != 0 || ty != 0) {
                long tmpcross = 0L;

                if (ia > 0) {
                    int cross = (int) (((long) ra * ty - (long) rb * tx) >> 10);
                    tmpcross += (((long) cross * cross) >> 10) * ia >> 20;
                }
                if (ib > 0) {
                    int cross = (int) (((long) rc * ty - (long) rd * tx) >> 10);
                    tmpcross += (((long) cross * cross) >> 10) * ib >> 20;
                }

                long tangentMass = tmpcross + ((ma + mb) >> 10);
                if (tangentMass == 0L) {
                    fail((byte) 7);
                }

                // This is the impulse magnitude needed to stop sliding along the tangent; the
                // following lines clamp it.
                long tangentImpulse = ((long) (tangentSpeed < 0 ? -tangentSpeed : tangentSpeed) << 20) / tangentMass;

                // friction impulse is clamped by the averaged friction times the normal impulse
                int maxTangentImpulse = (int) (j * (a.getFriction() + b.getFriction() >> 1) >> 10);
                long absTan = tangentImpulse < 0L ? -tangentImpulse : tangentImpulse;
                int absMax = maxTangentImpulse < 0 ? -maxTangentImpulse : maxTangentImpulse;
                if (absTan > absMax) {
                    // When the clamp applies, the impulse takes maxTangentImpulse together with
                    // its sign.
                    tangentImpulse = maxTangentImpulse;
                }

                ix = (int) (ix + (tangentImpulse * tx >> 10));
                iy = (int) (iy + (tangentImpulse * ty >> 10));
            }

            // a receives the impulse and b its negation, each only if its inverse mass is
            // positive; either body must then be a MovingSprite.
            if (ma > 0) {
                applyImpulse((MovingSprite) a, ix, iy, ra, rb, 0);
            }
            if (mb > 0) {
                applyImpulse((MovingSprite) b, -ix, -iy, rc, rd, 1);
            }
        }

        // Deltas are applied only after every contact point, so each point was solved against the
        // same starting velocities. Only bodies with a positive body type are updated, with their
        // bounds refreshed while moving and state reset once stopped.
        if (a.getBodyType() > 0) {
            MovingSprite dyn = (MovingSprite) a;
            dyn.getVelocity().add(velocityDeltas[0]);
            dyn.setAngularVelocity(dyn.getAngularVelocity() + angularDeltas[0]);

            if (dyn.isMoving()) {
                dyn.updateBounds();
            }
            if (dyn.isStopped()) {
                dyn.reset();
            }
        }

        if (b.getBodyType() > 0) {
            MovingSprite dyn = (MovingSprite) b;
            dyn.getVelocity().add(velocityDeltas[1]);
            dyn.setAngularVelocity(dyn.getAngularVelocity() + angularDeltas[1]);

            if (dyn.isMoving()) {
                dyn.updateBounds();
            }
            if (dyn.isStopped()) {
                dyn.reset();
            }
        }

        // Entries copied straight from collectSupport are the static scratchAxes rows, so the next
        // resolveContact call overwrites them; entries made by closestPoint are fresh arrays.
        a.setContactPoints(outA);
        b.setContactPoints(outB);
        return true;
    }

    /**
     * Adds one impulse to the delta slot of a body (0 for a, 1 for b) without touching the body
     * itself. The linear change is impulse times inverse mass shifted by 30, and the angular
     * change is the arm crossed with the impulse, times the inverse inertia.
     */
    private void applyImpulse(MovingSprite body, int impulseX, int impulseY, int offsetX, int offsetY, int slot) {
        int invMass = body.getInverseMass();

        velocityDeltas[slot].x = (int) (velocityDeltas[slot].x + (((long) impulseX * invMass) >> 30));
        velocityDeltas[slot].y = (int) (velocityDeltas[slot].y + (((long) impulseY * invMass) >> 30));

        int invInertia = body.getInverseInertia();
        angularDeltas[slot] += (invInertia == 0 ? 0 : (int) (((((long) offsetX * impulseY
            - (long) offsetY * impulseX) >> 10) * invInertia) >> 20));
    }

    /**
     * Finds the body's vertices lying furthest against the direction, meaning those within 1024 of
     * the smallest projection, in world space. When depth is positive, each vertex is moved along
     * the body's velocity scaled by depth. Of those vertices, at most two are kept: the extremes
     * along the perpendicular. It returns 1 or 2, and a box face facing the direction yields 2.
     */
    private static int collectSupport(int dx, int dy, int depth, Body body, int[][] support) {
        RotationMatrix matrix = body.getRotation();
        // The transpose of the body's rotation takes the world direction into the body's local
        // frame, where the vertices are stored.
        int dirX = (dx * matrix.matrix[0][0] + dy * matrix.matrix[1][0]) >> 10;
        int dirY = (dx * matrix.matrix[0][1] + dy * matrix.matrix[1][1]) >> 10;

        Vector2[] verts = body.getShape().getVertices();
        int min = (dirX * verts[0].x + dirY * verts[0].y) >> 10;
        scratchProjections[0] = min;

        for (int i = 1; i < verts.length; i++) {
            scratchProjections[i] = (dirX * verts[i].x + dirY * verts[i].y) >> 10;
            if (scratchProjections[i] < min) {
                min = scratchProjections[i];
            }
        }

        int bestCount = 0;
        int swap = 0;

        for (int i = 0; i < verts.length; i++) {
            // A tolerance of 1024 lets two corners of a nearly flat face both count as support
            // points.
            if (scratchProjections[i] < min + 1024) {
                Vector2 p = body.getLocation();

                scratchPoint[0] = p.x + (int) (((long) verts[i].x * matrix.matrix[0][0]
                    + (long) verts[i].y * matrix.matrix[0][1]) >> 10);
                scratchPoint[1] = p.y + (int) (((long) verts[i].x * matrix.matrix[1][0]
                    + (long) verts[i].y * matrix.matrix[1][1]) >> 10);

                if (depth > 0) {
                    Vector2 v = body.getVelocity();
                    scratchPoint[0] = (int) (scratchPoint[0] + (((long) v.x * depth) >> 10));
                    scratchPoint[1] = (int) (scratchPoint[1] + (((long) v.y * depth) >> 10));
                }

                int candidate = (-dirY * scratchPoint[0] + dirX * scratchPoint[1]) >> 10;

                // The first two candidates fill both slots; swap records which slot holds the
                // larger perpendicular key.
                if (bestCount < 2) {
                    scratchKeys[bestCount] = candidate;
                    support[bestCount][0] = scratchPoint[0];
                    support[bestCount][1] = scratchPoint[1];
                    bestCount++;
                    if (bestCount > 1) {
                        swap = scratchKeys[1] > scratchKeys[0] ? 1 : 0;
                    }
                } else {
                    // Later candidates replace the low extreme if lower, or the high extreme if
                    // higher, so the two stored points span the widest range.
                    int lowSlot = swap != 0 ? 0 : 1;
                    int highSlot = swap != 0 ? 1 : 0;

                    if (candidate < scratchKeys[lowSlot]) {
                        scratchKeys[lowSlot] = candidate;
                        support[lowSlot][0] = scratchPoint[0];
                        support[lowSlot][1] = scratchPoint[1];
                    } else if (candidate > scratchKeys[highSlot]) {
                        scratchKeys[highSlot] = candidate;
                        support[highSlot][0] = scratchPoint[0];
                        support[highSlot][1] = scratchPoint[1];
                    }
                }
            }
        }

        return bestCount;
    }

    /**
     * Projects p onto the segment s1 to s2, clamps the fraction t to 0..1024 and returns a new
     * array. For s1 (0,0), s2 (2048,0) and p (1024,500), t is 2097152 / 4096 = 512, giving
     * (1024,0). The segment's squared length must be at least 1024, or the divisor denom >> 10 is
     * zero.
     */
    private static int[] closestPoint(int[] p, int[] s1, int[] s2) {
        scratchProjection[0] = s2[0] - s1[0];
        scratchProjection[1] = s2[1] - s1[1];

        long denom = (long) scratchProjection[0] * scratchProjection[0]
            + (long) scratchProjection[1] * scratchProjection[1];
        long num = (long) (p[0] - s1[0]) * scratchProjection[0]
            + (long) (p[1] - s1[1]) * scratchProjection[1];

        int t = (int) (num / (denom >> 10));
        if (t < 0) {
            t = 0;
        } else if (t > 1024) {
            t = 1024;
        }

        scratchProjection[0] = (int) (((long) scratchProjection[0] * t) >> 10) + s1[0];
        scratchProjection[1] = (int) (((long) scratchProjection[1] * t) >> 10) + s1[1];

        return new int[] {scratchProjection[0], scratchProjection[1]};
    }

    /**
     * Projects both shapes onto one axis in b's frame, with a offset by its relative centre
     * (dx,dy). It returns true if the projections overlap, writing a non-positive penetration.
     * When the shapes are separated but moving, it instead writes an entry time in 1..1024 if they
     * meet within this step. The axis is flipped in place where needed, and the caller reads it
     * back.
     */
    private static boolean testAxis(Vector2[] aVerts, Vector2[] bVerts, long dx, long dy, int vx, int vy, int[] matrix, int[] axis, int[] distances, int index, boolean dynamic) {
        int extentA = 0;
        int centerA = 0;
        int minB = 0;
        int maxB = 0;

        for (int i = 0; i < 2; i++) {
            Vector2[] verts;
            int ax;
            int ay;

            if (i == 0) {
                verts = aVerts;
                // The axis is carried into a's frame through the transpose of scratchMatrix, so
                // a's vertices need no rotation.
                ax = (int) (((long) axis[0] * matrix[0] + (long) axis[1] * matrix[2]) >> 10);
                ay = (int) (((long) axis[0] * matrix[1] + (long) axis[1] * matrix[3]) >> 10);
            } else {
                verts = bVerts;
                ax = axis[0];
                ay = axis[1];
            }

            int min = (int) (((long) verts[0].x * ax + (long) verts[0].y * ay) >> 10);
            int max = min;
            int length = verts.length;

            for (int j = 1; j < length; j++) {
                int proj = (int) (((long) verts[j].x * ax + (long) verts[j].y * ay) >> 10);
                if (proj < min) {
                    min = proj;
                } else if (proj > max) {
                    max = proj;
                }
            }

            if (i == 0) {
                // The offset is the projection of a's centre relative to b, added to a's whole
                // interval.
                int offset = (int) ((dx * axis[0] + dy * axis[1]) >> 10);
                min += offset;
                max += offset;

                // a's interval becomes a half-width and a centre: min 10 and max 30 give extent 10
                // and centre 20.
                extentA = (max - min) >> 1;
                centerA = (max + min) >> 1;
            } else {
                // b's interval is widened by a's half-width and shifted by a's centre, so the
                // shapes overlap exactly when zero lies inside it.
                minB = min - extentA - centerA;
                maxB = max + extentA - centerA;
            }

            if (dynamic) {
                scratchRanges[i][0] = min;
                scratchRanges[i][1] = max;
            }
        }

        // Picks the side with the smaller penetration: minB -5 and maxB 30 flip the axis and store
        // -5.
        if (minB <= 0 && maxB >= 0) {
            int amin = minB;
            int amax = maxB;
            amin = amin < 0 ? -amin : amin;
            amax = amax < 0 ? -amax : amax;

            if (amin < amax) {
                axis[0] = -axis[0];
                axis[1] = -axis[1];
                distances[index] = minB;
            } else {
                distances[index] = -maxB;
            }
            return true;
        } else if (dynamic) {
            // A velocity perpendicular to the axis can never close the gap along it.
            int dot = (int) (((long) vx * axis[0] + (long) vy * axis[1]) >> 10);
            if (dot == 0) {
                return false;
            }

            int axisDot = (int) ((dx * axis[0] + dy * axis[1]) >> 10);
            // The axis is made to point from b towards a.
            if (axisDot < 0) {
                axis[0] = -axis[0];
                axis[1] = -axis[1];
            }

            // Entry and exit times, where 1024 is a full step. For ranges a [0,10], b [20,30] and
            // dot 5, these are 6144 and 2048, swapped to 2048 and 6144. The first positive time is
            // 2048, which is beyond 1024, so the pair does not meet this step.
            int t0 = (int) (((-(long) (scratchRanges[0][0] - scratchRanges[1][1])) << 10) / dot);
            int t1 = (int) ((((long) (scratchRanges[1][0] - scratchRanges[0][1])) << 10) / dot);

            if (t0 > t1) {
                t0 ^= t1;
                t1 ^= t0;
                t0 ^= t1;
            }

            distances[index] = t0 > 0 ? t0 : (t1 > 0 ? t1 : 0);
            if (distances[index] == 0 || distances[index] > 1024) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public final int getRestTicks() {
        return restTicks;
    }

    public final long getRestSpeedSquared() {
        return restSpeedSquared;
    }

    public final int getRestAngularSpeed() {
        return restAngularSpeed;
    }

    public final byte getMode() {
        return mode;
    }

    /**
     * Always throws, with the message chosen by code, so nothing after a fail call runs. A code
     * outside 0..16 throws ArrayIndexOutOfBoundsException instead.
     */
    public static void fail(byte code) throws GameException {
        throw new GameException(errorMessages[code]);
    }
}
