/*
 * Runs on the thread started by AsyncLoader.loadImageAsync. It reads the whole response at the URL
 * into memory, closes the connection and stream, then decodes the bytes and passes the Image to
 * onImageLoaded, all on this worker thread. Failures go to the owner's listener when one is set.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageLoadTask implements Runnable {
  private final String url;
  private final AsyncLoader owner;

  ImageLoadTask(AsyncLoader owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  public final void run() {
    HttpConnection conn = null;
    byte[] data = null;
    DataInputStream dis = null;

    try {
      conn = (HttpConnection)Connector.open(url);
      dis = new DataInputStream(conn.openInputStream());
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      for(int n; (n = dis.read(buf)) != -1;) {
        bos.write(buf, 0, n);
      }
      data = bos.toByteArray();
    } catch(SecurityException e) {
      if(AsyncLoader.getListener(owner) != null) {
        AsyncLoader.getListener(owner).onFailed();
      }
      return;
    } catch(IOException e) {
      e.printStackTrace();
      if(AsyncLoader.getListener(owner) != null) {
        AsyncLoader.getListener(owner).onFailed();
      }
    } finally {
      try {
        if(conn != null) {
          conn.close();
        }
        if(dis != null) {
          dis.close();
        }
      } catch(IOException e) {
        e.printStackTrace();
      }

      if(data != null) {
        owner.onImageLoaded(Image.createImage(data, 0, data.length));
      }
    }
  }
}
