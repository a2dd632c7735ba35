package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Singleton cache of decoded images keyed by resource path. Single loads run on the caller's
 * thread; a batch runs on its own thread and then notifies the listener.
 */
public final class ImageCache {
  private static final ImageCache INSTANCE = new ImageCache();

  /**
   * Guards the contains-then-put of every load.
   */
  private static final Object lock = new Object();

  private final Hashtable cache = new Hashtable();
  private Action listener;

  public static ImageCache getInstance() {
    return INSTANCE;
  }

  private ImageCache() {
  }

  /**
   * Decodes the image unless it is cached already. A missing file is printed, not thrown.
   */
  public final void load(String path) {
    synchronized (lock) {
      try {
        if (!cache.containsKey(path)) {
          cache.put(path, Image.createImage(path));
        }
      } catch (IOException e) {
        System.out.println("File not found: " + path);
      }
    }
  }

  /**
   * Loads the paths on a new thread; the listener's action() runs when the batch is done.
   */
  public final void load(String[] paths) {
    new Thread(new BatchImageLoadTask(this, paths)).start();
  }

  public final void setListener(Action listener) {
    this.listener = listener;
  }

  /**
   * The cached image, or null when the path is not loaded.
   */
  public final Image get(String path) {
    return (Image) cache.get(path);
  }

  public final void put(String path, Image image) {
    synchronized (lock) {
      cache.put(path, image);
    }
  }

  public final void unload(String path) {
    synchronized (lock) {
      cache.remove(path);
    }
  }

  static Object getLock() {
    return lock;
  }

  static Hashtable getCache(ImageCache instance) {
    return instance.cache;
  }

  /**
   * Runs the collector before a decode when less than a quarter of the heap is free.
   */
  static void makeRoom(ImageCache instance) {
    Runtime runtime = Runtime.getRuntime();
    if (runtime.freeMemory() < runtime.totalMemory() / 4) {
      System.gc();
    }
  }

  static Action getListener(ImageCache instance) {
    return instance.listener;
  }
}
