package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything a panel can draw in its place.
 */
public interface Renderable {
    void paint(Graphics g);
}
