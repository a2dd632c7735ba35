package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Realizes one Player per path, last path first, and stores it and its VolumeControl in the
 * owner's maps under that path.
 */
final class VolumeLoader implements Runnable {
   private final String[] paths;

   private final ResourceStrings owner;

   VolumeLoader(ResourceStrings owner, String[] paths) {
      this.owner = owner;
      this.paths = paths;
   }

   public final void run() {
      for(int i = this.paths.length - 1; i >= 0; --i) {
         // The lock is held for one path at a time, so the maps only gain complete entries.
         synchronized(ResourceStrings.getLock()) {
            Player player = null;
            try {
               InputStream in = this.getClass().getResourceAsStream(this.paths[i]);
               // MicroEmulator makes a Player of a missing resource (a null stream) instead of refusing it.
               if (in == null) throw new IOException("No sound " + this.paths[i]);
               (player = Manager.createPlayer(in, ResourceStrings.adjustType(this.owner, ResourceStrings.resolveType(this.owner, this.paths[i])))).realize();
               player.addPlayerListener(ResourceStrings.getListener());
               ResourceStrings.getPlayers(this.owner).put(this.paths[i], player);
               VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
               // getControl answers null for a control the Player lacks.
               if (control != null) ResourceStrings.getControls(this.owner).put(this.paths[i], control);
            } catch (IOException e) {
               // A failed path reports through onError and gets no entry; the remaining paths
               // still load.
               ResourceStrings.onError(this.owner);
               e.printStackTrace();
            } catch (MediaException e) {
               // A player made but not realized is closed, so it holds nothing.
               if (player != null) player.close();
               ResourceStrings.onError(this.owner);
               e.printStackTrace();
            } catch (RuntimeException e) {
               // MicroEmulator answers a type it lacks with a null Player, and a missing audio
               // line with IllegalArgumentException, instead of a MediaException.
               if (player != null) player.close();
               ResourceStrings.onError(this.owner);
               e.printStackTrace();
            }
         }

         try {
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      // Notify callback when all sounds are loaded
      if (ResourceStrings.getCallback(this.owner) != null) {
         // Runs after every path has been tried, including when some of them failed.
         ResourceStrings.getCallback(this.owner).onComplete();
      }
   }
}
