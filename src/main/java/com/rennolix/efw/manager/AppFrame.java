package com.rennolix.efw.manager;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Action;
import unnamed.ScreenManager;
import unnamed.TweenManager;

/**
 * The one game canvas. Its thread paints the menus (and drives their tweens) or the game scene
 * every frame, and it turns key events into the engine's key codes: keypad digits give 200 plus
 * the digit, the game actions UP, DOWN, LEFT, RIGHT and FIRE give 221 to 225.
 */
public class AppFrame extends GameCanvas implements Runnable {
    private static final int FRAME = 50;
    private static final int SOFT_LEFT = -6;
    private static final int SOFT_RIGHT = -7;

    private static AppFrame instance;

    /**
     * 1 once the full version is bought (stored as Mode "f"), 0 in the demo.
     */
    public int buyState;
    public boolean loading;
    public String textResult;
    public Graphics layer;
    public int backgroundColor;
    /**
     * Milliseconds the current game has run unpaused; the demo stops it at demoDuration.
     */
    long demoTime;

    private final EMidlet midlet;
    private final Action moreGames;
    private boolean running = true;

    AppFrame(EMidlet midlet) {
        super(false);
        instance = this;
        this.midlet = midlet;
        setFullScreenMode(true);
        layer = getGraphics();
        if ("f".equals(midlet.getSettings().getValue("Mode"))) {
            buyState = 1;
        }
        moreGames = new MoreGamesListener(this);
        if (midlet.getProperties().updateUrl != null) {
            loading = true;
            new UrlInputListener(this).loadTextAsync(midlet.getProperties().updateUrl);
        }
        new Thread(this).start();
    }

    public static AppFrame getInstance() {
        return instance;
    }

    public final void show(MoreGamesDialog dialog) {
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(dialog, this);
        try {
            midlet.platformRequest(dialog.getUrl());
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            layer.setClip(0, 0, getWidth(), getHeight());
            layer.setColor(backgroundColor);
            layer.fillRect(0, 0, getWidth(), getHeight());
            try {
                if (midlet.gameState.state == 1 && midlet.gameScene != null) {
                    // not while FrameLoop updates it
                    synchronized (midlet.gameScene) {
                        midlet.gameScene.paint(layer);
                    }
                } else {
                    TweenManager.getInstance().update(TweenManager.getInstance().getTime() + FRAME);
                    ScreenManager.getInstance().paint(layer);
                }
            } catch (RuntimeException e) {
                // a frame that fails to paint is skipped; the next one is tried
                e.printStackTrace();
            }
            flushGraphics();
            try {
                Thread.sleep(Math.max(1L, FRAME - System.currentTimeMillis() + start));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkDemo(System.currentTimeMillis() - start);
        }
    }

    /**
     * In the demo a game runs for demoDuration seconds, then it pauses on the activation screen.
     */
    private void checkDemo(long elapsed) {
        if (buyState != 0 || midlet.frameLoop == null || midlet.frameLoop.isPaused()
                || midlet.gameState.state != 1) {
            return;
        }
        demoTime += elapsed;
        if (demoTime >= midlet.demoDuration * 1000L) {
            pauseGame("activationscreen");
        }
    }

    /**
     * Pauses the running game: freezes the scene and the clock, and shows the screen (the pause
     * menu for the pause key and the host's pause, the activation screen at the demo's end).
     */
    final void pauseGame(String screen) {
        midlet.gameState.inputLocked = true;
        midlet.frameLoop.setPaused(true);
        midlet.pause();
        midlet.gameState.state = 0;
        new MenuAction(this, "CHANGESCREENTO", screen).execute();
    }

    protected final void keyPressed(int keyCode) {
        EngineState st = midlet.gameState;
        if (st.inputLocked) {
            return;
        }
        if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT) {
            if (st.state == 1) {
                pauseGame("pausemenuscreen");
            } else if (keyCode == SOFT_LEFT) {
                moreGames.action();
            }
            return;
        }
        int code = toEngineKey(keyCode);
        if (st.state == 1) {
            midlet.gameScene.onTick(code);
        } else {
            ScreenManager.getInstance().keyPressed(code);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (!midlet.gameState.inputLocked && midlet.gameState.state == 0) {
            ScreenManager.getInstance().pointerClicked(x, y);
        }
    }

    private int toEngineKey(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 200 + keyCode - KEY_NUM0;
        }
        int gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // not a key of this device
        }
        switch (gameAction) {
            case UP:
                return 221;
            case DOWN:
                return 222;
            case LEFT:
                return 223;
            case RIGHT:
                return 224;
            case FIRE:
                return 225;
        }
        return keyCode;
    }
}
