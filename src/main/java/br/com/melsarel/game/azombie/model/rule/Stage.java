package br.com.melsarel.game.azombie.model.rule;

import android.util.Log;

import br.com.melsarel.game.azombie.Constants;
import br.com.melsarel.game.azombie.model.world.Thing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Esta classe guarda o estado e os parâmetros do estágio do jogo
 * 
 */
public class Stage implements Serializable, Constants {

	private static final String TAG = Stage.class.getSimpleName();
	public static final int MAX_WAVES = 5;

	public static final int MAX_ENEMIES_TOGETHER = 3;
	public static final int MAX_EACH_MATCH = 50;
	public static final int MAX_FAILURES = 5;
	public static final double ENEMY_DEFAULT_SPEED = 3;
	public static final double PERSONAGE_DEFAULT_SPEED = 15;

	private int id;
	private double enemySpeed;
	private double speed;
	private int stageCounter;
	private int waveCounter;
	private int enemiesTogether;
	private int enemiesForMatch;
	private int maxFailures;

	private int captured;
	private int escaped;
	private int points;

	private State state;

	// Personagem controlado pelo jogador
	private Thing personage;
	// Representa os inimigos que atualmente estão em cena ou seja, no contexto
	// do jogo
	private ArrayList<Thing> enemies = new ArrayList<Thing>();
	// Representa os elementos do cenário em background
	private ArrayList<Thing> scenario = new ArrayList<Thing>();
	// Tamanho em pixels da tela
	public final int WIDTH;
	public final int HEIGHT;
	// Nas classes Positioner e Ruler serão utilizadas estas constantes
	public final double ENEMY_X_START; // Depende da largura do personagem
	public final double ENEMY_X_END; // Depende da largura da tela
	public final double ENEMY_Y_MIN;
	public final double ENEMY_Y_MAX;
	public final double Y_BOTTOM_LIMIT;
	public final double Y_TOP_LIMIT;

	/**
	 * parse ignores case and returns null for unknown names.
	 */
	public enum State {
		PLAYING, PAUSED, END_STAGE, GAMEOVER, END_GAME;

		public static State parse(String state) {
			for (State s : State.values()) {
				if (s.name().equalsIgnoreCase(state)) {
					return s;
				}
			}
			return null;
		}
	}

	/**
	 * Define padrões essenciais para o primeiro estágio do jogo
	 */
	public Stage(int width, int height) {
		// Screen size in pixels; all limits below are fractions of it, so they are fixed when the
		// Stage is built.
		this.WIDTH = width;
		this.HEIGHT = height;

		stageCounter = 0;
		waveCounter = 0;

		personage = new Thing(Thing.Type.ZOMBIE);
		personage.setState(Thing.State.STOPPED);
		personage.speed = PERSONAGE_DEFAULT_SPEED;
		personage.x = WIDTH * 0.5;
		personage.y = HEIGHT * 0.6;
		personage.toX = personage.x;
		personage.toY = personage.y;
		personage.state = Thing.State.STOPPED;

		enemiesTogether = MAX_ENEMIES_TOGETHER;
		enemiesForMatch = MAX_EACH_MATCH;
		maxFailures = MAX_FAILURES;
		enemySpeed = ENEMY_DEFAULT_SPEED;

		this.state = State.PAUSED;

		// Enemies start one personage width beyond the right edge and aim for 20% of the width
		// past the left edge. For example, with WIDTH 800 the end x is -160, which is below the
		// escape test at x <= 0.
		this.ENEMY_X_START = WIDTH + personage.width;
		this.ENEMY_X_END = WIDTH * 0.2 * -1;
		this.ENEMY_Y_MIN = HEIGHT * 0.4;
		this.ENEMY_Y_MAX = HEIGHT * 0.87;

		// Limites verticais do jogo
		this.Y_TOP_LIMIT = ENEMY_Y_MAX;
		this.Y_BOTTOM_LIMIT = ENEMY_Y_MIN;

	}

	/**
	 * Define um novo estágio do jogo
	 */
	public void next() {

		// A wave finished with no escapes grants 1000 points and raises both personage speed and
		// enemy speed by 1.
		if (escaped == 0) {
			points += 1000;
			// Aumenta velocidade do Personagem após realizar a wave sem falhas
			personage.speed += 1;
			// Velocidade dos inimigos aumenta
			enemySpeed += 1;
		}
		// This logs the stage speed field, which is separate from the personage's speed.
		Log.d(TAG, "Personage Speed: " + speed);
		Log.d(TAG, "Enemy Speed: " + enemySpeed);
		personage.setState(Thing.State.STOPPED);
		personage.toX = personage.x;
		personage.toY = personage.y;
		personage.state = Thing.State.STOPPED;

		maxFailures = MAX_FAILURES;

		enemies.clear();
		scenario.clear();

		captured = 0;
		escaped = 0;

		// Tratando waveCounter e stageCounter
		if ((waveCounter + 1) >= MAX_WAVES) {
			if ((stageCounter + 1) >= MAX_WAVES * 2) {
				// Foi o último Stage com ondas de inimigos
				// Fim de Jogo e definição de novas metas

				stageCounter = 0;
				waveCounter = 0;

				// Etapa final onde a velocidade dos inimigos será aumentada
				enemySpeed *= 1.1;
				// Número de inimigos simultâneos sobe em 1
				enemiesTogether += 1;
				// Número de inimigos para atingir as metas da wave cresce 50%
				enemiesForMatch = (int) Math.round((enemiesForMatch * 1.5));

				this.state = State.END_GAME;
			} else {
				stageCounter += 1;
				waveCounter = 0;
			}
		} else {
			waveCounter += 1;
		}
		Log.d(TAG, "Personage Speed: " + personage.speed);
		Log.d(TAG, "Enemy Speed: " + enemySpeed);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getEnemySpeed() {
		return enemySpeed;
	}

	public void setEnemySpeed(double enemySpeed) {
		this.enemySpeed = enemySpeed;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getStageCounter() {
		return stageCounter;
	}

	public void setStageCounter(int stageCounter) {
		this.stageCounter = stageCounter;
	}

	public int getWaveCounter() {
		return waveCounter;
	}

	public void setWaveCounter(int waveCounter) {
		this.waveCounter = waveCounter;
	}

	public int getEnemiesTogether() {
		return enemiesTogether;
	}

	public void setEnemiesTogether(int totalEnemiesTogether) {
		this.enemiesTogether = totalEnemiesTogether;
	}

	public int getEnemiesForMatch() {
		return enemiesForMatch;
	}

	public void setEnemiesForMatch(int totalEnemiesForMatch) {
		this.enemiesForMatch = totalEnemiesForMatch;
	}

	public int getMaxFailures() {
		return maxFailures;
	}

	public void setMaxFailures(int maxFailures) {
		this.maxFailures = maxFailures;
	}

	public int getCaptured() {
		return captured;
	}

	public void setCaptured(int captured) {
		this.captured = captured;
	}

	public int getEscaped() {
		return escaped;
	}

	public void setEscaped(int escaped) {
		this.escaped = escaped;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public Thing getPersonage() {
		return personage;
	}

	public void setPersonage(Thing personage) {
		this.personage = personage;
	}

	public ArrayList<Thing> getEnemies() {
		return enemies;
	}

	public void setEnemies(ArrayList<Thing> enemies) {
		this.enemies = enemies;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public ArrayList<Thing> getScenario() {
		return scenario;
	}

	public void setScenario(ArrayList<Thing> scenario) {
		this.scenario = scenario;
	}
}
