package com.rennolix.efw.manager;

import com.rennolix.runvirusrun.main.GameScene;

import unnamed.Effect;
import unnamed.ImageCache;
import unnamed.LevelManager;
import unnamed.Localizer;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.SmsSender;
import unnamed.TimerManager;
import unnamed.TweenManager;
import unnamed.WrappedText;

/**
 * One action of the menus, named in the menu XML or built by the engine: CHANGESCREENTO screen,
 * OPENMENU screen (leaves the game), SETANIMATIONENABLED tween[|false], SETTIMETEXT and
 * SETSCORETEXT screen|label, STARTGAME, RESUMEGAME, BUY, REQUESTURL screen|label|code|url|url...
 */
public class MenuAction {
    public String targetScreen;

    private final Object source;
    private final String action;
    private final String param;

    public MenuAction(Object source, String action, String param) {
        this.source = source;
        this.action = action;
        this.param = param;
        this.targetScreen = param;
    }

    public void execute() {
        EMidlet m = EMidlet.getInstance();
        if ("CHANGESCREENTO".equals(action)) {
            m.gameState.inputLocked = true;
            new ScreenActionListener(this).action();
        } else if ("OPENMENU".equals(action)) {
            m.gameState.inputLocked = true;
            if (m.frameLoop != null) {
                m.frameLoop.stop();
                m.frameLoop = null;
            }
            TimerManager.getInstance().cancelAll();
            TweenManager.getInstance().resumeAll();
            m.gameState.state = 0;
            new ScreenActionListener(this).action();
        } else if ("SETANIMATIONENABLED".equals(action)) {
            String[] p = AppProperties.split(param, "|");
            Effect tween = TweenManager.getInstance().getTween(p[0]);
            if (tween != null) {
                tween.setActive(p.length < 2 || !p[1].equals("false"));
            }
        } else if ("SETTIMETEXT".equals(action) || "SETSCORETEXT".equals(action)) {
            int time = GameScene.time;
            if ("SETSCORETEXT".equals(action)) {
                // this run's time counts already, as showResult stores it right after
                time = Math.max(time, LevelManager.getInstance().getLevel(0).loadBestScore());
            }
            label(param).setText(Localizer.localize("SETSCORETEXT".equals(action) ? "best" : "time") + time);
        } else if ("STARTGAME".equals(action)) {
            m.gameState.inputLocked = true;
            m.canvas.demoTime = 0;
            new ScreenActionListener(new MenuAction(this, "CHANGESCREENTO", "loadingscreen")).action();
            m.gameState.inputLocked = true;
            // FrameLoopStarter runs once the level's images are in the cache
            ImageCache.getInstance().setListener(new FrameLoopStarter(this));
            LevelManager.getInstance().getLevel(0).loadResources();
        } else if ("RESUMEGAME".equals(action)) {
            m.resume();
            new ActivationScreen(this).action();
        } else if ("BUY".equals(action)) {
            // no second purchase while this one is on its way; its answer's screen unlocks input
            m.gameState.inputLocked = true;
            SmsSender sender = new SmsSender();
            sender.callback = new BuyListener(this);
            sender.send(m.getProperties().buyMessage, m.getProperties().buyPhone, m.getProperties().buyTryCount);
        } else if ("REQUESTURL".equals(action)) {
            String[] p = AppProperties.split(param, "|");
            String[] urls = new String[p.length - 3];
            System.arraycopy(p, 3, urls, 0, urls.length);
            requestUrl(this, urls, 0, label(p[0] + "|" + p[1]), Integer.parseInt(p[2]));
        }
    }

    /**
     * Loads the text at urls[index] into view (code 13 a message, 14 a list); with no url left
     * the listener gets an empty answer and shows its error text.
     */
    public static void requestUrl(MenuAction owner, String[] urls, int index, WrappedText view, int code) {
        ServerResponseListener listener = new ServerResponseListener(owner, urls, index, view, code);
        if (index < urls.length) {
            listener.loadTextAsync(urls[index]);
        } else {
            listener.onTextLoaded("");
        }
    }

    private static WrappedText label(String screenAndLabel) {
        String[] p = AppProperties.split(screenAndLabel, "|");
        return (WrappedText) ((Screen) ScreenManager.getInstance().getScreen(p[0])).getWidget(p[1]);
    }
}
