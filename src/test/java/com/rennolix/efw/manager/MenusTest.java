/*
 * Exercises the menus loaded from the menu XML through key presses in the emulator: focus, screen
 * changes, automatic layout, localized texts, label scrolling, option buttons, tweens and text
 * offsets. Tests run in name order on one shared emulator. Each starts with toMainMenu, which
 * comes from the demo intro or from a screen a failed test left, and those that open another
 * screen return to the main menu. Private widget state such as line positions, scroll progress and
 * texts is read through field, which walks up the class chain, and panel pixels are compared
 * through shot.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Localizer;
import unnamed.OptionButton;
import unnamed.Panel;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Style;
import unnamed.TweenManager;
import unnamed.WrappedText;

/**
 * The menus built from the shipped menu XML, driven with the keys. Every test starts and ends on
 * the main menu; the first one (by name) comes there from the demo intro.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {
    /**
     * Number keys for up, down, right and fire; left and a second up come from the canvas's
     * game-action codes in the tests.
     */
    private static final int UP = Canvas.KEY_NUM2;
    private static final int DOWN = Canvas.KEY_NUM8;
    private static final int RIGHT = Canvas.KEY_NUM6;
    private static final int FIRE = Canvas.KEY_NUM5;
    private static final String MAIN = "mainmenuscreen";

    @BeforeClass
    public static void startTheGame() throws Exception {
        Emulator.start();
    }

    private static Screen screen(String name) {
        return (Screen) ScreenManager.getInstance().getScreen(name);
    }

    private static Panel widget(String screen, String id) {
        return screen(screen).getWidget(id);
    }

    // Presses down until the widget has the focus (a focused long text scrolls to its end first).
    private static void focus(String screen, String id) {
        Panel p = widget(screen, id);
        // Gives up after 30 presses, enough to get past a long text that first scrolls through
        // itself; the assert then names the widget.
        for (int i = 0; i < 30 && !p.isFocused(); i++) {
            Emulator.press(DOWN);
        }
        assertTrue(id + " gets the focus", p.isFocused());
    }

    private static void open(String from, String button, String to) throws Exception {
        focus(from, button);
        Emulator.press(FIRE);
        Emulator.waitForScreen(to);
    }

    // From the demo intro through Play, or from a screen left by a failed test through its back.
    private static void toMainMenu() throws Exception {
        String current = ScreenManager.getInstance().getCurrent();
        // Only a screen with a back widget can be left this way; otherwise the final wait fails
        // unless the main menu is already shown.
        if ("demointro".equals(current)) {
            open("demointro", "play", MAIN);
        } else if (!MAIN.equals(current) && widget(current, "back") != null) {
            open(current, "back", MAIN);
        }
        Emulator.waitForScreen(MAIN);
    }

    private static Object field(Object o, String name) throws Exception {
        // Tries the runtime class and then each superclass, since widget fields such as text and
        // lineY may be declared in a parent; the lookup error is rethrown once the class with no
        // superclass has failed too.
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    private static int firstWordY(Panel label) throws Exception {
        return ((int[]) field(label, "lineY"))[0];
    }

    private static int progress(Panel label) throws Exception {
        // Reads progress from the label's scrollBar object, so both nested lookups must succeed.
        return ((Integer) field(field(label, "scrollBar"), "progress")).intValue();
    }

    // The panel's pixels as it paints itself; two paints that agree, since the canvas thread
    // sets the shared font settings while it paints.
    private static int[] shot(Panel p) {
        int[] last = null;
        for (int i = 0; i < 20; i++) {
            Image image = Image.createImage(240, 320);
            p.paint(image.getGraphics());
            // Copies only the panel's rectangle out of the full 240x320 image, so pixels around it
            // stay out of the comparison.
            int[] rgb = new int[p.getWidth() * p.getHeight()];
            image.getRGB(rgb, 0, p.getWidth(), p.getX(), p.getY(), p.getWidth(), p.getHeight());
            // On the first pass last is null and Arrays.equals is false, so at least two paints
            // happen; with no matching pair in 20 the latest one is returned.
            if (Arrays.equals(rgb, last)) {
                return rgb;
            }
            last = rgb;
        }
        return last;
    }

    @Test
    public void demoIntroPlayGoesThroughTheIntroToTheMainMenu() throws Exception {
        // Name order makes this the first test, so the emulator is still on the screen it started
        // on.
        assertEquals("demointro", ScreenManager.getInstance().getCurrent());
        toMainMenu();
        assertTrue(widget(MAIN, "play").isFocused());
    }

    @Test
    public void eachScreenOpensFromTheMainMenuAndItsBackButtonReturns() throws Exception {
        toMainMenu();
        // Each of these main menu button ids equals the name of the screen it opens.
        String[] screens = {"options", "about", "messages"};
        for (int i = 0; i < screens.length; i++) {
            open(MAIN, screens[i], screens[i]);
            open(screens[i], "back", MAIN);
        }
    }

    @Test
    public void focusMovesWithTheKeysAndTheFocusedButtonLooksDifferent() throws Exception {
        toMainMenu();
        focus(MAIN, "options");
        Panel options = widget(MAIN, "options");
        // Taken while focused, so the repaint after moving away must differ and the one after
        // coming back must match exactly.
        int[] focused = shot(options);
        Emulator.press(DOWN);
        assertTrue(widget(MAIN, "about").isFocused());
        assertFalse(options.isFocused());
        assertFalse(Arrays.equals(focused, shot(options)));
        // the host's UP game action goes back, as 2 does
        Emulator.press(EMidlet.getInstance().canvas.getKeyCode(Canvas.UP));
        assertTrue(options.isFocused());
        assertTrue(Arrays.equals(focused, shot(options)));
    }

    @Test
    public void layoutPlacesTheAutoPositionedWidgetsAsItsTypeSays() throws Exception {
        toMainMenu();
        // vertical_center in 0,90 240x200: four 140x22 buttons, centred, 22 pixels around each
        final Panel play = widget(MAIN, "play");
        // Waits for the layout to be applied. Centring 140 in 240 gives x 50; the first button
        // sits 22 below y 90 at 112, and each later one 22 high plus a 22 gap, 44, lower: 112,
        // 156, 200, 244.
        Emulator.waitUntil("the main menu layout", new Emulator.Check() {
            public boolean done() {
                return play.getY() == 112;
            }
        });
        String[] buttons = {"play", "options", "about", "messages"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(50, widget(MAIN, buttons[i]).getX());
            assertEquals(112 + 44 * i, widget(MAIN, buttons[i]).getY());
        }
        // auto_pos false keeps the XML's place
        assertEquals(24, widget(MAIN, "logo").getY());

        open(MAIN, "options", "options");
        // vertical_left in 10,30 220x280: 22, 200 and 22 high, 9 pixels around each
        final Panel sound = widget("options", "sound");
        final Panel back = widget("options", "back");
        Emulator.waitUntil("the options layout", new Emulator.Check() {
            public boolean done() {
                // From y 30: sound at 30 + 9 = 39, the 200-high help text at 39 + 22 + 9 = 70,
                // back at 70 + 200 + 9 = 279; 22 + 200 + 22 plus four gaps of 9 fill the 280.
                return sound.getX() == 10 && sound.getY() == 39 && back.getX() == 10 && back.getY() == 279;
            }
        });
        assertEquals(70, widget("options", "helptext").getY());
        open("options", "back", MAIN);
    }

    @Test
    public void localizedTextsOfTheConfiguredLanguageFileAppear() throws Exception {
        toMainMenu();
        // Checks the configured language path, then that widgets on three screens carry its
        // strings, read without opening those screens.
        assertEquals("/res/lang/en.txt", Localizer.languagePath);
        assertEquals("Play", field(widget(MAIN, "play"), "text"));
        assertEquals("Press 5 to select", field(widget(MAIN, "hint"), "text"));
        assertEquals("Options", field(widget("options", "opttitle"), "text"));
        assertEquals("Back", field(widget("about", "back"), "text"));
    }

    @Test
    public void longLabelScrollsWithUpAndDownAndAutoScrollsBackToItsTop() throws Exception {
        toMainMenu();
        open(MAIN, "options", "options");
        final Panel help = widget("options", "helptext");
        // At its top means scroll progress 0 and the first line at its vertical offset of 1.
        Emulator.Check atTop = new Emulator.Check() {
            public boolean done() throws Exception {
                return progress(help) == 0 && firstWordY(help) == 1;
            }
        };
        // unfocused, it scrolls by itself and starts over at its top (vertical_offset 1)
        Emulator.waitUntil("the help text at its top", atTop);
        focus("options", "helptext");
        // Once focused, the keys scroll the text: one down moves each line up 14 pixels and one up
        // undoes it.
        int y = firstWordY(help);
        Emulator.press(DOWN);
        assertEquals(y - 14, firstWordY(help));
        Emulator.press(UP);
        assertEquals(y, firstWordY(help));
        assertTrue("the keys scroll rather than move the focus", help.isFocused());

        // down to its end and on to the back button: it scrolls by itself again from its top
        focus("options", "back");
        // Moving the focus away restarts the automatic scroll, so the label is awaited back at its
        // top before back is fired.
        Emulator.waitUntil("the help text back at its top", atTop);
        Emulator.press(FIRE);
        Emulator.waitForScreen(MAIN);

        // one placed lower down than it is high scrolls by itself too
        WrappedText low = new WrappedText("low", "help_text");
        low.setSize(220, 30);
        low.setPosition(10, 250);
        low.setScrollStep(2);
        // With a scroll step of 2, five direct paints must leave the first line exactly one step,
        // 2 pixels, higher.
        y = firstWordY(low);
        for (int i = 0; i < 5; i++) {
            low.paint(Image.createImage(240, 320).getGraphics());
        }
        assertEquals(y - 2, firstWordY(low));
    }

    @Test
    public void optionChangeShowsTheNextOptionAndFiresOnValueChange() throws Exception {
        toMainMenu();
        open(MAIN, "options", "options");
        focus("options", "sound");
        OptionButton sound = (OptionButton) widget("options", "sound");
        // The selected foreground is the arrow style whose x the optarrow tween moves.
        final Style arrow = sound.getSelectedForeground();
        // the arrow's tween stopped, and two frames later it no longer moves
        new MenuAction(null, "SETANIMATIONENABLED", "optarrow|false").execute();
        // Each pass waits for the tween clock to change once, so x is read two frames after the
        // stop.
        for (int i = 0; i < 2; i++) {
            final int time = TweenManager.getInstance().getTime();
            Emulator.waitUntil("a frame", new Emulator.Check() {
                public boolean done() {
                    return TweenManager.getInstance().getTime() != time;
                }
            });
        }
        final int x = arrow.getX();

        Emulator.press(RIGHT);
        // One right press moves to the next option key and updates the shown text.
        assertEquals("opt_sound_off", sound.getSelectedKey());
        assertEquals("Sound: off", field(sound, "text"));
        // on_value_change: SETANIMATIONENABLED optarrow
        Emulator.waitUntil("the arrow moving again", new Emulator.Check() {
            public boolean done() {
                return arrow.getX() != x;
            }
        });
        // The canvas's LEFT game-action code goes back to the previous option, leaving sound on
        // for later tests.
        Emulator.press(EMidlet.getInstance().canvas.getKeyCode(Canvas.LEFT));
        assertEquals("opt_sound_on", sound.getSelectedKey());
        open("options", "back", MAIN);
    }

    @Test
    public void tweensMoveBlinkAndStopTheirWidgetsOverTime() throws Exception {
        toMainMenu();
        // sparkle: the logo's foreground runs from x 0 to 192; hintblink shows the hint for 1200
        // of every 2000 ms
        final Style sparkle = widget(MAIN, "logo").getForeground();
        final Panel hint = widget(MAIN, "hint");
        // The sparkle must be seen both below 60 and above 150, so it is moving across and not
        // standing still.
        Emulator.waitUntil("the sparkle at the left", new Emulator.Check() {
            public boolean done() {
                return sparkle.getX() < 60;
            }
        });
        Emulator.waitUntil("the sparkle at the right", new Emulator.Check() {
            public boolean done() {
                return sparkle.getX() > 150;
            }
        });
        // Waiting for hidden and then shown covers a full blink of the hint.
        Emulator.waitUntil("the hint hidden", new Emulator.Check() {
            public boolean done() throws Exception {
                return !((Boolean) field(hint, "visible")).booleanValue();
            }
        });
        Emulator.waitUntil("the hint shown", new Emulator.Check() {
            public boolean done() throws Exception {
                return ((Boolean) field(hint, "visible")).booleanValue();
            }
        });

        // aboutslide, enabled on_shown, slides the title in from x -200 to 20 and then turns
        // itself off
        // opened early in the tweens' 2000 ms loop, so the slide is seen
        focus(MAIN, "about");
        // Opening between 100 and 1000 ms into the 2000 ms loop leaves time to see the title
        // before it reaches its end.
        Emulator.waitUntil("an early time", new Emulator.Check() {
            public boolean done() {
                return TweenManager.getInstance().getTime() > 100 && TweenManager.getInstance().getTime() < 1000;
            }
        });
        Emulator.press(FIRE);
        Emulator.waitForScreen("about");
        final Panel title = widget("about", "abouttitle");
        Emulator.waitUntil("the title sliding in", new Emulator.Check() {
            public boolean done() {
                return title.getX() < 0;
            }
        });
        Emulator.waitUntil("the title at its end", new Emulator.Check() {
            public boolean done() {
                // 19 is where the title is expected to come to rest.
                return title.getX() == 19;
            }
        });
        // Waits into a later stretch of the loop; the title still at 19 then shows the slide
        // switched itself off instead of starting again.
        Emulator.waitUntil("the next loop", new Emulator.Check() {
            public boolean done() {
                return TweenManager.getInstance().getTime() > 500 && TweenManager.getInstance().getTime() < 1500;
            }
        });
        assertEquals(19, title.getX());
        open("about", "back", MAIN);
    }

    @Test
    public void wrappedTextAppliesItsOffsetsAndStartsEachLineAtTheLeftOffset() throws Exception {
        toMainMenu();
        // vertical_offset 1, horizontal_offset 2 (the hint is centred across)
        assertEquals(1, firstWordY(widget(MAIN, "hint")));
        Panel list = widget("messages", "listlabel");
        ((WrappedText) list).setText("1. first \n 2. second");
        int[] x = (int[]) field(list, "lineX");
        // Both the first line and the line after the break start at the horizontal offset, 2.
        assertEquals(2, x[0]);
        assertEquals("the line after a line break", 2, x[3]);
    }
}
