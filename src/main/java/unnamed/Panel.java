package unnamed;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.CompletionListener;

/**
 * Base of every widget on a Screen: a named rectangle with colours, border, an optional
 * background and foreground sprite, and the event actions read from the menu XML.
 */
public class Panel {

    String name;

    int x;

    int y;

    int width;

    int height;

    boolean visible = true;

    boolean enabled = true;

    boolean focused;

    // Set by the subclasses that take focus; Screen moves focus only among these.
    boolean focusable;

    boolean autoResize;

    // Screen's Layout places only panels with this set; the others keep their x and y.
    boolean autoPosition = true;

    // -1 paints no background.
    int backgroundColor = -1;

    int foregroundColor = 0xffffff;

    int borderColor = 0xffffff;

    int borderWidth;

    Style background;

    // The foreground sprite, drawn over the content.
    Style overlay;

    // When set, drawn by WrappedText instead of its text.
    Renderable contentRenderer;

    // The background sprite, whose frame animation a focused WrappedText runs.
    Style animator;

    boolean clipEnabled;

    int clipX;

    int clipY;

    int clipWidth;

    int clipHeight;

    private CompletionListener actions;

    // The clip saved by beginPaint, put back by endPaint.
    private int savedClipX;

    private int savedClipY;

    private int savedClipWidth;

    private int savedClipHeight;

    // Assigns fields only: subclasses such as WrappedText lay out in their setters.
    public Panel(String name) {
        this.name = name;
    }

    /**
     * Background colour, background sprite, foreground sprite and border; nothing when invisible.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        paintBackgroundLayer(g);
        g.translate(x, y);
        if (background != null) {
            background.paint(g);
        }
        paintOverlayAndBorder(g);
        g.translate(-x, -y);
        paintFrame(g);
    }

    /**
     * The overlay sprite, then the border, in panel coordinates.
     */
    final void paintOverlayAndBorder(Graphics g) {
        if (overlay != null) {
            overlay.paint(g);
        }
        g.setColor(borderColor);
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }
    }

    /**
     * Saves the clip, which endPaint puts back.
     */
    final void beginPaint(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
    }

    final void endPaint(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    /**
     * Opens a paint in screen coordinates: saves the clip and fills the background colour.
     * paintFrame closes it.
     */
    final void paintBackgroundLayer(Graphics g) {
        beginPaint(g);
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
    }

    final void paintFrame(Graphics g) {
        endPaint(g);
    }

    /**
     * Opens a paint in panel coordinates (WrappedText): saves the clip; drawOverlays closes it.
     */
    final void drawBackground(Graphics g) {
        beginPaint(g);
    }

    /**
     * Draws the foreground sprite, then puts back the clip saved by drawBackground.
     */
    final void drawOverlays(Graphics g) {
        if (overlay != null) {
            overlay.paint(g);
        }
        endPaint(g);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public final void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public final void setAutoPosition(boolean autoPosition) {
        this.autoPosition = autoPosition;
    }

    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public final void setForegroundColor(int color) {
        foregroundColor = color;
    }

    public final void setBorderColor(int color) {
        borderColor = color;
    }

    public final void setBorderWidth(int width) {
        borderWidth = width;
    }

    // The loader's name for setBorderWidth.
    public final void setBorderSize(int width) {
        setBorderWidth(width);
    }

    public final void setBackground(Style style) {
        setStyle(style);
    }

    public final Style getBackground() {
        return background;
    }

    public final void setForeground(Style style) {
        overlay = style;
    }

    public final Style getForeground() {
        return overlay;
    }

    /**
     * Sets the background sprite; with auto resize on, the panel takes the sprite's size.
     */
    public void setStyle(Style style) {
        background = style;
        animator = style;
        if (autoResize && style != null) {
            setSize(style.getWidth(), style.getHeight());
        }
    }

    public final void setEventListener(CompletionListener listener) {
        actions = listener;
    }

    public final CompletionListener getActions() {
        return actions;
    }
}
