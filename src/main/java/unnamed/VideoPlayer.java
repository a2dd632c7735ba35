package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Singleton holding the videos: one prefetched Player and its VideoControl per path, loaded on a
 * PlayerLoader thread. One video at a time is opened on the canvas. The players' events go to the
 * listener last set, which is how a failed or finished video reaches its screen.
 */
public final class VideoPlayer implements PlayerListener {
  private static final VideoPlayer INSTANCE = new VideoPlayer();

  /**
   * Held by the loader for one path at a time.
   */
  private static final Object lock = new Object();

  private final Hashtable players = new Hashtable();
  private final Hashtable controls = new Hashtable();
  private PlayerListener listener;
  private Canvas canvas;
  /**
   * The path opened last, until close().
   */
  private String current;
  private int x;
  private int y;
  private boolean looping;
  private int errors;

  public static VideoPlayer getInstance() {
    return INSTANCE;
  }

  private VideoPlayer() {
  }

  public final void load(String[] paths) {
    new Thread(new PlayerLoader(this, paths)).start();
  }

  public final void setListener(PlayerListener listener) {
    this.listener = listener;
  }

  public final void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  /**
   * Shows the path's video on the canvas and starts it. A path without a Player (none was
   * loaded, or the host plays no video) reports through onError.
   */
  public final void open(String path) {
    synchronized (lock) {
      Player player = (Player) players.get(path);
      VideoControl control = (VideoControl) controls.get(path);
      if (player == null || control == null) {
        onError(this);
        return;
      }
      current = path;
      try {
        control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
        control.setDisplayLocation(x, y);
        control.setVisible(true);
        player.start();
      } catch (MediaException e) {
        e.printStackTrace();
        onError(this);
      }
    }
  }

  /**
   * Stops the opened video, if its Player is still held, and forgets it.
   */
  public final void close() {
    synchronized (lock) {
      if (current != null) {
        Player player = (Player) players.get(current);
        if (player != null) {
          try {
            player.stop();
          } catch (MediaException e) {
            e.printStackTrace();
          }
        }
        current = null;
      }
    }
  }

  /**
   * Closes the path's Player and drops it and its control.
   */
  public final void release(String path) {
    synchronized (lock) {
      Player player = (Player) players.get(path);
      players.remove(path);
      controls.remove(path);
      if (player != null) {
        player.close();
      }
    }
  }

  /**
   * The top-left corner of the video on the canvas, for the opened video and later ones.
   */
  public final void setPosition(int x, int y) {
    synchronized (lock) {
      this.x = x;
      this.y = y;
      if (current != null && controls.get(current) != null) {
        ((VideoControl) controls.get(current)).setDisplayLocation(x, y);
      }
    }
  }

  /**
   * When looping, a video that reaches its end starts again instead of telling the listener.
   */
  public final void setLooping(boolean looping) {
    this.looping = looping;
  }

  /**
   * The source width of the path's video, 0 when it has no control.
   */
  public final int getWidth(String path) {
    VideoControl control = (VideoControl) controls.get(path);
    return control == null ? 0 : control.getSourceWidth();
  }

  /**
   * The source height of the path's video, 0 when it has no control.
   */
  public final int getHeight(String path) {
    VideoControl control = (VideoControl) controls.get(path);
    return control == null ? 0 : control.getSourceHeight();
  }

  /**
   * The listener every video Player gets: passes the event on to the listener last set.
   */
  public final void playerUpdate(Player player, String event, Object data) {
    if (looping && PlayerListener.END_OF_MEDIA.equals(event)) {
      try {
        // At its end a Player starts again from the beginning.
        player.start();
      } catch (MediaException e) {
        e.printStackTrace();
      }
      return;
    }
    if (listener != null) {
      listener.playerUpdate(player, event, data);
    }
  }

  static Object getLock() {
    return lock;
  }

  static PlayerListener getListener() {
    return INSTANCE;
  }

  static Hashtable getPlayers(VideoPlayer owner) {
    return owner.players;
  }

  static Hashtable getControls(VideoPlayer owner) {
    return owner.controls;
  }

  /**
   * Counts and prints the failure, then tells the listener as a Player ERROR event.
   */
  static void onError(VideoPlayer owner) {
    owner.errors++;
    System.out.println("Video failed (" + owner.errors + " so far)");
    if (owner.listener != null) {
      owner.listener.playerUpdate(null, PlayerListener.ERROR, null);
    }
  }

  /**
   * The content type for the path's extension, or null (the host then guesses).
   */
  static String resolveType(VideoPlayer owner, String path) {
    String p = path.toLowerCase();
    if (p.endsWith(".3gp")) {
      return "video/3gpp";
    } else if (p.endsWith(".mp4")) {
      return "video/mp4";
    } else if (p.endsWith(".mpg")) {
      return "video/mpeg";
    }
    return null;
  }

  /**
   * The host's own name for the type, as ResourceStrings.adjustType gives it.
   */
  static String adjustType(VideoPlayer owner, String type) {
    return ResourceStrings.adjustType(null, type);
  }
}
