package unnamed;

/**
 * The bonus effects of the player: 0 slow, 1 fast, 2 big, 3 small, 4 shield. Each lasts a number
 * of frames from its activation.
 */
public final class EffectManager {
  /**
   * 150 frames, six seconds at 40 ms a frame.
   */
  private static final int DURATION = 150;

  private static final EffectManager INSTANCE = new EffectManager();

  private final int[] counts = new int[5];

  public static EffectManager getInstance() {
    return INSTANCE;
  }

  /**
   * Starts the effect, or starts it again if it is running.
   */
  public final void activate(int type) {
    counts[type] = DURATION;
  }

  /**
   * The frames left of the effect, 0 if it is not running.
   */
  public final int getCount(int type) {
    return counts[type];
  }

  /**
   * Counts each running effect down by one frame.
   */
  public final void update() {
    for (int i = 0; i < counts.length; i++) {
      if (counts[i] > 0) {
        counts[i]--;
      }
    }
  }

  /**
   * Ends the effect at once.
   */
  public final void end(int type) {
    counts[type] = 0;
  }

  public final void reset() {
    for (int i = 0; i < counts.length; i++) {
      counts[i] = 0;
    }
  }
}
