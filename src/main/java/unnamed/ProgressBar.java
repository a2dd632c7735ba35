package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar showing a value from 0 to 100. Types: 10 ANIMATION (a block sweeping to and fro),
 * 11 BOX_FILL (a box filled from the left), 12 CIRCULAR_FILL (a pie), 13 CIRCULAR_LINE (an arc).
 * Colour modes: 11 plain foreground colour, 101 FADE (from the background colour to the foreground
 * colour as the value grows), 102 GRADIENT (BOX_FILL only: from the background colour at the left
 * to the foreground colour at the right). The fill lies inside the margin, moved by the fill
 * offset. A background colour equal to the transparent colour is not painted.
 */
public final class ProgressBar extends Panel {

    private int value;

    private int type = 11;

    private int colorMode = 11;

    private int margin;

    private int fillOffsetX;

    private int fillOffsetY;

    private int transparentColor = -1;

    // Frames drawn, for the ANIMATION sweep.
    private int tick;

    public ProgressBar(String name) {
        super(name);
    }

    public final void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setFillOffset(int x, int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    public final int getFillOffsetX() {
        return fillOffsetX;
    }

    public final int getFillOffsetY() {
        return fillOffsetY;
    }

    public final void setTransparentColor(int color) {
        transparentColor = color;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        beginPaint(g);
        g.translate(x, y);
        if (background != null) {
            background.paint(g);
        } else if (backgroundColor != -1 && backgroundColor != transparentColor) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }

        int fx = margin + fillOffsetX;
        int fy = margin + fillOffsetY;
        int fw = width - margin * 2;
        int fh = height - margin * 2;
        int fillColor = foregroundColor;
        if (colorMode == 101) {
            fillColor = Effect.blend(foregroundColor, backgroundColor, value, 100);
        }
        g.setColor(fillColor);
        switch (type) {
            case 10: {
                // a block a fifth of the width, one step of 1/20 of the way per frame
                int block = fw / 5;
                int step = tick % 40;
                int pos = step < 20 ? step : 40 - step;
                g.fillRect(fx + (fw - block) * pos / 20, fy, block, fh);
                tick++;
                break;
            }
            case 12:
                g.fillArc(fx, fy, fw, fh, 90, -value * 360 / 100);
                break;
            case 13:
                g.drawArc(fx, fy, fw, fh, 90, -value * 360 / 100);
                break;
            default: {
                int filled = fw * value / 100;
                if (colorMode == 102 && fw > 0) {
                    for (int i = 0; i < filled; i++) {
                        g.setColor(Effect.blend(foregroundColor, backgroundColor, i, fw));
                        g.drawLine(fx + i, fy, fx + i, fy + fh - 1);
                    }
                } else {
                    g.fillRect(fx, fy, filled, fh);
                }
                break;
            }
        }

        paintOverlayAndBorder(g);
        g.translate(-x, -y);
        endPaint(g);
    }
}
