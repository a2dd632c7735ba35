/*
 * Creates the GameScene with frame and step values of 40 and installs it as the canvas; pause and
 * resume toggle GameState's paused flag, which freezes the clock.
 */
package com.rennolix.runvirusrun.main;

import com.rennolix.efw.manager.EMidlet;

public class RunVirusRunMidlet extends EMidlet
{
   private GameScene scene;
   
   public RunVirusRunMidlet()
   {
   }
   
   public void start()
   {
      scene = new GameScene();
      scene.useFastFrame(40);
      scene.useFastStep(40);
      setUserCanvas(scene);
   }
   
   public void pause()
   {
      GameState.getInstance().setPaused(true);
   }
   
   public void resume()
   {
      GameState.getInstance().setPaused(false);
   }
   
   public void destroy()
   {
   }
}
