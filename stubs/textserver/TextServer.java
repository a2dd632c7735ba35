/*
 * A stand-in for the game's text server, which is not rebuilt: a plain HTTP/1.0 server on
 * 127.0.0.1 that serves the files of one folder as UTF-8 text/plain (GET /name -> the file,
 * missing -> 404), one connection at a time on one background thread.
 */
package textserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TextServer implements Runnable {
  private final int port;
  private final File folder;
  private ServerSocket server;
  private Thread thread;

  /**
   * Port 0 means a free port; getPort() tells which one after start().
   */
  public TextServer(int port, String folder) {
    this.port = port;
    this.folder = new File(folder);
  }

  /**
   * Usage: TextServer port folder
   */
  public static void main(String[] args) throws IOException {
    if(args.length != 2) {
      System.err.println("usage: TextServer port folder");
      System.exit(2);
    }

    TextServer textServer = new TextServer(Integer.parseInt(args[0]), args[1]);
    textServer.start();
    System.out.println("TextServer: serving " + textServer.folder + " on http://127.0.0.1:"
        + textServer.getPort() + "/");
  }

  /**
   * Binds the port, then answers requests on a background thread until stop().
   */
  public void start() throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    thread = new Thread(this, "TextServer");
    thread.start();
  }

  public void stop() {
    try {
      if(server != null) {
        server.close();
      }
      if(thread != null) {
        thread.join();
      }
    } catch(IOException e) {
      e.printStackTrace();
    } catch(InterruptedException e) {
      e.printStackTrace();
    }
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public void run() {
    while(!server.isClosed()) {
      Socket socket;
      try {
        socket = server.accept();
      } catch(IOException e) {
        // stop() closed the socket
        return;
      }

      try {
        answer(socket);
      } catch(IOException e) {
        e.printStackTrace();
      } finally {
        try {
          socket.close();
        } catch(IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void answer(Socket socket) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
        "ISO-8859-1"));
    String requestLine = in.readLine();

    // Skip the headers up to the blank line.
    for(String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
    }

    byte[] body = null;
    if(requestLine != null && requestLine.startsWith("GET /")) {
      String name = requestLine.substring(5);
      int end = name.indexOf(' ');
      if(end >= 0) {
        name = name.substring(0, end);
      }
      end = name.indexOf('?');
      if(end >= 0) {
        name = name.substring(0, end);
      }

      // Only the files directly in the folder are served.
      File file = new File(folder, name);
      if(name.length() > 0 && name.indexOf('/') < 0 && file.isFile()) {
        body = readFile(file);
      }
    }

    StringBuffer head = new StringBuffer();
    if(body != null) {
      head.append("HTTP/1.0 200 OK\r\n");
    } else {
      head.append("HTTP/1.0 404 Not Found\r\n");
      body = "Not Found".getBytes("UTF-8");
    }
    head.append("Content-Type: text/plain; charset=UTF-8\r\n");
    head.append("Content-Length: ").append(body.length).append("\r\n");
    head.append("Connection: close\r\n\r\n");

    OutputStream out = socket.getOutputStream();
    out.write(head.toString().getBytes("ISO-8859-1"));
    out.write(body);
    out.flush();
  }

  private static byte[] readFile(File file) throws IOException {
    byte[] data = new byte[(int) file.length()];
    InputStream in = new FileInputStream(file);
    try {
      int read = 0;
      while(read < data.length) {
        int n = in.read(data, read, data.length - read);
        if(n == -1) {
          break;
        }
        read += n;
      }
    } finally {
      in.close();
    }
    return data;
  }
}
