package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.manager.EMidlet;

/**
 * Gives the unnamed classes the one game canvas.
 */
public final class CanvasHost {
  private static final CanvasHost INSTANCE = new CanvasHost();

  public static CanvasHost getInstance() {
    return INSTANCE;
  }

  public final GameCanvas getCanvas() {
    return EMidlet.getInstance().canvas;
  }
}
