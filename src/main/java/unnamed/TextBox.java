package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box showing one line of text (the menu XML's initial_text), cut to the maximum size.
 */
public final class TextBox extends Panel {

    private String text;

    // Left padding of the text.
    private int charOffsetX;

    // Padding above and below the text, for updateHeight.
    private int charOffsetY;

    // Extra downward shift of the text.
    private int textCharOffsetY;

    // 0: no limit.
    private int maxTextSize;

    public TextBox(String name) {
        super(name);
    }

    public final void setCharOffsetX(int offset) {
        charOffsetX = offset;
    }

    public final void setCharOffsetY(int offset) {
        charOffsetY = offset;
    }

    public final void setTextCharOffsetY(int offset) {
        textCharOffsetY = offset;
    }

    public final void setMaxTextSize(int size) {
        maxTextSize = size;
        setText(text);
    }

    public final void setText(String text) {
        if (text != null && maxTextSize > 0 && text.length() > maxTextSize) {
            text = text.substring(0, maxTextSize);
        }
        this.text = text;
    }

    /**
     * One line of the current font plus the padding above and below.
     */
    public final void updateHeight() {
        setSize(width, FontSettings.getInstance().getStringHeight(text == null ? " " : text) + charOffsetY * 2);
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        paintBackgroundLayer(g);
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        if (background != null) {
            background.paint(g);
        }
        if (text != null) {
            g.setColor(foregroundColor);
            FontSettings.getInstance().drawString(g, text, charOffsetX, charOffsetY + textCharOffsetY);
        }
        paintOverlayAndBorder(g);
        g.translate(-x, -y);
        paintFrame(g);
    }
}
