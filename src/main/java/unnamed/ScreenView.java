package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What ScreenManager shows: a widget Screen or a VideoScreen.
 */
public interface ScreenView {
    String getName();

    void drawFrame(Graphics g);

    void dismiss(int transition);

    void onShow(int transition);

    void onPointerPressed(int x, int y);

    void onPointerReleased(int x, int y);

    void onPointerClicked(int x, int y);
}
