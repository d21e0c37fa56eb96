/*
 * Drives real play from the menu. setUp clicks Play, so Menu queues a Game intent holding a new
 * Stage. Each test reads that Stage and may change it before play() builds Game from the same
 * intent. Screens hand their result codes back to Menu through Host.back, and Menu's
 * onActivityResult queues the next screen, which Host.open builds only after asserting its class.
 */
package br.com.melsarel.game.azombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.widget.TextView;

import br.com.melsarel.game.azombie.model.rule.Stage;
import br.com.melsarel.game.azombie.model.world.Thing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Playing, from the menu's Play through the game's own thread and the screens that follow it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private Menu menu;

	@Before
	public void setUp() {
		// Installed before any activity exists, so each MediaPlayer the screens create gets a
		// length from its sound file.
		Host.sounds();
		// Building Menu records the display size in its static fields, which Stage, the touch
		// points and Host.Holder's bitmap all read.
		menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.playButtonID).performClick();
	}

	private Stage stage() {
		// Peeks without taking the intent, so the later Host.open still finds it; tests that
		// change this Stage expect Game to play that very object.
		return (Stage) shadowOf(menu).peekNextStartedActivity().getSerializableExtra(Constants.STAGE);
	}

	private ActivityController<Game> play() throws InterruptedException {
		ActivityController<Game> game = Host.open(menu, Game.class);
		Host.Holder holder = Host.surface(game.get(), R.id.gameID);
		Host.await(() -> holder.frames >= 2);
		return game;
	}

	@Test
	public void touchWalksTheZombieThere() throws Exception {
		Stage stage = stage();
		ActivityController<Game> game = play();
		Thing zombie = stage.getPersonage();
		double x = zombie.x;

		// Touches at 90% of the width and 70% of the height, e.g. x 576 on a 640-pixel screen.
		Host.touch(game.get(), Menu.getWidth() * 0.9f, Menu.getHeight() * 0.7f);

		// The target puts the zombie's centre on the touch, so toX is 576 minus half its width.
		assertEquals(Menu.getWidth() * 0.9 - zombie.width / 2, zombie.toX, 0.5);
		Host.await(() -> zombie.x > x + Stage.PERSONAGE_DEFAULT_SPEED);
		assertEquals(Stage.State.PLAYING, stage.getState());
	}

	@Test
	public void finishedWaveGoesToSummaryAndOnToTheNextWave() throws Exception {
		Stage stage = stage();
		// One enemy at speed 60 lets the wave finish without any touch.
		stage.setEnemiesForMatch(1);
		stage.setEnemySpeed(60);
		ActivityController<Game> game = play();

		Host.back(game, menu);

		ActivityController<Summary> summary = Host.open(menu, Summary.class);
		Stage next = (Stage) summary.getIntent().getSerializableExtra(Constants.STAGE);
		assertEquals(1, next.getWaveCounter());
		assertEquals(0, next.getCaptured() + next.getEscaped());
		String text = ((TextView) summary.get().findViewById(R.id.summaryTextID)).getText().toString();
		// Counters start at 0 and the text adds 1, so wave counter 1 shows as Wave 2.
		assertTrue(text, text.startsWith("Stage 1 - Wave 2\nPoints: " + next.getPoints()));

		// The touch answers GAME with the stage, which Menu uses to start Game again.
		Host.touch(summary.get(), 10, 10);
		Host.back(summary, menu);

		Game again = Host.open(menu, Game.class).get();
		assertEquals(1, ((Stage) again.getIntent().getSerializableExtra(Constants.STAGE)).getWaveCounter());
	}

	@Test
	public void pausedStageResumesAsItWas() throws Exception {
		Stage stage = stage();
		stage.setPoints(30);
		ActivityController<Game> game = play();
		Host.await(() -> !stage.getEnemies().isEmpty());

		// Pausing ends the game with the summary rather than leaving it running.
		game.pause();
		Host.back(game, menu);
		ArrayList<Thing> enemies = new ArrayList<>(stage.getEnemies());

		ActivityController<Summary> summary = Host.open(menu, Summary.class);
		String text = ((TextView) summary.get().findViewById(R.id.summaryTextID)).getText().toString();
		assertTrue(text, text.startsWith("Stage 1 - Wave 1\nPoints: 30"));
		Host.touch(summary.get(), 10, 10);
		Host.back(summary, menu);

		ActivityController<Game> resumed = play();
		Stage back = (Stage) resumed.getIntent().getSerializableExtra(Constants.STAGE);
		assertEquals(Stage.State.PLAYING, back.getState());
		assertEquals(30, back.getPoints());
		// The same first enemy, by id, shows the paused wave comes back as it was.
		assertEquals(enemies.get(0).id, back.getEnemies().get(0).id);
	}

	@Test
	public void touchAndPauseWhileLoadingEndInTheSummary() throws Exception {
		Stage stage = stage();
		ActivityController<Game> game = Host.open(menu, Game.class);
		Host.Holder holder = (Host.Holder) ((SurfaceView) game.get().findViewById(R.id.gameID)).getHolder();

		// Holding the holder keeps the game thread at its "Loading..." canvas.
		synchronized (holder) {
			// surfaceCreated runs inside the block, and Holder.lockCanvas synchronizes on the same
			// holder, so the touch and the pause reach Game before any canvas can be locked.
			Host.surface(game.get(), R.id.gameID);
			Host.touch(game.get(), Menu.getWidth() / 2, Menu.getHeight() / 2);
			game.pause();
		}
		Host.await(game.get()::isFinishing);
		MediaPlayer music = ReflectionHelpers.getField(game.get(), "player");
		// The music player must reach END even though the game never drew a frame.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		Host.back(game, menu);

		Host.open(menu, Summary.class);
		assertEquals(Stage.State.PAUSED, stage.getState());
	}

	@Test
	public void escapesAtMaxFailuresEndInGameOver() throws Exception {
		Stage stage = stage();
		// One escape short of MAX_FAILURES, so the first enemy that gets away ends the game.
		stage.setEscaped(Stage.MAX_FAILURES - 1);
		stage.setEnemySpeed(60);
		Host.back(play(), menu);

		ActivityController<GameOver> over = Host.open(menu, GameOver.class);
		assertEquals("Game Over", ((TextView) over.get().findViewById(R.id.gameOverTextID)).getText().toString());
		Host.touch(over.get(), 10, 10);
		Host.back(over, menu);

		// GameOver's touch queues nothing more, leaving the player on the menu.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void lastWaveOfLastStageEndsTheGame() throws Exception {
		Stage stage = stage();
		// Stage index 9 on its last wave, so next() after this one-enemy wave ends the game.
		stage.setStageCounter(9);
		stage.setWaveCounter(Stage.MAX_WAVES - 1);
		stage.setEnemiesForMatch(1);
		stage.setEnemySpeed(60);
		Host.back(play(), menu);

		ActivityController<EndGame> end = Host.open(menu, EndGame.class);
		Host.Holder holder = Host.surface(end.get(), R.id.endGameID);
		Host.back(end, menu);

		// 500 frames of the walk, 255 of the circle, the points, "The End" and "The End?"
		assertEquals(758, holder.frames);
		assertEquals(Color.rgb(225, 225, 225), holder.screen.getPixel(2, 2));
		boolean blueText = false;
		for (int x = 0; x < Menu.getWidth(); x++)
			blueText |= holder.screen.getPixel(x, Menu.getHeight() / 2 - 10) == Color.BLUE;
		assertTrue(blueText);
	}

}
