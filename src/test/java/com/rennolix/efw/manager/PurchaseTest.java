/*
 * Walks the emulated user through the demo intro, the purchase screens, quitting and relaunching,
 * checking texts, engine state and what the SMS connection recorded. Connection's static switches
 * hold and deliver decide what happens to each message, and its tries, sent and open records
 * report it. Tests run in name order on shared state: a returns to the demo intro, b relaunches
 * onto it, c ends on the activation screen with the game stopped, and d buys from there. The
 * static helpers at the end are shared with PauseTest.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.cldc.sms.Connection;

import com.rennolix.runvirusrun.main.GameScene;
import com.rennolix.runvirusrun.main.GameState;

import unnamed.Panel;
import unnamed.Screen;
import unnamed.ScreenManager;

/**
 * The demo, the purchase and the activation, in the order a user meets them (one MIDlet per JVM,
 * so the tests run by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    static EMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
    }

    @Test
    public void a_buyAndContinueEndOnTheDeliveryFailedScreenAndOkGoesBack() throws Exception {
        choose("demointro", "buy");
        Screen activation = current("activationscreen");
        assertNotNull(activation.getWidget("name"));
        assertNotNull(activation.getWidget("desc1"));
        assertNotNull(activation.getWidget("price"));
        // a second press while the message is on its way sends nothing more
        Connection.hold(true);
        choose("activationscreen", "continue");
        // Holding the connection keeps the first try under way, so the second fire press below
        // comes during it.
        Emulator.waitUntil("the first try", new Emulator.Check() {
            public boolean done() {
                return Connection.tries.size() == 1;
            }
        });
        Emulator.press(Canvas.KEY_NUM5);
        // Released after the extra press so the remaining tries can fail and the failure screen
        // appear.
        Connection.hold(false);
        Screen failed = current("activatedscreen");
        assertEquals(midlet.getProperties().buyFail, text(failed.getWidget("activatedlabel")));
        assertNull(failed.getWidget("activatedlabel2"));
        // buy-trycount tries, each to the buy-phone property as it is (no decoding)
        assertEquals(midlet.getProperties().buyTryCount, Connection.tries.size());
        assertEquals("sms://" + midlet.getProperties().buyPhone, Connection.tries.lastElement());
        assertEquals("each failed try closes its connection", 0, Connection.open);
        assertEquals(0, AppFrame.getInstance().buyState);
        // A failed purchase stores no Mode setting and leaves the buy state at 0.
        assertNull(midlet.getSettings().getValue("Mode"));
        choose("activatedscreen", "startgame");
        Emulator.waitForScreen("demointro");
    }

    @Test
    public void b_quitEndsTheMidlet() throws Exception {
        choose("demointro", "quit");
        Emulator.waitUntil("the MIDlet to end", new Emulator.Check() {
            public boolean done() {
                // The MIDlet has ended once the emulator's current MIDlet is no longer this
                // instance.
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        // Nothing was bought, so the relaunch must come back on the demo intro.
        midlet = relaunch(midlet, "demointro");
    }

    @Test
    public void c_theDemoStopsAtItsDurationOnTheActivationScreen() throws Exception {
        playGame();
        // Cutting the demo duration to 1 second on a running game sends it to the activation
        // screen with the frame loop and game state paused.
        midlet.demoDuration = 1;
        Emulator.waitForScreen("activationscreen");
        assertEquals(0, midlet.gameState.state);
        assertTrue(midlet.frameLoop.isPaused());
        assertTrue(GameState.getInstance().isPaused());
        // a failed purchase goes back to the activation screen; the game stays stopped
        choose("activationscreen", "continue");
        choose("activatedscreen", "startgame");
        Emulator.waitForScreen("activationscreen");
        assertTrue(midlet.frameLoop.isPaused());
        assertEquals(0, midlet.gameState.state);
    }

    @Test
    public void d_aPurchaseStoresTheFullVersionResumesTheGameAndSkipsTheDemoIntro() throws Exception {
        // From here every message is delivered, so continue succeeds.
        Connection.deliver = true;
        // Where the clock stopped in c; the wait below needs it 2 past the later of this and the
        // demo duration, proving the game went on beyond where the demo stops.
        final int stopped = GameScene.time;
        choose("activationscreen", "continue");
        Screen paid = current("activatedscreen");
        assertEquals(midlet.getProperties().buySuccess, text(paid.getWidget("activatedlabel")));
        assertEquals(midlet.getProperties().buySuccess2, text(paid.getWidget("activatedlabel2")));
        assertEquals(midlet.getProperties().buySuccess3, text(paid.getWidget("activatedlabel3")));
        assertEquals(midlet.getProperties().buyMessage, Connection.sent.lastElement());
        assertEquals(1, AppFrame.getInstance().buyState);
        choose("activatedscreen", "startgame");
        // the game goes on from where it stopped, past the demo duration
        Emulator.waitUntil("the clock to go on", new Emulator.Check() {
            public boolean done() {
                return GameScene.time >= Math.max(stopped, midlet.demoDuration) + 2;
            }
        });
        assertEquals(1, midlet.gameState.state);
        assertFalse(midlet.frameLoop.isPaused());

        midlet.quit();
        // After a quit and relaunch the stored purchase skips the demo intro and the buy state
        // reads 1 again.
        midlet = relaunch(midlet, "mainmenuscreen");
        assertEquals(1, AppFrame.getInstance().buyState);
    }

    // Starts the MIDlet again in the same emulator (and record store), as the host's launcher does.
    static EMidlet relaunch(final EMidlet old, final String first) throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // The new instance is ready once it differs from the old one, has a canvas, shows the
        // expected first screen and accepts input.
        Emulator.waitUntil("the second start on " + first, new Emulator.Check() {
            public boolean done() {
                EMidlet m = EMidlet.getInstance();
                return m != old && m.canvas != null && first.equals(ScreenManager.getInstance().getCurrent())
                        && !m.gameState.inputLocked;
            }
        });
        return EMidlet.getInstance();
    }

    // From the demo intro through the intro to a running game.
    static void playGame() throws Exception {
        // The first play leaves the demo intro for the main menu, the second starts the game.
        choose("demointro", "play");
        choose("mainmenuscreen", "play");
        waitForGame();
    }

    static void waitForGame() throws Exception {
        Emulator.waitUntil("the game", new Emulator.Check() {
            public boolean done() {
                EngineState st = EMidlet.getInstance().gameState;
                // State 1 with input unlocked counts as the game running and taking keys.
                return st.state == 1 && !st.inputLocked;
            }
        });
    }

    static Screen current(String name) throws Exception {
        Emulator.waitForScreen(name);
        return (Screen) ScreenManager.getInstance().getScreen(name);
    }

    // Moves the focus to the widget with the down key, then fires it.
    static void choose(String screen, String widget) throws Exception {
        Panel w = current(screen).getWidget(widget);
        // Gives up after 10 down presses; the assert then names the widget that never got the
        // focus.
        for (int i = 0; i < 10 && !w.isFocused(); i++) {
            Emulator.press(Canvas.KEY_NUM8);
        }
        assertTrue(widget + " focused", w.isFocused());
        Emulator.press(Canvas.KEY_NUM5);
    }

    static String text(Panel label) throws Exception {
        // Looks the field up on Widget itself, since getDeclaredField on a subclass does not find
        // fields declared in its parent.
        java.lang.reflect.Field f = unnamed.Widget.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(label);
    }
}
