package unnamed;

/**
 * A body of a CollisionWorld: a FrameSet placed with its centre at a location (fixed point,
 * 1024 = 1.0), its bounding box {minX, minY, maxX, maxY}, restitution and friction, and the hook
 * that says whether it collides with another body. Subclasses give its velocity, angular velocity,
 * inverse mass and inverse inertia; all are 0 for a static body.
 */
public abstract class Body {
  protected CollisionWorld world;

  protected boolean initialized;

  private FrameSet shape;

  private final Vector2 location = new Vector2();

  private final int[] bounds = new int[4];

  private int restitution;

  private short friction;

  /**
   * 1 once attached as a dynamic body, 0 for a static one.
   */
  private int bodyType;

  private int[][] contactPoints;

  public void initSprite(CollisionWorld world, FrameSet shape, int restitution, int friction) throws GameException {
    this.world = world;
    this.shape = shape;
    this.restitution = restitution;
    this.friction = (short) friction;
  }

  /**
   * Places a dynamic body with its centre at origin (fixed point).
   */
  public void attachTo(Vector2 origin, int angle) throws GameException {
    place(origin, angle);
    bodyType = 1;
  }

  /**
   * Places the body with its centre at origin (fixed point); the angle is the subclass's.
   */
  public void place(Vector2 origin, int angle) throws GameException {
    location.assign(origin);
    computeBounds();
  }

  /**
   * The centre, fixed point; the returned vector is the body's own.
   */
  public final Vector2 getLocation() {
    return location;
  }

  /**
   * The centre in pixels, a new vector.
   */
  public final Vector2 getCenter() {
    return new Vector2(MathUtil.roundFixed(location.x), MathUtil.roundFixed(location.y));
  }

  /**
   * Moves the centre to location (fixed point) and recomputes the bounds.
   */
  public final void setLocation(Vector2 location) {
    this.location.assign(location);
    computeBounds();
  }

  /**
   * The bounding box, fixed point; the array is the body's own and computeBounds rewrites it.
   */
  public final int[] getBounds() {
    return bounds;
  }

  /**
   * Recomputes the bounds from the location and the rotated vertices.
   */
  public final void computeBounds() {
    Vector2[] verts = shape.getVertices();
    int[][] m = getRotation().matrix;
    for (int i = 0; i < verts.length; i++) {
      int x = location.x + (int) (((long) verts[i].x * m[0][0] + (long) verts[i].y * m[0][1]) >> 10);
      int y = location.y + (int) (((long) verts[i].x * m[1][0] + (long) verts[i].y * m[1][1]) >> 10);
      if (i == 0 || x < bounds[0]) {
        bounds[0] = x;
      }
      if (i == 0 || y < bounds[1]) {
        bounds[1] = y;
      }
      if (i == 0 || x > bounds[2]) {
        bounds[2] = x;
      }
      if (i == 0 || y > bounds[3]) {
        bounds[3] = y;
      }
    }
  }

  public final FrameSet getShape() {
    return shape;
  }

  public final int getRestitution() {
    return restitution;
  }

  public final short getFriction() {
    return friction;
  }

  public int getBodyType() {
    return bodyType;
  }

  /**
   * The last contact's points on this body (world, fixed point); entries may be null.
   */
  public final void setContactPoints(int[][] points) {
    contactPoints = points;
  }

  /**
   * The collision hook: both bodies of a touching pair must answer true for the world to resolve
   * the contact. Sprites override it to react to what they touch.
   */
  public boolean canCollideWith(Body other) {
    return true;
  }

  public abstract boolean isMoving();

  public abstract Vector2 getVelocity();

  public abstract int getAngularVelocity();

  public abstract int getInverseMass();

  public abstract int getInverseInertia();

  public abstract RotationMatrix getRotation();
}
