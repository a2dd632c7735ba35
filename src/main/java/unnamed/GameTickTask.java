package unnamed;

import java.util.TimerTask;

import com.rennolix.runvirusrun.main.GameState;

final class GameTickTask extends TimerTask {
    /**
     * The parent game instance.
     */
    private final Game game;

    /**
     * Constructs a new GameTickTask with a reference to the parent game.
     *
     * @param game Reference to the parent Game instance.
     */
    GameTickTask(Game game) {
        this.game = game;
    }

    /**
     * Executes a tick task.
     */
    public final void run() {
        // While paused nothing spawns and the difficulty does not advance; the tick comes back
        // after a second, so spawning goes on after the pause.
        if(!GameState.getInstance().isPaused()){
            this.game.spawnObject(MathUtil.randomRange(-150, -50), MathUtil.randomRange(-30, Display.getInstance().getHeight()/4), Game.getDifficulty());
            Game.advanceDifficulty();
            if (Game.getDifficulty() < 50){
                // The delay range narrows as difficulty rises: 1200–2000 at 0 and 514–922 at 49.
                // From 50 on it stays at 400–900.
                Game.setSpawnDelay(MathUtil.randomRange(1200 - Game.getDifficulty() * 14, 2000 - Game.getDifficulty() * 22));
            } else {
                Game.setSpawnDelay(MathUtil.randomRange(400, 900));
            }
        } else {
            Game.setSpawnDelay(1000);
        }
    }
}
