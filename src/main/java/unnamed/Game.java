package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.runvirusrun.main.GameScene;

/**
 * The running game: the world, the tablets and bonuses spawned into it, and the timer whose
 * GameTickTask spawns them. getSprites gives the list of spawned sprites.
 */
public final class Game {
  private static final Game INSTANCE = new Game();

  private static int difficulty;

  private static Timer timer;

  private CollisionWorld world;

  private final Vector sprites = new Vector();

  public static Game getInstance() {
    return INSTANCE;
  }

  /**
   * Starts a game in world: difficulty 0, and a new spawn timer whose first tick comes after a
   * second. Leaving the game cancels the timer through TimerManager; a new game cancels the
   * last one's too.
   */
  public final void setWorld(CollisionWorld world) {
    this.world = world;
    difficulty = 0;
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer();
    TimerManager.getInstance().register(timer);
    setSpawnDelay(1000);
  }

  public static int getDifficulty() {
    return difficulty;
  }

  public static void advanceDifficulty() {
    difficulty++;
  }

  /**
   * The next GameTickTask runs after delay milliseconds; none once the timer is cancelled.
   */
  public static void setSpawnDelay(int delay) {
    try {
      timer.schedule(new GameTickTask(INSTANCE), delay);
    } catch (IllegalStateException e) {
      // the game was left and its timer cancelled
    }
  }

  /**
   * Spawns a bonus (one time in six, type 0..4) or a tablet at (x, y), the top-left corner in
   * pixels. Tablets grow with difficulty: a random size up to difficulty / 10, at most 5.
   */
  public final void spawnObject(int x, int y, int difficulty) {
    GameSprite sprite;
    if (MathUtil.randomRange(0, 5) == 0) {
      sprite = new BonusSprite(world, x, y, 0, MathUtil.randomRange(0, 4));
    } else {
      sprite = new Tablet(world, x, y, 0, MathUtil.randomRange(0, Math.min(5, difficulty / 10)));
    }
    sprites.addElement(sprite);
  }

  /**
   * Updates each sprite; one past the right edge of the screen, or a collected bonus, leaves the
   * world and the list.
   */
  public final synchronized void update() {
    for (int i = sprites.size() - 1; i >= 0; i--) {
      GameSprite sprite = (GameSprite) sprites.elementAt(i);
      sprite.update();
      MovingSprite body = (MovingSprite) sprite;
      if (MathUtil.roundFixed(body.getBounds()[0]) > Display.getInstance().getWidth() || sprite.isSolid()) {
        try {
          body.detach();
        } catch (GameException e) {
          e.printStackTrace();
        }
        sprites.removeElementAt(i);
      }
    }
  }

  public final synchronized void draw(Graphics g) {
    for (int i = 0; i < sprites.size(); i++) {
      ((GameSprite) sprites.elementAt(i)).draw(g);
    }
  }

  /**
   * Stores this run's time as the score of level 0, keeping the best one.
   */
  public final void showResult() {
    Level level = LevelManager.getInstance().getLevel(0);
    level.loadBestScore();
    level.setScore(GameScene.time);
    level.saveProgress();
  }

  public final Vector getSprites() {
    return sprites;
  }
}
