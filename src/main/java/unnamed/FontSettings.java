package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The current font, writer type and text orientation, and the text drawing that uses them.
 * Writer types 0 (hex) and 1 (wex) draw with the current BitmapFont, 2 with the system font;
 * with no BitmapFont at the current index the system font is used too.
 */
public final class FontSettings {
  private static final FontSettings INSTANCE = new FontSettings();

  private Vector fonts = new Vector();

  private int fontIndex = 0;
  private int writerType = 0;
  // 0, 3, 5 or 6: the Sprite transform the glyphs are drawn with
  private int transform = 0;

  // saved states, innermost last: a screen saves around its widgets, a hint label inside it
  private Vector saved = new Vector();

  public static FontSettings getInstance() {
    return INSTANCE;
  }

  private FontSettings() {
  }

  public final void addFont(BitmapFont font) {
    fonts.addElement(font);
  }

  public final void setFont(int index) {
    fontIndex = index;
  }

  public final void setFont(String name) {
    for(int i = 0; i < fonts.size(); i++) {
      BitmapFont font = (BitmapFont)fonts.elementAt(i);
      if(font != null && font.getName().equals(name)) {
        fontIndex = i;
        return;
      }
    }
  }

  public final void setWriterType(int type) {
    writerType = type;
  }

  public final int getTransform() {
    return transform;
  }

  public final void setTransform(int transform) {
    this.transform = transform;
  }

  public final void saveState() {
    saved.addElement(new int[] { fontIndex, writerType, transform });
  }

  public final void restoreState() {
    int[] state = (int[]) saved.lastElement();
    saved.removeElementAt(saved.size() - 1);
    fontIndex = state[0];
    writerType = state[1];
    transform = state[2];
  }

  // null when the system font is to be used
  private BitmapFont currentFont() {
    if(writerType == 2 || fontIndex < 0 || fontIndex >= fonts.size()) {
      return null;
    }
    return (BitmapFont)fonts.elementAt(fontIndex);
  }

  public final void drawString(Graphics g, String text, int x, int y) {
    BitmapFont font = currentFont();
    if(font == null) {
      g.setFont(Font.getDefaultFont());
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    } else {
      BitmapFontRenderer.getInstance().drawText(g, text, x, y, 0, font);
    }
  }

  public final int getStringWidth(String text) {
    BitmapFont font = currentFont();
    if(font == null) {
      return Font.getDefaultFont().stringWidth(text);
    }
    return BitmapFontRenderer.getInstance().measureWidth(text, font);
  }

  public final int getStringHeight(String text) {
    BitmapFont font = currentFont();
    if(font == null) {
      return Font.getDefaultFont().getHeight();
    }
    return BitmapFontRenderer.getInstance().measureHeight(text, font);
  }

  public final int getTextHeight(String text) {
    return getStringHeight(text);
  }
}
