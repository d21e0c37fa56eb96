/*
 * Exercises Ruler, Positioner and Stage directly, with no activity running the ticks. setUp builds
 * Menu only so its static screen size is set, then a Stage of that size, a Ruler on it and its
 * personage. enemy() places a Thing and adds it to the stage's enemies, so Ruler.applyEnemyRules
 * can remove or score it as the game would.
 */
package br.com.melsarel.game.azombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.melsarel.game.azombie.model.rule.Positioner;
import br.com.melsarel.game.azombie.model.rule.Ruler;
import br.com.melsarel.game.azombie.model.rule.Stage;
import br.com.melsarel.game.azombie.model.world.Thing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of model/rule that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Stage stage;
	private Ruler ruler;
	private Thing zombie;

	@Before
	public void setUp() {
		Robolectric.buildActivity(Menu.class).setup();
		stage = new Stage(Menu.getWidth(), Menu.getHeight());
		ruler = new Ruler(stage);
		zombie = stage.getPersonage();
	}

	private Thing enemy(Thing.Type type, double x, double y) {
		Thing enemy = new Thing(type);
		enemy.x = x;
		enemy.y = y;
		stage.getEnemies().add(enemy);
		return enemy;
	}

	@Test
	public void gameOverIsTestedFirst() {
		// Escapes at the limit end the game on the first check, so no enemy gets added.
		stage.setEscaped(stage.getMaxFailures());
		ruler.check();

		assertEquals(Stage.State.GAMEOVER, stage.getState());
		assertEquals(Thing.State.DEAD, zombie.state);
		assertTrue(stage.getEnemies().isEmpty());
	}

	@Test
	public void enemiesAreAddedUpToTheMatchNeverMoreThanTogether() {
		stage.setEnemiesForMatch(4);
		for (int i = 0; i < 5; i++)
			ruler.check();
		assertEquals(stage.getEnemiesTogether(), stage.getEnemies().size());

		stage.getEnemies().clear();
		// 2 caught plus 1 escaped of the 4 leaves one to add, so two checks add only one and the
		// wave goes on.
		stage.setCaptured(2);
		stage.setEscaped(1);
		ruler.check();
		ruler.check();
		assertEquals(1, stage.getEnemies().size());
		assertEquals(Stage.State.PLAYING, stage.getState());
	}

	@Test
	public void stageEndsWhenAllOfTheMatchAreCaughtOrEscaped() {
		stage.setEnemiesForMatch(3);
		stage.setCaptured(2);
		stage.setEscaped(1);
		ruler.check();

		assertEquals(Stage.State.END_STAGE, stage.getState());
	}

	@Test
	public void enemyAtTheLeftEdgeEscapesButTheSuitManCountsAsCaught() {
		// A person at x 0 has escaped, while the suit man is counted as caught even at -5.
		ruler.applyEnemyRules(enemy(Thing.Type.MAN_A, 0, zombie.y));
		ruler.applyEnemyRules(enemy(Thing.Type.SUIT_A, -5, zombie.y));

		assertEquals(1, stage.getEscaped());
		assertEquals(1, stage.getCaptured());
		assertTrue(stage.getEnemies().isEmpty());
	}

	@Test
	public void caughtPeopleScoreAndFloatAsPoints() {
		ruler.check();
		stage.getEnemies().clear();
		// A target ahead shows that catching sets toX back to the zombie's own x, stopping it.
		zombie.toX = zombie.x + 100;
		Thing man = enemy(Thing.Type.MAN_B, zombie.x, zombie.y);
		Thing woman = enemy(Thing.Type.WOMAN_C, zombie.x, zombie.y);
		ruler.applyEnemyRules(man);
		ruler.applyEnemyRules(woman);

		// MAN_B is worth 10 and WOMAN_C 15, total 25; each becomes a POINTS thing named by its
		// value that rises 10% of the height, e.g. 36 pixels on a 360-pixel screen.
		assertEquals(25, stage.getPoints());
		assertEquals(2, stage.getCaptured());
		assertEquals(Thing.State.CATCHING, zombie.state);
		assertEquals(zombie.x, zombie.toX, 0);
		assertTrue(stage.getEnemies().isEmpty());
		assertEquals(2, stage.getScenario().size());
		assertEquals(Thing.Type.POINTS, man.type);
		assertEquals("10", man.name);
		assertEquals("15", woman.name);
		assertEquals(man.y - stage.HEIGHT * 0.1, man.toY, 0.001);
	}

	@Test
	public void catchingTheSuitManCostsPointsUnlessThatReachesZero() {
		ruler.check();
		// 30 falls to 10, a cost of 20; the suit man counts as escaped and floats no points.
		stage.setPoints(30);
		ruler.applyEnemyRules(enemy(Thing.Type.SUIT_A, zombie.x, zombie.y));
		assertEquals(10, stage.getPoints());
		assertEquals(1, stage.getEscaped());
		assertEquals(Thing.State.DYING, zombie.state);
		assertTrue(stage.getScenario().isEmpty());

		// A second cost of 20 would take 10 to -10, so the points stay at 10 while the escape is
		// still counted.
		ruler.applyEnemyRules(enemy(Thing.Type.SUIT_A, zombie.x, zombie.y));
		assertEquals(10, stage.getPoints());
		assertEquals(2, stage.getEscaped());
	}

	@Test
	public void catchingOrDyingPoseEndsAfter700ms() {
		zombie.setState(Thing.State.CATCHING);
		ruler.applyPersonageRules();
		assertEquals(Thing.State.CATCHING, zombie.state);

		// Moving the last action 700 ms back lets the pose expire without sleeping.
		zombie.lastActionTime -= 700;
		ruler.applyPersonageRules();
		assertEquals(Thing.State.STOPPED, zombie.state);
	}

	@Test
	public void thingsStepTowardTheTargetAndLandOnIt() {
		Positioner positioner = new Positioner(stage);
		double x = zombie.x, y = zombie.y;
		// A 40 by 20 offset makes each step move x by speed and y by half of it, keeping the
		// ratio.
		zombie.toX = x + 40;
		zombie.toY = y + 20;

		positioner.place();
		assertEquals(x + zombie.speed, zombie.x, 0.001);
		assertEquals(y + zombie.speed / 2, zombie.y, 0.001);
		assertEquals(Thing.State.WALKING, zombie.state);

		// Two more steps land exactly on the target instead of passing it, and only the next place
		// sets STOPPED.
		positioner.place();
		positioner.place();
		assertEquals(x + 40, zombie.x, 0);
		assertEquals(y + 20, zombie.y, 0);
		positioner.place();
		assertEquals(Thing.State.STOPPED, zombie.state);
	}

	@Test
	public void targetsStayInTheBandButPointsAndFrozenThingsDoNot() {
		Positioner positioner = new Positioner(stage);
		// A target above the band is clamped to Y_BOTTOM_LIMIT, but POINTS may float past it and a
		// DYING enemy stays put.
		zombie.toY = 0;
		Thing points = new Thing(Thing.Type.POINTS);
		points.toY = -10;
		stage.getScenario().add(points);
		Thing dying = enemy(Thing.Type.MAN_A, 100, 200);
		dying.toX = 0;
		dying.state = Thing.State.DYING;

		positioner.place();

		assertEquals(stage.Y_BOTTOM_LIMIT, zombie.toY, 0);
		assertEquals(-10, points.toY, 0);
		assertEquals(100, dying.x, 0);
	}

	@Test
	public void nextWaveRewardsAPerfectWaveAndMovesOn() {
		// No escapes earn 1000 points, and this next() adds 1 to both speeds.
		stage.setEscaped(0);
		stage.next();
		assertEquals(1000, stage.getPoints());
		assertEquals(Stage.PERSONAGE_DEFAULT_SPEED + 1, zombie.speed, 0);
		assertEquals(Stage.ENEMY_DEFAULT_SPEED + 1, stage.getEnemySpeed(), 0);
		assertEquals(1, stage.getWaveCounter());

		stage.setEscaped(1);
		// A last wave with an escape earns no bonus, resets the escapes and moves to stage 1, wave
		// 0.
		stage.setWaveCounter(Stage.MAX_WAVES - 1);
		stage.next();
		assertEquals(1000, stage.getPoints());
		assertEquals(0, stage.getEscaped());
		assertEquals(1, stage.getStageCounter());
		assertEquals(0, stage.getWaveCounter());
		assertFalse(stage.getState() == Stage.State.END_GAME);
	}

	@Test
	public void afterTheLastStageTheGameEndsWithHigherGoals() {
		stage.setEscaped(1);
		// The last wave of stage index MAX_WAVES * 2 - 1 ends the game and starts over harder.
		stage.setStageCounter(Stage.MAX_WAVES * 2 - 1);
		stage.setWaveCounter(Stage.MAX_WAVES - 1);
		stage.next();

		assertEquals(Stage.State.END_GAME, stage.getState());
		assertEquals(0, stage.getStageCounter());
		assertEquals(0, stage.getWaveCounter());
		assertEquals(Stage.ENEMY_DEFAULT_SPEED * 1.1, stage.getEnemySpeed(), 0.001);
		assertEquals(Stage.MAX_ENEMIES_TOGETHER + 1, stage.getEnemiesTogether());
		assertEquals(75, stage.getEnemiesForMatch());
	}

}
