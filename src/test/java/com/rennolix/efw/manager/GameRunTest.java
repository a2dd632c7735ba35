package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.rennolix.runvirusrun.main.GameScene;

import unnamed.BonusSprite;
import unnamed.CollisionWorld;
import unnamed.EffectManager;
import unnamed.Game;
import unnamed.Level;
import unnamed.LevelManager;
import unnamed.Localizer;
import unnamed.MovingSprite;
import unnamed.PlayerCharacter;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Setting;
import unnamed.Storage;
import unnamed.Tablet;
import unnamed.Vector2;

/**
 * Issue 4: a run from the main menu to the endGame screen, and the rules it rests on: the
 * collision hooks of the player, bonus and tablet, the effect timing and the best time kept.
 */
public class GameRunTest {
    private static EMidlet midlet;

    @BeforeClass
    public static void startTheMidlet() throws Exception {
        midlet = Emulator.start();
    }

    @Test
    public void aRunFromTheMainMenuWalksToBothEdgesAndATabletEndsItWithTheTimeAndBestShown() throws Exception {
        final Level level = LevelManager.getInstance().getLevel(0);
        // no best stored by another test: the best shown at the end is this run's time
        midlet.getSettings().save(new Setting("BestScore" + field(level, "levelId"), "0"));
        Emulator.press(Canvas.KEY_NUM8);
        Emulator.press(Canvas.KEY_NUM5);
        Emulator.waitForScreen("mainmenuscreen");
        Emulator.press(Canvas.KEY_NUM5); // the focused Play button: STARTGAME
        Emulator.waitUntil("the game scene", new Emulator.Check() {
            public boolean done() {
                return midlet.gameState.state == 1 && !midlet.gameState.inputLocked;
            }
        });
        final PlayerCharacter p = (PlayerCharacter) field(midlet.gameScene, "player");

        // a shield, as its bonus gives, against a random tablet
        EffectManager.getInstance().activate(4);
        // lifted with no key held, it falls back onto the ground
        synchronized (midlet.gameScene) {
            p.setLocation(new Vector2(p.getCenter().x, p.getCenter().y - 40).toFixed());
        }
        Emulator.waitUntil("the lifted player on the ground", new Emulator.Check() {
            public boolean done() {
                return p.getCenter().y > 284;
            }
        });
        walkTo(Canvas.LEFT, p, 0);
        assertEquals("turned left", 1, p.facing);
        walkTo(Canvas.RIGHT, p, 240);
        assertEquals("turned right", 0, p.facing);

        // the spawn timer brings tablets and bonuses in from the left, and they drift right
        Emulator.waitUntil("a spawned object moving right", new Emulator.Check() {
            MovingSprite s;
            int x0;

            public boolean done() {
                Vector sprites = Game.getInstance().getSprites();
                synchronized (sprites) {
                    if (s == null && sprites.size() > 0) {
                        s = (MovingSprite) sprites.lastElement();
                        x0 = s.getCenter().x;
                    }
                }
                return s != null && s.getCenter().x > x0;
            }
        });

        // one object every 200 ms onto the player until a tablet kills it; a shield, from the walk
        // or from a bonus spawned here, is taken off first
        Emulator.waitUntil("a tablet dropped onto the player to kill it", new Emulator.Check() {
            int polls;

            public boolean done() {
                if (polls++ % 10 == 0 && p.enabled) {
                    EffectManager.getInstance().reset();
                    Game.getInstance().spawnObject(p.getCenter().x - 5, p.getCenter().y - 5, 0);
                }
                return !p.enabled;
            }
        });
        Emulator.waitForScreen("endGame");
        Emulator.waitUntil("the time and the stored best on endGame", new Emulator.Check() {
            public boolean done() throws Exception {
                return (Localizer.localize("time") + GameScene.time).equals(label("timelabel"))
                        && (Localizer.localize("best") + level.loadBestScore()).equals(label("besttimelabel"))
                        && level.loadBestScore() == GameScene.time;
            }
        });
        assertTrue("the seconds counted", GameScene.time >= 2);
    }

