package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts by key from the UTF-8 language file at languagePath, one `key=value` a line.
 */
public final class Localizer {
  public static String languagePath;

  private static Hashtable texts;
  // the path texts was read from
  private static String textsPath;

  private Localizer() {
  }

  /**
   * The text for key, or the key itself when the file has none; null for a null key.
   */
  public static String localize(String key) {
    if(key == null) {
      return null;
    }
    if(texts == null || textsPath != languagePath) {
      load();
    }
    String value = (String)texts.get(key);
    return value == null ? key : value;
  }

  private static void load() {
    texts = new Hashtable();
    textsPath = languagePath;
    StringBuffer sb = new StringBuffer();

    try {
      InputStream is = Localizer.class.getResourceAsStream(languagePath);
      InputStreamReader reader = new InputStreamReader(is, "UTF-8");

      for(int c; (c = reader.read()) != -1;) {
        sb.append((char)c);
      }

      reader.close();
    } catch(Exception e) {
      e.printStackTrace();
    }

    String text = sb.toString() + '\n';
    int start = 0;
    for(int end; (end = text.indexOf('\n', start)) != -1; start = end + 1) {
      String line = text.substring(start, end);
      if(line.endsWith("\r")) {
        line = line.substring(0, line.length() - 1);
      }

      int pos = line.indexOf('=');
      if(pos != -1) {
        texts.put(line.substring(0, pos), line.substring(pos + 1));
      }
    }
  }
}
