package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * The timers of a running game, cancelled together when the game is left.
 */
public final class TimerManager {
  private static final TimerManager INSTANCE = new TimerManager();

  private final Vector timers = new Vector();

  public static TimerManager getInstance() {
    return INSTANCE;
  }

  public final void register(Timer timer) {
    timers.addElement(timer);
  }

  public final void cancelAll() {
    for (int i = timers.size() - 1; i >= 0; i--) {
      ((Timer) timers.elementAt(i)).cancel();
    }
    timers.removeAllElements();
  }
}
