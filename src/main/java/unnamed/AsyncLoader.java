/*
 * Each load call starts a new thread with a task holding this loader and the URL. The image task
 * calls onImageLoaded on that thread, and it reaches the private listener through the static
 * getListener to report failure.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class AsyncLoader {
  private LoadListener listener;

  public final void setListener(LoadListener l) {
    listener = l;
  }

  public abstract void onTextLoaded(String text);

  public abstract void onImageLoaded(Image image);

  public final void loadTextAsync(String url) {
    Thread t = new Thread(new TextLoadTask(this, url));
    t.start();
  }

  public final void loadImageAsync(String url) {
    Thread t = new Thread(new ImageLoadTask(this, url));
    t.start();
  }

  static LoadListener getListener(AsyncLoader instance) {
    return instance.listener;
  }
}
