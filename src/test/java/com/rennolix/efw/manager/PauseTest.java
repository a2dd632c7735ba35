/*
 * Checks that a running game stands still and resumes correctly when paused by a key and when the
 * host pauses the MIDlet. Setup reuses PurchaseTest's helpers to reach a running game; tests run
 * in name order and each leaves a running game for the next. assertStands samples the clock and
 * the first sprite's bounds across 1.3 s to prove the game stands. resumeFrom then requires the
 * clock to go on from that same second and reach exactly the next.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.rennolix.runvirusrun.main.GameScene;
import com.rennolix.runvirusrun.main.GameState;

import unnamed.Body;
import unnamed.Game;

/**
 * The two ways a running game pauses: the pause key (the pause menu) and the host pausing the
 * MIDlet. One MIDlet per JVM, so the tests run by name; each game is kept short, as a falling
 * tablet ends a run after some seconds.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
    static EMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
        PurchaseTest.playGame();
    }

    @Test
    public void a_thePauseKeyFreezesTheGameAndResumeGoesOnFromTheSameSecond() throws Exception {
        waitForSprite();
        // Key code -6 on a running game opens the pause menu, dropping the engine state to 0 with
        // the frame loop paused.
        Emulator.press(-6);
        Emulator.waitForScreen("pausemenuscreen");
        assertEquals(0, midlet.gameState.state);
        assertTrue(midlet.frameLoop.isPaused());
        resumeFrom(assertStands());
    }

    @Test
    public void b_theHostsResumeLeavesThePauseMenuStoppedAndMainMenuLeavesTheGame() throws Exception {
        Emulator.press(-7);
        Emulator.waitForScreen("pausemenuscreen");
        // Calls the MIDlet's pause and start as the host would; the pause menu stays up and the
        // clock must not move for 1.3 s.
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        host.startApp();
        int time = GameScene.time;
        Thread.sleep(1300);
        assertEquals("the clock stands behind the pause menu", time, GameScene.time);

        PurchaseTest.choose("pausemenuscreen", "pausetomenu");
        Emulator.waitForScreen("mainmenuscreen");
        // Leaving for the main menu drops the frame loop, so the next play builds a new one whose
        // clock starts at 0.
        assertNull(midlet.frameLoop);
        assertEquals(0, midlet.gameState.state);
        // a new game starts its clock from 0 (the next test runs on it)
        PurchaseTest.choose("mainmenuscreen", "play");
        PurchaseTest.waitForGame();
        assertEquals(0, GameScene.time);
        waitForSecond(1);
    }

    @Test
    public void c_theHostsPauseFreezesTheGameAndItsResumeShowsThePauseMenu() throws Exception {
        waitForSprite();
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        // The host's pause alone pauses the game state; the pause menu appears only when the host
        // starts the MIDlet again.
        assertTrue(GameState.getInstance().isPaused());
        int time = assertStands();
        host.startApp();
        Emulator.waitForScreen("pausemenuscreen");
        resumeFrom(time);
    }

    static void waitForSprite() throws Exception {
        Emulator.waitUntil("a second and a spawned sprite", new Emulator.Check() {
            public boolean done() {
                // A whole second and one sprite are both needed, since assertStands reads the
                // clock and the first sprite.
                return GameScene.time >= 1 && Game.getInstance().getSprites().size() > 0;
            }
        });
    }

    /**
     * The clock and a spawned sprite stand for a while; returns the second the clock stands at.
     */
    static int assertStands() throws Exception {
        int time = GameScene.time;
        Body sprite = (Body) Game.getInstance().getSprites().elementAt(0);
        // Copied so the comparison after the sleep uses the values from before it, even if
        // getBounds returns an array the sprite keeps updating.
        int[] at = (int[]) sprite.getBounds().clone();
        // 1.3 s is longer than one clock second, so a running clock would have ticked.
        Thread.sleep(1300);
        assertEquals("the clock stands", time, GameScene.time);
        assertArrayEquals("the scene stands", at, sprite.getBounds());
        return time;
    }

    static void resumeFrom(int time) throws Exception {
        PurchaseTest.choose("pausemenuscreen", "resume");
        PurchaseTest.waitForGame();
        assertFalse(midlet.frameLoop.isPaused());
        assertEquals(time, GameScene.time);
        waitForSecond(time + 1);
    }

    static void waitForSecond(final int second) throws Exception {
        Emulator.waitUntil("second " + second, new Emulator.Check() {
            public boolean done() {
                return GameScene.time >= second;
            }
        });
        // Equality after the at-least wait means the clock reached this second without skipping
        // past it.
        assertEquals(second, GameScene.time);
    }
}
