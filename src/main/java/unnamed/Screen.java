package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.CompletionListener;

/**
 * A menu screen: widgets placed by a Layout and drawn in the order added, with the screen's
 * font, writer type and text orientation. Up and down move the focus among the focusable
 * widgets, left and right change an option button, fire performs the focused widget.
 */
public class Screen implements ScreenView {

    private String name;

    // -1 fills nothing: the canvas is cleared with the menu XML's bgColor before each frame.
    private int backgroundColor;

    private Vector widgets = new Vector();

    private Layout layout = new Layout();

    // Set when the widgets or the layout changed: the next frame lays them out again.
    private boolean layoutPending;

    private String font;

    // -1: left as FontSettings has it.
    private int textOrientation = -1;

    private int writerType = -1;

    private CompletionListener actions;

    // Index in widgets of the focused one, -1 for none.
    private int focusIndex = -1;

    public Screen(String name) {
        this(name, -1);
    }

    public Screen(String name, int backgroundColor) {
        this.name = name;
        this.backgroundColor = backgroundColor;
    }

    public final String getName() {
        return name;
    }

    public final void addWidget(Panel widget) {
        // an element the loader passed over gives no widget
        if (widget == null) {
            return;
        }
        widgets.addElement(widget);
        layoutPending = true;
    }

    // null when none has the name.
    public final Panel getWidget(String widgetName) {
        for (int i = 0; i < widgets.size(); i++) {
            Panel p = (Panel) widgets.elementAt(i);
            if (p.name.equals(widgetName)) {
                return p;
            }
        }
        return null;
    }

    public final void setLayout(int type) {
        Layout l = new Layout();
        l.setType(type);
        setLayout(l);
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
        layoutPending = true;
    }

    public final void setFont(String font) {
        this.font = font;
    }

    public final void setTextOrientation(int orientation) {
        textOrientation = orientation;
    }

    public final void setWriterType(int type) {
        writerType = type;
    }

    public final void setListener(CompletionListener listener) {
        actions = listener;
    }

    public final CompletionListener getActions() {
        return actions;
    }

    /**
     * Runs the screen's on_shown action; null without a listener.
     */
    public final Runnable getOnEnter() {
        if (actions == null) {
            return null;
        }
        return new Runnable() {
            public void run() {
                actions.onEvent(5);
            }
        };
    }

    public final void drawFrame(Graphics g) {
        if (layoutPending) {
            layoutPending = false;
            layout.arrange(widgets);
        }
        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();

        FontSettings fonts = FontSettings.getInstance();
        fonts.saveState();
        if (font != null) {
            fonts.setFont(font);
        }
        if (writerType != -1) {
            fonts.setWriterType(writerType);
        }
        if (textOrientation != -1) {
            fonts.setTransform(textOrientation);
        }

        g.setClip(0, 0, w, h);
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, w, h);
        }
        for (int i = 0; i < widgets.size(); i++) {
            Panel p = (Panel) widgets.elementAt(i);
            if (p.visible) {
                // A widget may leave its own clip set.
                g.setClip(0, 0, w, h);
                p.paint(g);
            }
        }
        g.setClip(0, 0, w, h);

        fonts.restoreState();
    }

    /**
     * Runs the screen's on_close action.
     */
    public final void dismiss(int transition) {
        if (actions != null) {
            actions.onComplete();
        }
    }

    /**
     * Lays the widgets out afresh and, when none has it, gives the focus to the first focusable
     * one.
     */
    public final void onShow(int transition) {
        layoutPending = true;
        if (focusIndex < 0 || focusIndex >= widgets.size() || !canFocus(focusIndex)) {
            focusIndex = -1;
            moveFocus(1);
        }
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
    }

    /**
     * A tap on a focusable widget focuses and performs it; the topmost one wins.
     */
    public final void onPointerClicked(int x, int y) {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            Panel p = (Panel) widgets.elementAt(i);
            if (canFocus(i) && x >= p.x && x < p.x + p.width && y >= p.y && y < p.y + p.height) {
                setFocus(i);
                perform(p);
                return;
            }
        }
    }

    /**
     * Key codes: 202/221 up, 208/222 down, 204/223 left, 206/224 right, 205/225 fire. A focused
     * text in its scrolling (dashed) state takes the key first and keeps it while it stays so.
     */
    public final void keyPressed(int code) {
        Panel focused = focusIndex >= 0 && focusIndex < widgets.size() ? (Panel) widgets.elementAt(focusIndex) : null;
        if (focused instanceof WrappedText && ((WrappedText) focused).isDashed()) {
            ((WrappedText) focused).handleKey(code);
            if (((WrappedText) focused).isDashed()) {
                return;
            }
        }
        switch (code) {
            case 202:
            case 221:
                moveFocus(-1);
                break;
            case 208:
            case 222:
                moveFocus(1);
                break;
            case 204:
            case 223:
            case 206:
            case 224:
                if (focused instanceof OptionButton) {
                    ((OptionButton) focused).changeOption(code == 204 || code == 223 ? -1 : 1);
                    fire(focused, 4);
                }
                break;
            case 205:
            case 225:
                perform(focused);
                break;
        }
    }

    private boolean canFocus(int index) {
        Panel p = (Panel) widgets.elementAt(index);
        return p.focusable && p.visible && p.enabled;
    }

    // To the next focusable widget in the direction (1 down, -1 up), wrapping around.
    private void moveFocus(int direction) {
        int n = widgets.size();
        int i = focusIndex >= 0 ? focusIndex : (direction > 0 ? -1 : 0);
        for (int k = 0; k < n; k++) {
            i = (i + direction + n) % n;
            if (canFocus(i)) {
                setFocus(i);
                return;
            }
        }
    }

    // A text that gets the focus starts in its scrolling state.
    private void setFocus(int index) {
        if (index != focusIndex) {
            if (focusIndex >= 0 && focusIndex < widgets.size()) {
                Panel old = (Panel) widgets.elementAt(focusIndex);
                old.setFocused(false);
                fire(old, 3);
            }
            focusIndex = index;
            Panel p = (Panel) widgets.elementAt(index);
            p.setFocused(true);
            fire(p, 2);
        }
        Panel p = (Panel) widgets.elementAt(index);
        if (p instanceof WrappedText) {
            ((WrappedText) p).setDashed(true);
        }
    }

    // A Java-built button's Action, then the XML action_performed action.
    private static void perform(Panel p) {
        if (p == null) {
            return;
        }
        if (p instanceof Widget && ((Widget) p).listener != null) {
            ((Widget) p).listener.action();
        }
        fire(p, 1);
    }

    private static void fire(Panel p, int event) {
        if (p.getActions() != null) {
            p.getActions().onEvent(event);
        }
    }
}
