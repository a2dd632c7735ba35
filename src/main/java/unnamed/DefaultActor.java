package unnamed;

/**
 * Body that never moves or blocks: speed, rotation, priority and depth are all zero.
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

  public final boolean isBlocking() {
    return false;
  }


  public final int getPriority() {
    return 0;
  }


  public final int getDepth() {
    return 0;
  }


  public final int getSpeed() {
    return 0;
  }


  public final Vector2 getVelocity() {
    // Returns the shared ZERO instance, so changing it affects every caller.
    return Vector2.ZERO;
  }


  public final int getRotation() {
    return 0;
  }


  public final RotationMatrix getMatrix() {
    return RotationMatrix.IDENTITY;
  }

}
