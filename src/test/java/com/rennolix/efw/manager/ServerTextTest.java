/*
 * Serves text files from a local TextServer on a free port and checks that the game's URL requests
 * put the served text, or its error text, into the messages screen's labels and the canvas's
 * update text; it also checks the More Games dialog. Test order is not fixed here, so each test
 * sets up what it checks. The server starts once before the tests and stops after them.
 */
package com.rennolix.efw.manager;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import textserver.TextServer;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.WrappedText;

/**
 * Issue 7: text from the game's server (the stand-in on a free port) and the More Games dialog.
 */
public class ServerTextTest {
    /**
     * Must equal the game's error text character for character, since waitForText compares with
     * equals.
     */
    private static final String ERROR = "An Error Occured. \n Please check your connection";
    /**
     * Port 1 on the loopback address has nothing listening, so a request there fails.
     */
    private static final String DEAD = "http://127.0.0.1:1/list.txt";
    private static EMidlet midlet;
    private static TextServer server;
    private static String base;

    @BeforeClass
    public static void startUp() throws Exception {
        midlet = Emulator.start();
        // Port 0 lets the system pick a free port, read back with getPort for the base URL.
        server = new TextServer(0, "stubs/textserver/www");
        server.start();
        base = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static WrappedText label(String id) {
        return (WrappedText) ((Screen) ScreenManager.getInstance().getScreen("messages")).getWidget(id);
    }

    private static void waitForText(final WrappedText label, final String text) throws Exception {
        // Reads the private text field on each check until it equals the expected string; the wait
        // fails if it never does.
        final Field f = WrappedText.class.getDeclaredField("text");
        f.setAccessible(true);
        Emulator.waitUntil("the text \"" + text + "\"", new Emulator.Check() {
            public boolean done() throws Exception {
                return text.equals(f.get(label));
            }
        });
    }

    @Test
    public void messageButtonActionShowsTheServedMessage() throws Exception {
        // The action argument is split at |: screen, label id, 13 and the URL of message.txt.
        new MenuAction(this, "REQUESTURL", "messages|msglabel|13|" + base + "message.txt").execute();
        waitForText(label("msglabel"), "Hello from the text server stand-in.");
    }

    @Test
    public void listSkipsADeadUrlAndShowsOneEntryALine() throws Exception {
        // The dead URL comes first, so the list shows only if the request moves on to the next
        // URL.
        MenuAction.requestUrl(null, new String[] {DEAD, base + "list.txt"}, 0, label("listlabel"), 14);
        waitForText(label("listlabel"), "1. first entry \n 2. second entry \n 3. third entry");
    }

    @Test
    public void noAnswerOrAMalformedListShowsTheErrorText() throws Exception {
        MenuAction.requestUrl(null, new String[] {DEAD, base + "missing.txt"}, 0, label("msglabel"), 13);
        waitForText(label("msglabel"), ERROR);
        // message.txt requested with the list's 14 is taken as a malformed list and gives the
        // error text.
        MenuAction.requestUrl(null, new String[] {base + "message.txt"}, 0, label("listlabel"), 14);
        waitForText(label("listlabel"), ERROR);
        // with no label to show it in (one the screen lacks), the error is dropped
        MenuAction.requestUrl(null, new String[0], 0, null, 13);
        MenuAction.requestUrl(null, new String[0], 0, null, 14);
    }

    @Test
    public void updateTextGoesToTextResult() throws Exception {
        // Waits for the start-up load so it cannot overwrite textResult after it is cleared.
        Emulator.waitUntil("the start-up text load", new Emulator.Check() {
            public boolean done() {
                return !midlet.canvas.loading;
            }
        });
        midlet.canvas.textResult = null;
        new UrlInputListener(midlet.canvas).loadTextAsync(base + "update.txt");
        Emulator.waitUntil("textResult", new Emulator.Check() {
            public boolean done() {
                return "A new version is available.".equals(midlet.canvas.textResult);
            }
        });
    }

    @Test
    public void leftSoftKeyOpensMoreGamesWhichClosesByItself() throws Exception {
        final Display display = Display.getDisplay(midlet);
        // Key code -6 shows the dialog, which is then replaced by the canvas with no further key
        // press.
        Emulator.press(-6);
        Emulator.waitUntil("the dialog", new Emulator.Check() {
            public boolean done() {
                return display.getCurrent() instanceof MoreGamesDialog;
            }
        });
        Emulator.waitUntil("the canvas back", new Emulator.Check() {
            public boolean done() {
                return display.getCurrent() == midlet.canvas;
            }
        });
    }
}
