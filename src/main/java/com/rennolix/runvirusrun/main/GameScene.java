/*
 * Runs the play scene. onEnter builds the tile map from MapData.tiles on the first entry only.
 * Every entry resets the clock, effects and sprites, creates a fresh CollisionWorld with gravity,
 * spawns the player and starts a one-second timer that advances the static time counter. Once
 * GameState reports started, update steps the world, turns held keys into horizontal velocity and
 * updates the Game, the effects and the player, while paint draws the map, the centred time label,
 * the sprites and the player. onTick handles single key codes by changing the player's mode and
 * facing.
 */
package com.rennolix.runvirusrun.main;

import com.rennolix.efw.manager.Scene;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.CanvasHost;
import unnamed.CollisionWorld;
import unnamed.Display;
import unnamed.EffectManager;
import unnamed.FontSettings;
import unnamed.Game;
import unnamed.GameException;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.MapData;
import unnamed.PlayerCharacter;
import unnamed.TileMap;
import unnamed.TimerManager;
import unnamed.Vector2;

public final class GameScene extends Scene
{
   /**
    * Elapsed seconds of the current run. onEnter zeroes it and GameTimerTask increments it on the
    * timer thread; it is static so the task can reach it without the scene.
    */
   public static int time;
   
   private CollisionWorld world;
   
   private PlayerCharacter player;
   
   private TileMap tileMap;
   
   public GameScene()
   {
      super();
   }
   
   public final void onEnter()
   {
      // The map is built only on the first entry and reused after that, so later changes to
      // MapData.tiles are not picked up.
      if (tileMap == null)
      {
         // Loads the tileset into the shared cache only if it is missing, so the TileMap below
         // finds it under the same path.
         if (ImageCache.getInstance().get("/res/game/images/other/tileset.png") == null)
         {
            ImageCache.getInstance()
                  .load("/res/game/images/other/tileset.png");
         }
         
         // m is indexed [row][column]: m.length is the map height in tiles and m[0].length its
         // width, which takes every row to be as long as the first.
         int[][] m = MapData.tiles;
         tileMap = new TileMap(m[0].length, m.length,
               "/res/game/images/other/tileset.png", 20, 20);
         
         for (int i = 0; i < m[0].length; i++)
         {
            for (int j = 0; j < m.length; j++)
            {
               // setTile takes (column, row), so the indices are swapped when the array is read.
               tileMap.setTile(i, j, m[j][i]);
            }
         }
         
         // Puts the map's bottom edge on the screen's bottom edge: a 480-pixel display and a
         // 300-pixel map give y = 180, and a map taller than the screen gets a negative y.
         tileMap.setPosition(0,
               Display.getInstance().getHeight() - tileMap.getPixelHeight());
      }
      
      time = 0;
      
      GameState.getInstance().setPaused(false);
      EffectManager.getInstance().reset();
      
      Game.getInstance().getSprites().clear();
      
      // A new world on each entry drops the bodies of the previous run. If configuring it throws,
      // the trace is printed and the partly configured world is still handed to Game.
      world = new CollisionWorld();
      world.dispose();
      try
      {
         world.reset((byte) 0, -1, 658839, 5);
         world.initBroadphase(0, 2000, 500, 60, 200, 50, 25);
         world.setGravity(new Vector2(0, 300).toFixed());
      }
      catch (GameException e)
      {
         e.printStackTrace();
      }
      Game.getInstance().setWorld(world);
      
      // Starts the player at x 100, with y 52 pixels (20 plus 32) above the bottom of the screen.
      player = new PlayerCharacter(world, 100,
            Display.getInstance().getHeight() - 20 - 32, false, 10000);
      // processInputs uses walkSpeed directly as the size of the horizontal velocity.
      player.walkSpeed = 3000;
      
      GameState.getInstance().markStarted(true);
      
      // The task first runs after 1000 ms and then every 1000 ms, adding to time unless paused;
      // each entry creates and registers another timer.
      Timer timer = new Timer();
      TimerManager.getInstance().register(timer);
      timer.schedule(new GameTimerTask(this), 1000L, 1000L);
   }
   
   public final void onTick(int keyCode)
   {
      // Codes 202 and 221 are taken with no effect, the other two pairs set mode 0 with facing 1
      // or 0, and any unlisted code is ignored.
      switch (keyCode)
      {
         case 202:
         case 221:
            break;
         case 204:
         case 223:
            player.mode = 0;
            player.facing = 1;
            break;
         case 206:
         case 224:
            player.mode = 0;
            player.facing = 0;
            break;
      }
   }
   
   public final void paint(Graphics g)
   {
      tileMap.draw(g);

      // The label is built twice, once to draw and once to measure it for centring: a 240-wide
      // screen and a 60-wide label give x = 90.
      FontSettings.getInstance().drawString(g,
                  Localizer.localize("time") + GameScene.time,
                  Display.getInstance().getWidth() / 2 - FontSettings.getInstance().getStringWidth(Localizer.localize("time") + GameScene.time) / 2,
                  0);

      // Before markStarted only the map and the clock label are drawn.
      if (GameState.getInstance().isStarted())
      {
         Game.getInstance().draw(g);
         if (player != null)
            player.draw(g);
      }
   }
   
   public final void update()
   {
      // Nothing moves before markStarted. The world steps before input is read, so velocities set
      // from the keys take effect on the next step.
      if (GameState.getInstance().isStarted())
      {
         try
         {
            world.step();
         }
         catch (GameException e)
         {
            e.printStackTrace();
         }
         processInputs();
         
         Game.getInstance().update();
         EffectManager.getInstance().update();
         if (player != null)
         {
            player.update();
         }
      }
   }
   
   /**
    * Process user input.
    */
   private void processInputs()
   {
      // Read the pressed keys.
      int keyStates = CanvasHost.getInstance().getCanvas().getKeyStates();
      
      // A disabled player keeps whatever velocity and mode it had.
      if (player.enabled)
      {
         // With no key held the player goes to mode 1, and the final else below also zeroes its
         // horizontal velocity.
         if (keyStates == 0)
         {
            player.mode = 1;
         }
         // Left wins when both directions are held. The vertical velocity the world produced is
         // kept, and resetTicks runs on every frame a direction is held.
         if ((keyStates & GameCanvas.LEFT_PRESSED) != 0)
         {
            player.resetTicks();
            player.getVelocity().set(-player.walkSpeed, player.getVelocity().y);
         }
         else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
         {
            player.resetTicks();
            player.getVelocity().set(player.walkSpeed, player.getVelocity().y);
         }
         else
         {
            // With neither left nor right held, only the horizontal velocity is zeroed.
            player.getVelocity().set(0, player.getVelocity().y);
         }
      }
   }
}
