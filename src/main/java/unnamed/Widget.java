/*
 * Widget draws a focusable button in five layers: a background style or fill colour, the wrapped
 * text, a foreground style, then a border of nested rectangles. Each layer takes its selected
 * variant while focused is true. paintContent draws the text from lines kept by wrapText, which it
 * rebuilds only when the text or width changes. The class is not final, and paintContent is a
 * separate, overridable step of paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A button: background colour or sprite, text, foreground sprite and border, drawn with the
 * selected colours, sprites and border while it has the focus.
 */
public class Widget extends Panel {

    String text;

    // 0 left, 1 right, 2 centre; the text is always centred vertically.
    int alignment = 2;

    int verticalOffset;

    int horizontalOffset;

    int selectedBackgroundColor = 0x808080;

    int selectedForegroundColor = 0xffffff;

    int selectedBorderColor = 0xffffff;

    int selectedBorderWidth = 2;

    Style selectedBackground;

    Style selectedForeground;

    // Run on fire for buttons built in Java; XML buttons use their CompletionListener.
    Action listener;

    // Lines of text as last wrapped, for the text and width below.
    private Vector lines;

    private String wrappedText;

    private int wrappedWidth;

    /**
     * Defaults give an 80 by 24 grey button with a one-pixel light border that can take the focus.
     */
    public Widget(String name) {
        super(name);
        width = 80;
        height = 24;
        backgroundColor = 0x404040;
        borderColor = 0xc0c0c0;
        borderWidth = 1;
        focusable = true;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        beginPaint(g);
        g.translate(x, y);

        // A selected style is used only when focused and set; otherwise the plain style, and with
        // neither the matching colour fills the panel unless it is -1.
        Style back = focused && selectedBackground != null ? selectedBackground : background;
        int backColor = focused ? selectedBackgroundColor : backgroundColor;
        if (back != null) {
            back.paint(g);
        } else if (backColor != -1) {
            g.setColor(backColor);
            g.fillRect(0, 0, width, height);
        }

        // The text sits between background and foreground, so a foreground style draws over it.
        paintContent(g);

        Style front = focused && selectedForeground != null ? selectedForeground : overlay;
        if (front != null) {
            front.paint(g);
        }

        // The border is drawn as frameWidth one-pixel rings inward; width 2 on 80x24 draws
        // rectangles (0,0,79,23) and (1,1,77,21).
        int frameWidth = focused ? selectedBorderWidth : borderWidth;
        g.setColor(focused ? selectedBorderColor : borderColor);
        for (int i = 0; i < frameWidth; i++) {
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }

        g.translate(-x, -y);
        endPaint(g);
    }

    /**
     * Draws the text in panel coordinates, wrapped at spaces to the width and aligned.
     */
    void paintContent(Graphics g) {
        if (text == null) {
            return;
        }
        FontSettings font = FontSettings.getInstance();
        // The text is compared by reference, so setting an equal but different String also forces
        // a rewrap.
        if (lines == null || text != wrappedText || width != wrappedWidth) {
            wrapText(font);
        }
        // Every line uses the height of the whole text, measured once.
        int lineHeight = font.getStringHeight(text);
        // The block of lines is centred vertically: height 24 with two lines of 10 starts at (24 -
        // 20) / 2 = 2, then verticalOffset is added.
        int lineY = (height - lines.size() * lineHeight) / 2 + verticalOffset;
        g.setColor(focused ? selectedForegroundColor : foregroundColor);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int lineWidth = font.getStringWidth(line);
            int lineX;
            if (alignment == 0) {
                lineX = horizontalOffset;
            } else if (alignment == 1) {
                lineX = width - lineWidth - horizontalOffset;
            } else {
                // Centred example: width 80 and a 30-pixel line give x = 25, plus
                // horizontalOffset.
                lineX = (width - lineWidth) / 2 + horizontalOffset;
            }
            font.drawString(g, line, lineX, lineY);
            lineY += lineHeight;
        }
    }

    // A word wider than the widget stays alone on its line.
    private void wrapText(FontSettings font) {
        lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // The <= lets the last word, after the final space or with no space at all, be read; "a b"
        // takes "a" (start 0), then "b" (start 2, end 3), then stops at start 4.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            // The first word of a line is taken whatever its width.
            if (line.length() == 0) {
                line.append(word);
            } else if (font.getStringWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line = new StringBuffer(word);
            } else {
                line.append(' ').append(word);
            }
            start = end + 1;
        }
        // The line in progress is always added, so an empty text still gives one empty line.
        lines.addElement(line.toString());
        // The text and width the lines were built for are stored, and paintContent compares
        // against them to skip the next rewrap.
        wrappedText = text;
        wrappedWidth = width;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Shows the key's localised value, or the key itself when localize is false.
     */
    public void setTextKey(String key, boolean localize) {
        if (key == null) {
            setText(null);
        } else {
            setText(localize ? Localizer.localize(key) : key);
        }
    }

    public final void setTextColor(int color) {
        // The foreground colour is used only while unfocused; selectedForegroundColor applies with
        // focus.
        setForegroundColor(color);
    }

    // Java-built buttons' name for the selected border colour.
    public final void setFocusBorderColor(int color) {
        setSelectedBorderColor(color);
    }

    public final void setListener(Action listener) {
        this.listener = listener;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public final void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public final void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
    }

    public final void setSelectedForegroundColor(int color) {
        selectedForegroundColor = color;
    }

    public final void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
    }

    public final void setSelectedBorderSize(int width) {
        selectedBorderWidth = width;
    }

    public final void setSelectedBackground(Style style) {
        selectedBackground = style;
    }

    public final Style getSelectedBackground() {
        return selectedBackground;
    }

    public final void setSelectedForeground(Style style) {
        selectedForeground = style;
    }

    public final Style getSelectedForeground() {
        return selectedForeground;
    }
}
