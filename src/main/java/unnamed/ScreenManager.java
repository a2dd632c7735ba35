package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the screens by name and the current one, which it paints and hands the keys and taps to.
 */
public final class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    private Vector screens = new Vector();

    private ScreenView current;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
    }

    /**
     * Replaces a screen of the same name. The flag is taken as the loader passes it (true for
     * menu and video screens, false for the loading and pause screens); both kinds are kept alike.
     */
    public final void addScreen(ScreenView screen, boolean menuScreen) {
        for (int i = 0; i < screens.size(); i++) {
            if (((ScreenView) screens.elementAt(i)).getName().equals(screen.getName())) {
                screens.setElementAt(screen, i);
                return;
            }
        }
        screens.addElement(screen);
    }

    /**
     * Makes the named screen current and calls its onShow(0); nothing when it is current already
     * or unknown. The old screen is not dismissed. The screen is current before onShow runs, so a
     * show called from there comes back at once.
     */
    public final void show(String name) {
        ScreenView screen = getScreen(name);
        if (screen == null || screen == current) {
            return;
        }
        current = screen;
        screen.onShow(0);
    }

    public final void show(Screen screen, boolean menuScreen) {
        addScreen(screen, menuScreen);
        show(screen.getName());
    }

    // null before the first show.
    public final String getCurrent() {
        return current == null ? null : current.getName();
    }

    public final ScreenView getScreen(String name) {
        for (int i = 0; i < screens.size(); i++) {
            ScreenView screen = (ScreenView) screens.elementAt(i);
            if (screen.getName().equals(name)) {
                return screen;
            }
        }
        return null;
    }

    public final void paint(Graphics g) {
        ScreenView screen = current;
        if (screen != null) {
            screen.drawFrame(g);
        }
    }

    // Only widget screens take keys.
    public final void keyPressed(int code) {
        ScreenView screen = current;
        if (screen instanceof Screen) {
            ((Screen) screen).keyPressed(code);
        }
    }

    public final void pointerClicked(int x, int y) {
        ScreenView screen = current;
        if (screen != null) {
            screen.onPointerClicked(x, y);
        }
    }
}
