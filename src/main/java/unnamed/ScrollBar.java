/*
 * Paints a vertical scroll bar. It draws a track over the widget bounds, then a thumb over segment
 * progress of maxValue equal segments, either flat or as a column-by-column gradient, then an
 * optional border of nested rounded rectangles. For the track and the flat thumb, colour 0 draws
 * light grey and -1 draws nothing; a border colour of -1 skips the border.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScrollBar extends Widget {
  private int maxValue;
  private int progress = 0;
  /**
   * Copies the inherited foregroundColor as it stands when this initializer runs, after the Widget
   * constructor. While this value is nonzero, the gradient thumb is drawn.
   */
  private int gradientEndColor = foregroundColor;

  ScrollBar(String name) {
    super(name);
  }

  public final void paint(Graphics g) {
    if(!this.visible) {
      return;
    }

    if(this.backgroundColor == 0) {
      g.setColor(0xf0, 0xf0, 0xf0);
      g.fillRect(this.x, this.y, this.width, this.height);
    } else if(this.backgroundColor != 0 && this.backgroundColor != -1) {
      g.setColor(this.backgroundColor);
      g.fillRect(this.x, this.y, this.width, this.height);
    }

    // the thumb covers segment "progress" of "maxValue" segments
    if(this.gradientEndColor == 0) {
      if(this.foregroundColor == 0) {
        g.setColor(0xf0, 0xf0, 0xf0);
        // Thumb bounds divide by maxValue, which must be nonzero. With height 100 and maxValue 3,
        // progress 1 spans from y+33 for 33 pixels and progress 2 from y+66 for 34, so integer
        // rounding still tiles the whole track.
        g.fillRect(this.x, this.y + (this.progress * this.height / this.maxValue), this.width, ((this.progress + 1) * this.height / this.maxValue) - (this.progress * this.height / this.maxValue));
      } else if(this.foregroundColor != 0 && this.foregroundColor != -1) {
        g.setColor(this.foregroundColor);
        g.fillRect(this.x, this.y + (this.progress * this.height / this.maxValue), this.width, ((this.progress + 1) * this.height / this.maxValue) - (this.progress * this.height / this.maxValue));
      }
    } else {
      // One vertical line per column, blending from foregroundColor to gradientEndColor.
      for(int i = this.width - 1; i >= 0; i--) {
        // Columns go left to right with a weight of width - i out of width, from 1 at the left
        // column up to width at the right.
        g.setColor(Effect.blend(this.foregroundColor, this.gradientEndColor, this.width - i, this.width));
        g.drawLine(this.x + this.width - 1 - i, this.y + (this.progress * this.height / this.maxValue), this.x + this.width - 1 - i, this.y + ((this.progress + 1) * this.height / this.maxValue));
      }
    }

    if(this.borderWidth != 0 && this.borderColor != -1) {
      g.setColor(this.borderColor);

      // Each ring is inset by one more pixel and shrinks by two, so a borderWidth of 2 draws two
      // nested outlines.
      for(int i = 0; i < this.borderWidth; i++) {
        g.drawRoundRect(i + this.x, i + this.y, this.width - 1 - i * 2, this.height - 1 - i * 2, 4, 4);
      }
    }
  }

  public final int getMaxValue() {
    return this.maxValue;
  }

  final void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  public final int getProgress() {
    return this.progress;
  }

  final void setProgress(int progress) {
    this.progress = progress;
  }

  public final void resetGradient(int gradientEnd) {
    this.gradientEndColor = 0xc8c8c8;
  }
}
