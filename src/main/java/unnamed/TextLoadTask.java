package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * ImageLoadTask's twin for text: runs on its own thread, reads the whole response as UTF-8 and
 * hands it to the owner's onTextLoaded, or null after any failure.
 */
final class TextLoadTask implements Runnable {
  private final String url;
  private final AsyncLoader owner;

  TextLoadTask(AsyncLoader owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  public final void run() {
    HttpConnection conn = null;
    String text = null;
    DataInputStream dis = null;

    try {
      conn = (HttpConnection)Connector.open(url);
      dis = new DataInputStream(conn.openInputStream());
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      for(int n; (n = dis.read(buf)) != -1;) {
        bos.write(buf, 0, n);
      }
      text = new String(bos.toByteArray(), "UTF-8");
    } catch(SecurityException e) {
      if(AsyncLoader.getListener(owner) != null) {
        AsyncLoader.getListener(owner).onFailed();
      }
    } catch(IOException e) {
      e.printStackTrace();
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

      // Runs after every outcome; text is null unless the body was read to its end.
      owner.onTextLoaded(text);
    }
  }
}
