/*
 * Drives the emulated game's sound and video loading through reflection and the menu actions, with
 * JUnit running the tests by name. A missing video fails while another screen is up. The sound
 * loader gets three paths, the middle one missing. A proxy posing as the intro video's player and
 * video control records every call made on it. The private error counters and tables of the two
 * loaders are read with getDeclaredField, so these tests depend on those field names.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ResourceStrings;
import unnamed.ScreenManager;
import unnamed.VideoPlayer;

/**
 * Issue 8: the sound loader and the video screen (the host has no video and, here, no audio line).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaTest {
    /**
     * Key under which the fake player and control go into the video loader's tables, so showing
     * the intro screen uses them instead of loading a file.
     */
    private static final String INTRO = "/res/menu/videos/intro.3gp";
    private static EMidlet midlet;

    @BeforeClass
    public static void startUp() throws Exception {
        midlet = Emulator.start();
    }

    /**
     * Looks the field up on the runtime class only, not its superclasses, so the named field must
     * be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    // the sound loader's outcomes so far: each path tried gives a player or an onError
    private static int outcomes(Hashtable players) throws Exception {
        // Each finished path adds to one side: a failure counts in errors, a success adds an entry
        // to the players table, so the sum only grows.
        return ((Integer) field(ResourceStrings.getInstance(), "errors")).intValue() + players.size();
    }

    @Test
    public void loadFailureOfAVideoNotShowingLeavesTheMenuAlone() throws Exception {
        new MenuAction(this, "CHANGESCREENTO", "options").execute();
        final VideoPlayer videos = VideoPlayer.getInstance();
        // Taken before loading so the wait below sees this load's failure and not an earlier one.
        final int before = ((Integer) field(videos, "errors")).intValue();
        videos.load(new String[] {"/res/none.3gp"});
        Emulator.waitUntil("the failed load", new Emulator.Check() {
            public boolean done() throws Exception {
                return ((Integer) field(videos, "errors")).intValue() > before;
            }
        });
        // Entering the loader's lock waits for any holder to let go, so the check below runs after
        // the failure has been handled rather than racing it.
        synchronized (field(videos, "lock")) {
            // the loader has told the listener by now
        }
        assertEquals("options", ScreenManager.getInstance().getCurrent());
    }

    @Test
    public void soundLoaderTriesEveryPathThenCompletes() throws Exception {
        ResourceStrings sounds = ResourceStrings.getInstance();
        Method m = ResourceStrings.class.getDeclaredMethod("getPlayers", ResourceStrings.class);
        m.setAccessible(true);
        final Hashtable players = (Hashtable) m.invoke(null, sounds);
        // The start-up load of the two menu sounds must finish first, or its outcomes would count
        // in this load's total.
        Emulator.waitUntil("the two menu sounds", new Emulator.Check() {
            public boolean done() throws Exception {
                return outcomes(players) >= 2;
            }
        });
        final int before = outcomes(players);
        final int[] atComplete = {-1};
        sounds.setCallback(new CompletionListener() {
            public void onComplete() {
                try {
                    // Counts only outcomes since this load began: three paths give two players
                    // plus one error, 3; less means completion came before every path was tried.
                    atComplete[0] = outcomes(players) - before;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // tried last first: the missing path comes between two real ones
        sounds.load(new String[] {"/res/game/sounds/bonus.wav", "/res/none.wav", "/res/game/sounds/die.wav"});
        Emulator.waitUntil("onComplete", new Emulator.Check() {
            public boolean done() {
                return atComplete[0] >= 0;
            }
        });
        // Cleared so later loads in this JVM do not write into this test's array.
        sounds.setCallback(null);
        assertEquals(3, atComplete[0]);
        // A failed path leaves no entry, so the table holds players only for paths that loaded.
        assertFalse(players.containsKey("/res/none.wav"));
    }

    @Test
    public void tapEndsAPlayingIntroWhichIsCentred() throws Exception {
        final Vector calls = new Vector();
        Object fake = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Player.class, VideoControl.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // Records the method name, and for setDisplayLocation its two arguments
                        // joined by a comma, so the wait can check the exact place.
                        String call = m.getName() + (m.getName().equals("setDisplayLocation") ? a[0] + "," + a[1] : "");
                        calls.addElement(call);
                        String n = m.getName();
                        Class r = m.getReturnType();
                        // Reports a 176x144 source so the screen can centre it; other int and long
                        // methods answer 0 and the rest null.
                        return n.equals("getSourceWidth") ? Integer.valueOf(176) : n.equals("getSourceHeight")
                                ? Integer.valueOf(144) : r == Integer.TYPE ? Integer.valueOf(0)
                                : r == Long.TYPE ? (Object) Long.valueOf(0) : null;
                    }
                });
        ((Hashtable) field(VideoPlayer.getInstance(), "players")).put(INTRO, fake);
        ((Hashtable) field(VideoPlayer.getInstance(), "controls")).put(INTRO, fake);
        new MenuAction(this, "CHANGESCREENTO", "intro").execute();
        // started, then placed in the middle of the 240x320 canvas
        Emulator.waitUntil("the video centred", new Emulator.Check() {
            public boolean done() {
                // Centring 176x144 in the 240x320 canvas gives x (240-176)/2 = 32 and y
                // (320-144)/2 = 88.
                return calls.contains("start") && calls.contains("setDisplayLocation32,88");
            }
        });
        assertEquals("intro", ScreenManager.getInstance().getCurrent());
        // A release at the canvas centre should end the intro, bringing the main menu and a close
        // on the fake player.
        midlet.canvas.pointerReleased(120, 160);
        Emulator.waitForScreen("mainmenuscreen");
        assertTrue(calls.contains("close"));
    }
}
