package br.com.melsarel.game.azombie.model;

import android.util.Log;

import br.com.melsarel.game.azombie.model.rule.Positioner;
import br.com.melsarel.game.azombie.model.rule.Ruler;
import br.com.melsarel.game.azombie.model.rule.Stage;

import java.util.Date;

/**
 * Motor do jogo: a cada tick posiciona os Things e aplica as regras sobre o estágio.
 */
public class Engine {

	private static final String TAG = Engine.class.getSimpleName();

	/**
	 * Milliseconds the stage stays in END_STAGE, so Game can show the perfect message, before it
	 * moves on to the next wave.
	 */
	private static final long END_STAGE_PAUSE = 2000;

	private Stage stage;
	private Positioner positioner;
	private Ruler ruler;
	private long endStageTime = 0;

	public Engine(Stage stage) {
		this.stage = stage;
		this.positioner = new Positioner(stage);
		this.ruler = new Ruler(stage);
	}

	/**
	 * One tick: place, then check. After END_STAGE_PAUSE in END_STAGE the stage moves on with
	 * next(), and is PAUSED unless next() ended the game.
	 */
	public void update() {
		positioner.place();
		ruler.check();

		if (stage.getState() != Stage.State.END_STAGE) {
			// Any other state clears the clock, so a later END_STAGE waits the full pause again.
			endStageTime = 0;
		} else if (endStageTime == 0) {
			// The first tick in END_STAGE only starts the clock.
			endStageTime = new Date().getTime();
		} else if (new Date().getTime() - endStageTime >= END_STAGE_PAUSE) {
			Log.d(TAG, "Fim do estágio");
			stage.next();
			if (stage.getState() != Stage.State.END_GAME) {
				// PAUSED here is what sends Game to the summary between waves.
				stage.setState(Stage.State.PAUSED);
			}
			// Cleared so the next wave's END_STAGE starts its own pause.
			endStageTime = 0;
		}
	}

	public Stage getStage() {
		return stage;
	}

}
