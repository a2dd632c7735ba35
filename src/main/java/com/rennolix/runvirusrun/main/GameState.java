/*
 * A single, eagerly built holder for the started and paused flags: GameScene sets both on entry,
 * the MIDlet toggles paused and GameTimerTask reads it.
 */
package com.rennolix.runvirusrun.main;

public final class GameState
{
   private boolean started;
   private boolean paused;
   
   private static final GameState instance = new GameState();
   
   public static GameState getInstance()
   {
      return instance;
   }
   
   public final boolean isStarted()
   {
      return started;
   }
   
   public final void markStarted(boolean state)
   {
      this.started = true;
   }
   
   public final boolean isPaused()
   {
      return paused;
   }
   
   public final void setPaused(boolean state)
   {
      this.paused = state;
   }
}
