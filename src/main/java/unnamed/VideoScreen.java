/*
 * Shows a video resource centred on a black canvas through the shared VideoPlayer. The constructor
 * sets a VideoListener on that player. drawFrame clears the screen on every frame, and on the
 * first frame after onShow resets started it opens the resource, centres it and applies the
 * looping flag. When the MMAPI video control class is absent, that first frame fires the
 * completion callback instead and nothing plays. A pointer click dismisses the screen, which
 * releases and closes the player and then fires the callback.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

import com.rennolix.efw.manager.CompletionListener;

public final class VideoScreen implements ScreenView
{
   private String name;
   
   private String resource;
   
   private Canvas canvas;
   
   private int position;
   
   /**
    * True once this showing has opened the video or fired the fallback callback; onShow clears it.
    */
   private boolean started;
   
   private PlayerListener listener;
   
   private CompletionListener callback;
   
   /**
    * Read only when the video is opened, so a change during playback applies from the next
    * showing.
    */
   private boolean looping;
   
   public VideoScreen(String name, String resource, Canvas canvas)
   {
      this.name = name;
      this.resource = resource;
      this.canvas = canvas;
      position = 0;
      started = false;
      
      listener = new VideoListener(this);
      VideoPlayer.getInstance().setListener(listener);
   }
   
   public final CompletionListener getCallback()
   {
      return callback;
   }
   
   public final void setCallback(CompletionListener callback)
   {
      this.callback = callback;
   }
   
   public final void setLooping(boolean looping)
   {
      this.looping = looping;
   }

   public final String getName()
   {
      return name;
   }
   
   public final void drawFrame(Graphics g)
   {
      g.setColor(0);
      g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
      try
      {
         // Probes for the MMAPI video control. Without it the callback fires once a showing and
         // nothing plays.
         Class.forName("javax.microedition.media.control.VideoControl");
         // Only the first frame after onShow opens the player; later frames just clear to black.
         if (!started)
         {
            started = true;
            VideoPlayer.getInstance().setCanvas(canvas);
            VideoPlayer.getInstance().open(resource);
            
            // Centring: a 240-wide canvas and a 176-wide video give x = 32, and a video wider than
            // the canvas gets a negative offset.
            int x = (canvas.getWidth() - VideoPlayer.getInstance()
                  .getWidth(resource)) / 2;
            int y = (canvas.getHeight() - VideoPlayer.getInstance()
                  .getHeight(resource)) / 2;
            VideoPlayer.getInstance().setPosition(x, y);
            
            VideoPlayer.getInstance().setLooping(looping);
         }
      }
      catch (ClassNotFoundException e)
      {
         // With no callback set, started stays false and the probe runs again on every frame.
         if (callback != null && !started)
         {
            started = true;
            callback.onComplete();
         }
      }
   }
   
   public final void dismiss(int transition)
   {
      // The shared player is released and closed before the callback runs.
      VideoPlayer.getInstance().release(resource);
      VideoPlayer.getInstance().close();
      if (callback != null)
         callback.onComplete();
   }
   
   public final void onShow(int transition)
   {
      // Each showing opens the video afresh (a shown-again intro would otherwise stay black).
      started = false;
   }
   
   public final void onPointerPressed(int x, int y)
   {
   }
   
   public final void onPointerReleased(int x, int y)
   {
   }
   
   /**
    * Any click dismisses at once, and dismiss does not use the transition value.
    */
   public final void onPointerClicked(int x, int y)
   {
      dismiss(0);
   }
}
