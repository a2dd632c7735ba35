package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Dismisses its video screen, when shown, as the video ends or fails.
 */
final class VideoListener implements PlayerListener {
  private final VideoScreen screen;

  VideoListener(VideoScreen screen) {
    this.screen = screen;
  }

  public final void playerUpdate(Player player, String event, Object data) {
    // Only the screen being shown moves on; a video that fails to load while another screen
    // shows leaves that screen alone.
    if ((PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.ERROR.equals(event))
        && screen.getName().equals(ScreenManager.getInstance().getCurrent())) {
      screen.dismiss(0);
    }
  }
}
