package unnamed;

/**
 * Static body that never moves: velocity, spin, inverse mass, inverse inertia and body type are
 * all zero.
 */
public final class DefaultActor extends Body {

  /**
   * Places the body and inserts it into the world at once; spawn only queues it.
   */
  public final void spawnAt(Vector2 origin, int angle) throws GameException {
    super.place(origin, angle);
    world.insertBody(this, false);
  }


  public final void spawn() throws GameException {
    world.queueBody(this);
  }


  public final boolean isMoving() {
    return false;
  }


  public final int getInverseMass() {
    return 0;
  }


  public final int getInverseInertia() {
    return 0;
  }


  public final int getAngularVelocity() {
    return 0;
  }


  public final Vector2 getVelocity() {
    // Returns the shared ZERO instance, so changing it affects every caller.
    return Vector2.ZERO;
  }


  public final int getBodyType() {
    return 0;
  }


  public final RotationMatrix getRotation() {
    return RotationMatrix.IDENTITY;
  }

}
