package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Dismisses its video screen when the video ends or fails.
 */
final class VideoListener implements PlayerListener {
  private final VideoScreen screen;

  VideoListener(VideoScreen screen) {
    this.screen = screen;
  }

  public final void playerUpdate(Player player, String event, Object data) {
    if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.ERROR.equals(event)) {
      screen.dismiss(0);
    }
  }
}