    @Test
    public void aTouchedBonusStartsItsEffectIsCollectedAndTheEffectEndsAfter150Frames() throws Exception {
        PlayerCharacter p = newPlayer();
        BonusSprite fast = new BonusSprite(world, p.getCenter().x - 20, p.getCenter().y - 20, 0, 1);
        Game.getInstance().getSprites().addElement(fast);
        world.step();
        assertEquals(150, EffectManager.getInstance().getCount(1));
        assertTrue(fast.isSolid());
        Game.getInstance().update();
        assertEquals(0, Game.getInstance().getSprites().size());

        p.update();
        assertEquals(5000, p.walkSpeed);
        for (int i = 0; i < 149; i++) {
            EffectManager.getInstance().update();
        }
        p.update();
        assertEquals(5000, p.walkSpeed);
        EffectManager.getInstance().update();
        assertEquals(0, EffectManager.getInstance().getCount(1));
        p.update();
        assertEquals(3000, p.walkSpeed);
    }

    @Test
    public void theBigFormGrowsThePlayerWithItsFeetOnTheGroundAndItsEndBringsItBack() throws Exception {
        PlayerCharacter p = newPlayer();
        EffectManager.getInstance().activate(2);
        p.update();
        assertEquals(48, (p.getBounds()[3] - p.getBounds()[1]) >> 10);
        assertEquals("the 48 high frame stands on the ground", 300, p.getCenter().y + 24);
        EffectManager.getInstance().reset();
        p.update();
        assertEquals(30, (p.getBounds()[3] - p.getBounds()[1]) >> 10);
        assertEquals("the 32 high frame stands on the ground", 300, p.getCenter().y + 16);
    }

    @Test
    public void aTouchedTabletKillsThePlayerUnlessTheShieldIsOn() throws Exception {
        PlayerCharacter p = newPlayer();
        EffectManager.getInstance().activate(4);
        p.update();
        Tablet first = dropTabletOn(p);
        assertTrue("the shield takes the hit", p.enabled);
        assertFalse(first.isTouchable());

        p = newPlayer();
        Tablet second = dropTabletOn(p);
        assertFalse(p.enabled);
        assertFalse(second.isTouchable());
    }

    @Test
    public void aLowerTimeKeepsTheHigherBestWhichSurvivesRereadingTheStore() throws Exception {
        Level level = LevelManager.getInstance().getLevel(0);
        GameScene.time = 5000;
        Game.getInstance().showResult();
        GameScene.time = 4000;
        Game.getInstance().showResult();
        assertEquals(5000, level.loadBestScore());
        Storage.getInstance().open(midlet.getGameRecName());
        assertEquals(5000, level.loadBestScore());
    }

    private static CollisionWorld world;

    // A world and a player set up as GameScene.onEnter does them, with no frame loop running.
    private static PlayerCharacter newPlayer() throws Exception {
        EffectManager.getInstance().reset();
        Game.getInstance().getSprites().removeAllElements();
        world = new CollisionWorld();
        world.reset((byte) 0, -1, 658839, 5);
        world.initBroadphase(0, 2000, 500, 60, 200, 50, 25);
        world.setGravity(new Vector2(0, 300).toFixed());
        return new PlayerCharacter(world, 100, 320 - 20 - 32, false, 10000);
    }

    private static Tablet dropTabletOn(PlayerCharacter p) throws Exception {
        Tablet t = new Tablet(world, p.getCenter().x - 5, p.getCenter().y - 5, 0, 0);
        Game.getInstance().getSprites().addElement(t);
        world.step();
        return t;
    }

    // Holds the game action's key as the host does (key state and key event) until the player
    // stands at x and for one more second of the clock, then lets it go. All the while a shield,
    // as its bonus gives, takes each random tablet that falls on the player.
    private static void walkTo(int gameAction, final PlayerCharacter p, final int x) throws Exception {
        int key = midlet.canvas.getKeyCode(gameAction);
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(key);
        Emulator.waitUntil("the player at x " + x, new Emulator.Check() {
            public boolean done() {
                EffectManager.getInstance().activate(4);
                return p.getCenter().x == x;
            }
        });
        final int t = GameScene.time;
        Emulator.waitUntil("a second at the edge", new Emulator.Check() {
            public boolean done() {
                EffectManager.getInstance().activate(4);
                return GameScene.time > t;
            }
        });
        assertEquals("stopped at the edge", x, p.getCenter().x);
        display.keyReleased(key);
    }

    private static String label(String id) throws Exception {
        return (String) field(((Screen) ScreenManager.getInstance().getScreen("endGame")).getWidget(id), "text");
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
