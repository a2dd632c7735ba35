package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import com.rennolix.efw.manager.CompletionListener;

/**
 * Singleton holding the game's sounds: one realized Player per path, loaded on a VolumeLoader
 * thread, played by index into the paths of the last load.
 */
public final class ResourceStrings implements PlayerListener {
  private static final ResourceStrings INSTANCE = new ResourceStrings();

  /**
   * Held by the loader for one path at a time.
   */
  private static final Object lock = new Object();

  private final Hashtable players = new Hashtable();
  private final Hashtable controls = new Hashtable();
  private String[] paths;
  private CompletionListener callback;
  private int errors;

  public static ResourceStrings getInstance() {
    return INSTANCE;
  }

  private ResourceStrings() {
  }

  /**
   * Loads the paths on a new thread; the callback's onComplete() runs when all were tried.
   */
  public final void load(String[] paths) {
    this.paths = paths;
    new Thread(new VolumeLoader(this, paths)).start();
  }

  public final void setCallback(CompletionListener callback) {
    this.callback = callback;
  }

  /**
   * Plays the index-th path of the last load, loopCount times, if its Player exists. Failures
   * are printed, never thrown.
   */
  public final void play(int index, int loopCount) {
    if (paths == null || index < 0 || index >= paths.length) {
      System.out.println("No sound " + index);
      return;
    }
    Player player = (Player) players.get(paths[index]);
    if (player != null) {
      try {
        player.setLoopCount(loopCount);
        player.start();
      } catch (MediaException e) {
        e.printStackTrace();
      } catch (RuntimeException e) {
        // setLoopCount refuses a Player that is still playing (IllegalStateException), and
        // MicroEmulator's Player of an unreadable file throws NullPointerException on start.
        e.printStackTrace();
      }
    }
  }

  /**
   * The listener every sound Player gets: an error is counted like a failed load.
   */
  public final void playerUpdate(Player player, String event, Object data) {
    if (PlayerListener.ERROR.equals(event)) {
      onError(this);
    }
  }

  static Object getLock() {
    return lock;
  }

  static PlayerListener getListener() {
    return INSTANCE;
  }

  static Hashtable getPlayers(ResourceStrings owner) {
    return owner.players;
  }

  static Hashtable getControls(ResourceStrings owner) {
    return owner.controls;
  }

  static void onError(ResourceStrings owner) {
    owner.errors++;
    System.out.println("Sound failed (" + owner.errors + " so far)");
  }

  /**
   * The content type for the path's extension, or null (the host then guesses).
   */
  static String resolveType(ResourceStrings owner, String path) {
    String p = path.toLowerCase();
    if (p.endsWith(".wav")) {
      return "audio/x-wav";
    } else if (p.endsWith(".mid") || p.endsWith(".midi")) {
      return "audio/midi";
    } else if (p.endsWith(".amr")) {
      return "audio/amr";
    } else if (p.endsWith(".mp3")) {
      return "audio/mpeg";
    }
    return null;
  }

  /**
   * The host's own name for the type: a listed type that differs only by the "x-" prefix of
   * its subtype (audio/wav for audio/x-wav). Kept as given when the host lists none.
   */
  static String adjustType(ResourceStrings owner, String type) {
    if (type == null) {
      return null;
    }
    String[] types = Manager.getSupportedContentTypes(null);
    String plain = plainType(type);
    for (int i = 0; i < types.length; i++) {
      if (types[i].equals(type)) {
        return type;
      }
    }
    for (int i = 0; i < types.length; i++) {
      if (plainType(types[i]).equals(plain)) {
        return types[i];
      }
    }
    return type;
  }

  /**
   * The type with an "x-" subtype prefix dropped, in lower case.
   */
  static String plainType(String type) {
    String t = type.toLowerCase();
    int slash = t.indexOf('/');
    if (t.startsWith("x-", slash + 1)) {
      return t.substring(0, slash + 1) + t.substring(slash + 3);
    }
    return t;
  }

  static CompletionListener getCallback(ResourceStrings owner) {
    return owner.callback;
  }
}
