/*
 * Loads a bitmap font's glyph table once, in the constructor, from a UTF-8 text resource. Each
 * line maps a glyph string to an int array of x, y, width and height inside the font image.
 * BitmapFontRenderer looks glyphs up in this table and cuts those rectangles from the image at
 * getImagePath, while the name is only stored and returned.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class BitmapFont {
  private String fontName;
  private String imagePath;
  private String resourcePath;
  private Hashtable glyphs = new Hashtable();

  public BitmapFont(String fontName, String imagePath, String resourcePath) {
    this.fontName = fontName;
    this.imagePath = imagePath;
    this.resourcePath = resourcePath;
    this.loadTable();
  }

  // Each line reads: glyph|x|y|width|height|
  private void loadTable() {
    StringBuffer sb = new StringBuffer();

    try {
      // Reads the whole resource into sb one character at a time before any parsing starts, so the
      // parser below works on one complete string.
      InputStream is = this.getClass().getResourceAsStream(this.resourcePath);
      InputStreamReader reader = new InputStreamReader(is, "UTF-8");
      
      for(int c; (c = reader.read()) != -1;) {
        sb.append((char)c);
      }

      is.close();
      reader.close();
    } catch(Exception e) {
      e.printStackTrace();
    }

    // trim drops surrounding whitespace, including a final line break. The appended newline then
    // terminates the last entry, so every entry ends in a newline and the loop consumes exactly
    // one entry per pass.
    String remaining = sb.toString().trim() + '\n';
    
    while(remaining.indexOf('\n') != -1) {
      int pos = remaining.indexOf('\n');
      String entry = remaining.substring(0, pos);
      remaining = remaining.substring(pos + 1);

      pos = entry.indexOf('|');
      String glyph = entry.substring(0, pos);
      entry = entry.substring(pos + 1);
      
      pos = entry.indexOf('|');
      int x = Integer.parseInt(entry.substring(0, pos));
      entry = entry.substring(pos + 1);

      pos = entry.indexOf('|');
      int y = Integer.parseInt(entry.substring(0, pos));
      entry = entry.substring(pos + 1);

      pos = entry.indexOf('|');
      int width = Integer.parseInt(entry.substring(0, pos));
      entry = entry.substring(pos + 1);

      pos = entry.indexOf('|');
      // Every numeric field, height included, must be followed by '|'. A non-number makes
      // Integer.parseInt throw out of the constructor.
      int height = Integer.parseInt(entry.substring(0, pos));

      // A one-character glyph is used literally, so a lone backslash maps to itself. Longer glyph
      // fields are treated as escape sequences, such as a backslash followed by t for a tab.
      if(glyph.length() > 1) {
        glyph = unescape(glyph);
      }

      // A later line with the same glyph replaces the earlier entry.
      glyphs.put(glyph, new int[]{ x, y, width, height });      
    }
  }

  /**
   * Returns the internal table itself, so changes made through it affect this font.
   */
  public final Hashtable getGlyphs() {
    return glyphs;
  }

  public final String getImagePath() {
    return this.imagePath;
  }

  public final String getName() {
    return this.fontName;
  }

  /**
   * Decodes backslash escapes. A u followed by four hex digits of either case becomes that
   * character; t, r, n and f become their control characters; and any other escaped character
   * stands for itself.
   */
  private static String unescape(String text) {
    int len = text.length();
    StringBuffer buf = new StringBuffer(len);
    int i = 0;

    while(i < len) {
      char c = text.charAt(i++);

      if(c == '\\') {
        c = text.charAt(i++);

        if(c == 'u') {
          int value = 0;
          // Builds the code four bits per digit: digits 0, 0, e, 9 give ((0*16+0)*16+14)*16+9 =
          // 233.
          for(int j = 0; j < 4; j++) {
            switch(c = text.charAt(i++)) {
              case '0': case '1': case '2': case '3':
              case '4': case '5': case '6': case '7':
              case '8': case '9':
                value = (value << 4) + c - '0';
                break;
              case 'a': case 'b': case 'c': case 'd':
              case 'e': case 'f':
                value = (value << 4) + 10 + c - 'a';
                break;
              case 'A': case 'B': case 'C': case 'D':
              case 'E': case 'F':
                value = (value << 4) + 10 + c - 'A';
                break;
              // A single non-hex digit abandons the whole string, which then becomes "?".
              default:
                return "?";
            }
          }

          buf.append((char)value);

          continue;
        }

        if(c == 't')
          c = '\t';
        else if(c == 'r')
          c = '\r';
        else if(c == 'n')
          c = '\n';
        else if(c == 'f')
          c = '\f';

        buf.append(c);
      } else {
        buf.append(c);
      }
    }

    return buf.toString();
  }
}
