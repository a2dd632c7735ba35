package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A backdrop for the screens built in Java. Mode 2 fills its bounds with a dark colour; other
 * modes draw nothing. Its bounds default to the whole display and the layout leaves it in place.
 */
public final class Background extends Panel {

    private static final int DARK = 0x202020;

    private int mode;

    public Background() {
        super("background");
        autoPosition = false;
        width = Display.getInstance().getWidth();
        height = Display.getInstance().getHeight();
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public final void paint(Graphics g) {
        if (!visible || mode != 2) {
            return;
        }
        g.setColor(DARK);
        g.fillRect(x, y, width, height);
    }
}
