package com.rennolix.efw.manager;

import javax.microedition.midlet.MIDlet;

import unnamed.SceneManager;
import unnamed.Storage;
import unnamed.TimerManager;

/**
 * The engine's MIDlet: builds the canvas, loads config, menus and levels, then hands over to the
 * game's start(). The host's pause and resume reach the game's pause() and resume(); a running
 * game the host pauses stops on the pause menu, as with the pause key.
 */
public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;

    public FrameLoop frameLoop;
    public EngineState gameState = new EngineState();
    public AppFrame canvas;
    public Scene gameScene;
    public int demoDuration;
    public int gameId;
    public String efwVersion;
    public String gameVersion;

    private AppProperties properties;

    public EMidlet() {
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    protected final void startApp() {
        if (canvas != null) {
            // a later startApp is the host resuming the MIDlet; a game stopped on a menu stays stopped
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
            if (frameLoop == null || !frameLoop.isPaused()) {
                resume();
            }
            return;
        }
        properties = new AppProperties(this);
        Storage.getInstance().open(getGameRecName());
        canvas = new AppFrame(this);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);

        GameXmlLoader loader = new GameXmlLoader();
        try {
            loader.loadConfig(this);
            loader.loadMenu();
            loader.loadLevels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }

    protected final void pauseApp() {
        if (gameState.state == 1 && frameLoop != null) {
            canvas.pauseGame("pausemenuscreen");
        } else {
            pause();
        }
    }

    protected final void destroyApp(boolean unconditional) {
        if (frameLoop != null) {
            frameLoop.stop();
        }
        TimerManager.getInstance().cancelAll();
        if (canvas != null) {
            canvas.stop();
        }
        destroy();
    }

    public final AppProperties getProperties() {
        return properties;
    }

    /**
     * The record store that holds the settings, named after the MIDlet.
     */
    public final String getGameRecName() {
        return properties.midletName;
    }

    public final Storage getSettings() {
        return Storage.getInstance();
    }

    public final void setUserCanvas(Scene scene) {
        gameScene = scene;
        SceneManager.getInstance().addScene(scene);
    }

    /**
     * Ends the MIDlet, as the quit buttons do.
     */
    final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
