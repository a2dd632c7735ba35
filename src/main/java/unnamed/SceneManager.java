package unnamed;

import java.util.Vector;

import com.rennolix.efw.manager.Scene;

/**
 * The scenes the game registers through EMidlet.setUserCanvas; scene 0 is the game scene.
 */
public final class SceneManager {
  private static final SceneManager INSTANCE = new SceneManager();

  private final Vector scenes = new Vector();

  public static SceneManager getInstance() {
    return INSTANCE;
  }

  public final void addScene(Scene scene) {
    scenes.addElement(scene);
  }

  public final Scene getScene(int index) {
    return (Scene) scenes.elementAt(index);
  }
}
