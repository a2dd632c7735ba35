package unnamed;

/**
 * Error of the physics and game code; CollisionWorld.fail gives its message.
 */
public class GameException extends Exception {
  public GameException(String message) {
    super(message);
  }
}
