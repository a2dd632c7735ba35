package unnamed;

import java.util.Vector;

/**
 * The levels read from the game XML, in order.
 */
public final class LevelManager {
  private static final LevelManager INSTANCE = new LevelManager();

  private final Vector levels = new Vector();

  public static LevelManager getInstance() {
    return INSTANCE;
  }

  public final void addLevel(Level level) {
    levels.addElement(level);
  }

  public final Level getLevel(int index) {
    return (Level) levels.elementAt(index);
  }
}
