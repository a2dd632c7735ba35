/*
 * Starts play: it pauses all tweens, enters the game scene, creates a new FrameLoop on a new
 * thread with game state 1, then unlocks input after a 50 ms pause.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.TweenManager;

final class FrameLoopStarter implements Action {
    FrameLoopStarter(MenuAction menuAction) {
    }

    public final void action() {

        TweenManager.getInstance().pauseAll();
        // the scene is entered (world, player, clock) right before its loop starts
        EMidlet.getInstance().gameScene.onEnter();

        // Replaces EMidlet's frameLoop reference, which ActivationScreen.action later unpauses.
        EMidlet.getInstance().frameLoop = (new FrameLoop(EMidlet.getInstance()));
        EMidlet.getInstance().gameState.state = 1;
        System.out.println("geldimi ");
        (new Thread(EMidlet.getInstance().frameLoop)).start();

        try {
            // Gives the new loop thread a moment to run before input is accepted.
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        EMidlet.getInstance().gameState.inputLocked = false;

    }
}
