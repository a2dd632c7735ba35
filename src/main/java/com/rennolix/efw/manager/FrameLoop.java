/*
 * Runs the game's fixed-step loop on its own thread. While not paused, each pass advances the
 * tween clock by one frame delay and updates the game scene, then sleeps out the rest of the
 * frame. running and paused are volatile so that stop() and setPaused() called from other threads
 * reach the loop.
 */
package com.rennolix.efw.manager;

import unnamed.TweenManager;

final class FrameLoop implements Runnable {
    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    public FrameLoop(EMidlet midlet) {
        super();
        this.midlet = midlet;
        running = true;
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void stop() {
        running = false;
    }
    
    public final void run() {
        
        long startTime;
        long delay;
        while (running) {
          startTime = System.currentTimeMillis();
            

            if (!paused) {
                // Tween time advances by the configured frame delay, not by real elapsed time, so
                // a slow frame does not make tweens jump ahead.
                int time = TweenManager.getInstance().getTime() + midlet.gameScene.frameDelay;
                TweenManager.getInstance().update(time);
                // the canvas paints the scene under the same lock
                synchronized (midlet.gameScene) {
                    midlet.gameScene.update();
                }
            }

            delay = midlet.gameScene.frameDelay;



            try {
                // sleep for the rest of the frame, at least 1 ms
                Thread.sleep(Math.max(1L, delay - System.currentTimeMillis() + startTime));
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps running until stop() is called.
                e.printStackTrace();
            }
        }
    }
}
