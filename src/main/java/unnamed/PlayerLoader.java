/*
 * Loads a list of video resources into the owning VideoPlayer, from the last path to the first.
 * Each path becomes a prefetched Player keyed by that path, and its VideoControl is stored
 * alongside when it has one. A failure is reported to VideoPlayer.onError, and the loop moves on
 * to the next path.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

final class PlayerLoader implements Runnable {
   private final String[] paths;
   
   private final VideoPlayer owner;

   PlayerLoader(VideoPlayer owner, String[] paths) {
      this.owner = owner;
      this.paths = paths;
   }

   public final void run() {
      for(int i = this.paths.length - 1; i >= 0; --i) {
         // Each load runs under VideoPlayer's shared lock, so the maps are not filled while other
         // code holding that lock uses them.
         synchronized(VideoPlayer.getLock()) {
            Player player = null;
            try {
               (player = Manager.createPlayer(this.getClass().getResourceAsStream(this.paths[i]), VideoPlayer.adjustType(this.owner, VideoPlayer.resolveType(this.owner, this.paths[i])))).prefetch();
               player.addPlayerListener(VideoPlayer.getListener());
               // A path whose creation or prefetch throws never reaches the player map.
               VideoPlayer.getPlayers(this.owner).put(this.paths[i], player);
               VideoControl control = (VideoControl)player.getControl("VideoControl");
               // getControl answers null for a control the Player lacks.
               if (control != null) VideoPlayer.getControls(this.owner).put(this.paths[i], control);
            } catch (IOException e) {
               VideoPlayer.onError(this.owner);
               e.printStackTrace();
            } catch (MediaException e) {
               // A player made but not prefetched is closed, so it holds nothing.
               if (player != null) player.close();
               VideoPlayer.onError(this.owner);
               e.printStackTrace();
            } catch (RuntimeException e) {
               // MicroEmulator plays no video: it answers a video type with a null Player instead
               // of a MediaException.
               if (player != null) player.close();
               VideoPlayer.onError(this.owner);
               e.printStackTrace();
            }
         }

         try {
            // The 1 ms pause between files lets other threads run; an interrupt is only printed.
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
