/*
 * Loads a batch of image resource paths into the cache of one owner. It first calls
 * ImageCache.makeRoom once for each path not yet cached, then creates and stores each missing
 * image, and last calls the owner's listener if one is set.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class BatchImageLoadTask implements Runnable {

  // ------ Attributes ------

  private final ImageCache owner;
  private final String[] paths;


  // ------ Constructors ------

  BatchImageLoadTask(ImageCache owner, String[] paths) {
    this.owner = owner;
    this.paths = paths;
  }


  // ------ Public Methods ------

  public final void run() {
    // Make available enough memory entries.
    synchronized (ImageCache.getLock()) {
      // Each missing entry counts, so a path listed twice and not cached calls makeRoom twice.
      // Paths are walked from last to first.
      for (int i = paths.length - 1; i >= 0; --i)
        if (!ImageCache.getCache(owner).containsKey(paths[i])) {
          ImageCache.makeRoom(owner);
        }
    }
    
    // The actual loading.
    for (int i = paths.length - 1; i >= 0; --i) {
		
      // The lock is taken for one image at a time, not for the whole loop, so other threads
      // holding the same lock can use the cache between loads.
      synchronized (ImageCache.getLock()) {
        try {
          if (!ImageCache.getCache(owner).containsKey(paths[i])) {
            ImageCache.getCache(owner).put(paths[i], Image.createImage(paths[i]));
          }
        } catch (IOException e) {
          // A missing resource is only reported and skipped. The remaining paths still load, and
          // the listener is still called.
          System.out.println("File not found: " + paths[i]);
        }
      }
      
      try {
          // Pause briefly between loads.
		Thread.sleep(1);
	  } catch (InterruptedException e) {
		e.printStackTrace();
	  }
    }       

    // Notify the listener (if any).
    if (ImageCache.getListener(owner) != null) {
      ImageCache.getListener(owner).action();
    }
  }

}
