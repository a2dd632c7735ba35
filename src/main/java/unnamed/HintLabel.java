/*
 * layoutBubble precomputes the bubble geometry whenever the position or text changes, so paint
 * only reads the stored fields. While the label is focused, paint adds a red frame, a black
 * rounded bubble with white outline and text, and an arrow from the bubble to the label, all in
 * coordinates relative to the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Label that shows its text in a speech bubble while it is focused.
public final class HintLabel extends Label { 
  private int bubbleX;
  private int bubbleY;
  private int bubbleWidth;
  private int bubbleHeight;
  private boolean placeAbove;
  private int arrowX;

  public HintLabel(String name) { super(name); focusable = true; } 
  
  public final void setPosition(int positionX, int positionY) {
    super.setPosition(positionX, positionY);
    layoutBubble();
  }

  public final void setText(String newText) {
    super.setText(newText);
    layoutBubble();
  }

  public final void paint(Graphics g) {
    beginPaint(g);

    // Translating by the label's position lets everything below use label-relative coordinates.
    // The reverse translate afterwards keeps later painting unshifted.
    g.translate(x, y);

    if(background != null) {
      background.paint(g);
    }

    if(overlay != null) {
      overlay.paint(g);
    }

    if(focused) {
      g.setColor(0xff0000);
      g.drawRect(0, 0, width - 1, height - 1);
      this.drawBubble(g);
    }

    g.translate(-x, -y);
    endPaint(g);
  }

  private void drawBubble(Graphics g) {
    FontSettings font = FontSettings.getInstance();
    // The font switch is bracketed by saveState and restoreState so other widgets keep their font.
    font.saveState();
    font.setFont(2);
    g.setColor(0x000000);
    g.fillRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);
    g.setColor(0xffffff);
    g.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 8, 8);

    // arrow pointing from the bubble to the label
    int arrowTipY = placeAbove ? -9 : height + 8;
    g.setColor(0x000000);
    g.fillTriangle(arrowX, arrowTipY, 
                   arrowX + 8, arrowTipY, 
                   arrowX + 4, placeAbove ? 0 : height);

    g.setColor(0xffffff);
    int arrowBaseY = placeAbove ? 0 : height;
    int lineEndY = placeAbove ? -8 : height + 8;
    g.drawLine(arrowX + 4, arrowBaseY, arrowX, lineEndY);
    g.drawLine(arrowX + 4, arrowBaseY, arrowX + 8, lineEndY);

    g.setColor(0xffffff);
    // The 5-pixel inset matches half of the 10 pixels added to the bubble width in layoutBubble.
    font.drawString(g, text, 
                  bubbleX + 5, bubbleY + 1);
    font.restoreState();
  }

  // Places the bubble on the side of the label that faces the screen centre.
  private void layoutBubble() {
    // Without text, the previous layout is kept.
    if(text == null) {
      return;
    }
    
    FontSettings.getInstance().saveState();
    FontSettings.getInstance().setFont(2);
    bubbleWidth = FontSettings.getInstance().getStringWidth(text) + 10;
    bubbleHeight = FontSettings.getInstance().getStringHeight(text);
    
    int screenWidth = Display.getInstance().getWidth();
    // On a 240-wide screen, a label at x 50 gets a bubble starting at its own left edge. A label
    // at x 200 gets a bubble whose right edge lines up with the label's, reaching further left
    // when the bubble is wider than the label.
    if(x < screenWidth / 2) {
      bubbleX = 0;
      arrowX = 8;
    } else {
      bubbleX = width - bubbleWidth;
      arrowX = 0;
    }
    
    int screenHeight = Display.getInstance().getHeight();
    if(y < screenHeight / 2) {
      bubbleY = height + 8;
      placeAbove = false;
    } else {
      bubbleY = -bubbleHeight - 8;
      placeAbove = true;
    }
    
    FontSettings.getInstance().restoreState();
  }
}
