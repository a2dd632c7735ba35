/*
 * Base of the game scene: while a game runs, AppFrame paints it each frame under a lock on the
 * scene and hands it engine key codes through onTick.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

    int stepDelay = 50;
    int frameDelay = 50;
    boolean enabled = true;
    boolean focusable = true;
    boolean visible = true;

    public final void useFastStep(int enabled) {
        stepDelay = 40;
    }

    public final void useFastFrame(int fastFrame) {
        frameDelay = 40;
    }

    public void onEnter() {
    }

    public abstract void update();

    public void onTick(int t) {
    }

    public abstract void paint(Graphics g);
}
