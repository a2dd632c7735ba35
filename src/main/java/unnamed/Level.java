/*
 * Holds one level's id, resource paths, score and status. It keeps the best score and status in
 * the shared settings store under "BestScore" and "LevelStatus" followed by the level id.
 * loadBestScore must run before saveProgress; otherwise bestScore is still 0 and a higher stored
 * best would be replaced by the current score.
 */
package unnamed;

import com.rennolix.efw.manager.EMidlet;

public final class Level {
  private int levelStatus;
  private String levelId;
  private int bestScore;
  private int score;
  private String[] imagePaths;
  private String[] soundPaths;

  public Level(String levelId, String[] imagePaths, String[] soundPaths) {
    this.levelId = levelId;
    this.imagePaths = imagePaths;
    this.soundPaths = soundPaths;

    this.levelStatus = 0;
  }

  public final void loadResources() {
    if(imagePaths != null) {
      ImageCache.getInstance().load(imagePaths);
    }

    if(soundPaths != null) {
      ResourceStrings.getInstance().load(soundPaths);
    }
  }

  public final int loadBestScore() {
    String value = EMidlet.getInstance().getSettings().getValue("BestScore" + levelId);

    // A missing key counts as 0, while a stored non-number makes parseInt throw.
    if(value == null) {
      bestScore = 0;
    } else {
      bestScore = Integer.parseInt(value);
    }

    return bestScore;
  }  

  public final void saveProgress() {
    if(score > bestScore) {
      bestScore = score;
    }

    // For level id "3", score 120 and a best of 90, this stores 120 under BestScore3.
    Setting opt1 = new Setting("BestScore" + this.levelId, String.valueOf(bestScore));
    Setting opt2 = new Setting("LevelStatus" + this.levelId, String.valueOf(levelStatus));

    EMidlet.getInstance().getSettings().save(opt1);
    EMidlet.getInstance().getSettings().save(opt2);
  }

  public final int getScore() {
    return score;
  }

  public final void setScore(int score) {
    this.score = score;
  }
  
  public final void resetLevel(int levelNumber) {
    this.levelStatus = 0;
  }

  final void resetBestScore(int bestScore) {
    this.bestScore = 0;
  }
}
