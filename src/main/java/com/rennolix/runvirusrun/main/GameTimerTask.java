/*
 * A timer task that adds one to GameScene.time on each run unless the game is paused.
 */
package com.rennolix.runvirusrun.main;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
   GameTimerTask(GameScene scene)
   {
   }
   
   public final void run()
   {
      if (!GameState.getInstance().isPaused())
         GameScene.time++;
   }
}
