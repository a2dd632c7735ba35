/*
 * Draws and measures text with a BitmapFont one character at a time. Each character's rectangle
 * comes from the font's glyph table, falling back to the "?" entry, and drawRegion copies that
 * rectangle from the font image held in ImageCache. The transform in the shared FontSettings
 * decides the axis and direction along which glyphs advance, and measure swaps width and height in
 * the same way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class BitmapFontRenderer {
  private static final BitmapFontRenderer INSTANCE = new BitmapFontRenderer();

  public static BitmapFontRenderer getInstance() {
    return INSTANCE;
  }

  final void drawText(Graphics graphics, String text, int dx, int dy, int anchor, BitmapFont font) {
    String[] chars = splitChars(text);
    int advanceWidth = 0; 

    for(int i = 0; i < chars.length; i++) {
      int[] metrics = (int[])font.getGlyphs().get(chars[i]);
      // A font needs a "?" glyph, since any character missing from the table is drawn with its
      // metrics.
      if(metrics == null) {
        metrics = (int[])font.getGlyphs().get("?");
      }

      int drawPos = dx, drawPosY = dy;
      // the transform decides in which direction the glyphs advance
      switch(FontSettings.getInstance().getTransform()) {
        case Sprite.TRANS_NONE:
          drawPos = drawPos + advanceWidth;
          advanceWidth = advanceWidth + metrics[2];
          break;
        // Reversed layout: with glyph widths 6 and 8 and a string width of 14, the first glyph
        // lands at dx + 8 and the second at dx, so the text runs right to left.
        case Sprite.TRANS_ROT180:
          advanceWidth = advanceWidth + metrics[2];
          drawPos = drawPos + (FontSettings.getInstance().getStringWidth(text) - advanceWidth);
          break;
        // Rotated glyphs advance along y by their unrotated width. Any transform not listed here
        // leaves every glyph at (dx, dy).
        case Sprite.TRANS_ROT90:
          drawPosY = drawPosY + advanceWidth;
          advanceWidth = advanceWidth + metrics[2];
          break;
        case Sprite.TRANS_ROT270:
          advanceWidth = advanceWidth + metrics[2];
          drawPosY = drawPosY + (FontSettings.getInstance().getStringHeight(text) - advanceWidth);
          break;
      }

      // The font image is loaded into the shared cache the first time it is missing and reused
      // after that.
      if(ImageCache.getInstance().get(font.getImagePath()) == null) {
        ImageCache.getInstance().load(font.getImagePath());        
      }

      graphics.drawRegion(ImageCache.getInstance().get(font.getImagePath()), metrics[0], metrics[1], metrics[2], metrics[3], FontSettings.getInstance().getTransform(), drawPos, drawPosY, 0);
    }
  }

  private static String[] splitChars(String str) {
    String[] result = new String[str.length()];
    
    for(int i = 0; i < str.length(); i++) {
      result[i] = str.substring(i, i + 1);
    }

    return result;
  }

  /**
   * Along the advance axis, sizes add up glyph widths; across it, the tallest glyph height wins.
   * Glyphs of 6x10 and 8x12 give width 14 and height 12 unrotated, and width 12 and height 14 at
   * TRANS_ROT90. Other transforms measure 0.
   */
  private int measure(String text, BitmapFont font, boolean measureWidth) {
    String[] chars = splitChars(text);
    int layoutSize = 0;
    
    for(int i = 0; i < chars.length; i++) {
      int[] metrics = (int[])font.getGlyphs().get(chars[i]);
      if(metrics == null) {
        metrics = (int[])font.getGlyphs().get("?");
      }
      
      switch(FontSettings.getInstance().getTransform()) {
        case Sprite.TRANS_NONE:
        case Sprite.TRANS_ROT180:
            if(!measureWidth) {
              if(metrics[3] > layoutSize) {
                layoutSize = metrics[3];
              }
              break;
            }
            layoutSize = layoutSize + metrics[2];
            break;
        case Sprite.TRANS_ROT90:
        case Sprite.TRANS_ROT270:
            if(measureWidth) {
              if(metrics[3] > layoutSize) {
                layoutSize = metrics[3];
              }
              break;
            }
            layoutSize = layoutSize + metrics[2];
            break;
      }
    }

    return layoutSize;
  }

  final int measureWidth(String text, BitmapFont font) {
    return measure(text, font, true);
  }

  final int measureHeight(String text, BitmapFont font) {
    return measure(text, font, false);
  }
}
