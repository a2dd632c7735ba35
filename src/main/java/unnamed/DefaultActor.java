package unnamed;

/**
 * Static body that never moves: velocity, spin, inverse mass, inverse inertia and body type are
 * all zero.
 */
public final class DefaultActor extends Body {

  /**
   * Places the body and inserts it into the world at once; spawn only queues it.
   */
  public final void spawnAt(Vector2 vector, int i) throws GameException {
    super.place(vector, i);
    world.insertBody(this, false);
  }


  public final void spawn() throws GameException {
    world.queueBody(this);
  }


  // ------ Overridden

  public final boolean isMoving() {
    return false;
  }


  public final int getFrameStep() {
    return 0;
  }


  public final int getStepRate() {
    return 0;
  }


  public final int getSpeed() {
    return 0;
  }


  public final Vector2 getPosition() {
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
