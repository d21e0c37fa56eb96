package br.com.melsarel.game.azombie.model.rule;

import android.util.Log;

import br.com.melsarel.game.azombie.model.world.Thing;

import java.util.Date;

/**
 * Essa classe concentra todas as regras deste jogo
 * 
 */
public class Ruler {

	private static final String TAG = Positioner.class.getSimpleName();
	private static final long MAX_TIME_BITTING = 700;

	private Stage stage;

	private double offset;
	private double personageXmin;
	private double personageXmax;
	private double personageYmin;
	private double personageYmax;
	private double currentXmin;
	private double currentXmax;
	private double currentYmin;
	private double currentYmax;
	private boolean collidedX;
	private boolean collidedY;

	public Ruler(Stage stage) {
		this.stage = stage;
		Log.d(TAG, "Ruler criado.");
	}

	/**
	 * Runs one rules tick. Game over is tested first, so once escaped reaches maxFailures no other
	 * rule runs.
	 */
	public void check() {
		if (stage.getEscaped() >= stage.getMaxFailures()) {
			// GAME OVER
			stage.getPersonage().setState(Thing.State.DEAD);
			stage.setState(Stage.State.GAMEOVER);
		} else {
			// Verificando a necessidade de adicionar inimigos na lista
			if ((stage.getEscaped() + stage.getCaptured() + stage.getEnemies()
					.size()) < stage.getEnemiesForMatch()
					&& stage.getEnemies().size() < stage.getEnemiesTogether()) {
				addEnemy();
			}
	
			// Coeficientes para determinar as duas extremidades na largura e
			// altura do boneco no momento de detectar a colisão
			offset = stage.getPersonage().width / 2.0;
			// These bounds are cached in fields and reused by checkPersonageColision, so they must
			// be set before the enemy loop.
			personageXmin = stage.getPersonage().x - offset;
			personageXmax = stage.getPersonage().x + offset;
	
			offset = stage.getPersonage().height / 2.0;
			personageYmin = stage.getPersonage().y - offset;
			personageYmax = stage.getPersonage().y + offset;
	
			// Verificar se coisas do cenário ainda podem ser removidas do ArrayList
			for (Thing thing : stage.getScenario().toArray(new Thing[0])) {
				if (thing.x == thing.toX && thing.y == thing.toY) {
					stage.getScenario().remove(thing);
				}
			}
	
			// Verificando algum evento no jogo
			boolean running = true; // Não alterar! O fator running
									// regulamenta
									// continuidade do estágio
	
			// Aplicar regras ao personagem
			running &= applyPersonageRules();
	
			// Teste de fim de estágio - Zerar
			if (running) {
				// The stage ends once every enemy of the match is either escaped or captured.
				running = running
						&& ((stage.getEscaped() + stage.getCaptured()) >= stage
								.getEnemiesForMatch() ? false : true);
			}
	
			// Aplicar regras aos inimigos
			for (int pos = 0; pos < stage.getEnemies().size(); pos++) {
				// The list is edited by applyEnemyRules during this loop, so after a removal the
				// next enemy shifts into pos and is skipped until the next tick.
				running &= applyEnemyRules(stage.getEnemies().get(pos));
			}
	
			// Atualizando status de jogo
			stage.setState(running ? Stage.State.PLAYING
					: (stage.getPersonage().state == Thing.State.DEAD ? Stage.State.GAMEOVER
							: Stage.State.END_STAGE));
		}
	}

	/**
	 * Regras aplicadas ao personagem
	 * */
	public boolean applyPersonageRules() {

		// Milliseconds since the personage's last action; after MAX_TIME_BITTING (700) the
		// catching or dying pose ends.
		long time = new Date().getTime() - stage.getPersonage().lastActionTime;

		switch (stage.getPersonage().state) {
		case CATCHING:
		case DYING:
			if (time >= MAX_TIME_BITTING) {
				stage.getPersonage().setState(Thing.State.STOPPED);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Regras peculiares aplicadas a cada mob inimigo
	 * */
	public boolean applyEnemyRules(Thing enemy) {

		if (enemy.x <= 0) {
			// Inimigo conseguiu passar pelo personagem
			stage.getEnemies().remove(enemy);
			Log.d(TAG, "Inimigo escapou: " + enemy);
			// The outcome is inverted for SUIT_A: letting one pass counts as captured, while
			// colliding with one counts as escaped.
			if (enemy.type == Thing.Type.SUIT_A) {
				stage.setCaptured(stage.getCaptured() + 1);
			} else {
				stage.setEscaped(stage.getEscaped() + 1);
			}
		} else if (checkPersonageColision(enemy)) {
			// Verifica se houve colisão entre o personagem e o inimigo
			// É removido definitivamente da lista de inimigos
			stage.getEnemies().remove(enemy);
			Log.d(TAG, "Colisao detectada: " + enemy);
			// Atualizando status do personagem
			// Atualizando status de jogo e Points
			if (enemy.type == Thing.Type.SUIT_A) {
				stage.setEscaped(stage.getEscaped() + 1);
				stage.getPersonage().setState(Thing.State.DYING);
			} else {
				stage.setCaptured(stage.getCaptured() + 1);
				stage.getPersonage().setState(Thing.State.CATCHING);
			}

			// O personagem para onde está
			stage.getPersonage().toX = stage.getPersonage().x;
			stage.getPersonage().toY = stage.getPersonage().y;

			// Pontuação por tipo de inimigo
			switch (enemy.type) {
			case MAN_A:
			case MAN_B:
			case MAN_C:
			case MAN_D:
				stage.setPoints(stage.getPoints() + 10);
				enemy.name = "10";
				break;
			case WOMAN_A:
			case WOMAN_B:
			case WOMAN_C:
			case WOMAN_D:
				stage.setPoints(stage.getPoints() + 15);
				enemy.name = "15";
				break;
			case SUIT_A:
				// Points never drop to zero or below; with 20 or fewer points the penalty is
				// skipped entirely.
				if ((stage.getPoints() - 20) > 0) {
					stage.setPoints(stage.getPoints() - 20);
				}
				break;
			default:
				break;
			}

			// A caught citizen is reused as a floating score label. It moves up by 10% of the
			// screen height and is removed from scenario once it reaches toY.
			if (enemy.type != Thing.Type.SUIT_A) {
				// Inimigo será alterado e enviado para o cenário apresentando
				// sua pontuação
				// Capturou um bom cidadão! Cérebro delicioso! :-P
				enemy.type = Thing.Type.POINTS;

				// Será exibido no cenário os pontos movendo sobre a cabeça do
				// zumbi!
				enemy.x += enemy.width / 2.0;
				enemy.toX = enemy.x;

				enemy.y -= stage.HEIGHT * 0.1;
				enemy.toY = enemy.y - stage.HEIGHT * 0.1;

				enemy.speed = stage.ENEMY_DEFAULT_SPEED;

				stage.getScenario().add(enemy);
			}

		}
		return true;
	}

	/**
	 * Verifica se houve colisão entre inimigos e o personagem
	 * */
	public boolean checkPersonageColision(Thing enemy) {
		// Cálculo para determinar a extremidade da largura do thing
		offset = enemy.width / 2.0;
		currentXmin = enemy.x - offset;
		currentXmax = enemy.x + offset;

		// Verificando o "X" para determinar colisão
		collidedX = false;
		// Overlap is tested per axis using the side facing the other Thing; a hit needs overlap on
		// both X and Y.
		if (stage.getPersonage().x < enemy.x) {
			// X do personagem é menor
			if (personageXmax >= currentXmin) {
				collidedX = true;
			}
		} else {
			// X do inimigo é menor ou igual
			if (currentXmax >= personageXmin) {
				collidedX = true;
			}
		}

		// Cálculo para determinar a extremidade da altura do thing
		offset = enemy.height / 2.0;
		currentYmin = enemy.y - offset;
		currentYmax = enemy.y + offset;

		// Verificando o "Y" para determinar colisão
		collidedY = false;
		if (stage.getPersonage().y < enemy.y) {
			// Y do personagem é menor
			if (personageYmax >= currentYmin) {
				collidedY = true;
			}
		} else {
			// Y do inimigo é menor ou igual
			if (currentYmax >= personageYmin) {
				collidedY = true;
			}
		}

		if (collidedX && collidedY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posiciona também aleatoriamente o inimigo e a velocidade dele e define
	 * qual objetivo deve alcançar dentro do cenário
	 * */
	public void addEnemy() {
		// Define a posição de onde o Thing aparecerá no cenário
		// A origem varia entre ENEMY_Y_MIN e ENEMY_Y_MAX
		double ENEMY_Y_START = Math.floor(Math.random()
				* (stage.ENEMY_Y_MAX - stage.ENEMY_Y_MIN) + stage.ENEMY_Y_MIN);

		Thing enemy = null;

		// Math.random() is in [0,1), so rule falls in 1..9 and each enemy type has a 1/9 chance;
		// the default branch is not reached.
		int rule = (int) Math.floor(Math.random() * 9 + 1);

		// Nove tipos de inimigos são permitidos atualmente
		// Rule será o controle para o tipo de objeto inimigo que vai ser criado
		switch (rule) {
		case 1:
			enemy = new Thing(Thing.Type.MAN_A);
			break;
		case 2:
			enemy = new Thing(Thing.Type.MAN_B);
			break;
		case 3:
			enemy = new Thing(Thing.Type.MAN_C);
			break;
		case 4:
			enemy = new Thing(Thing.Type.MAN_D);
			break;
		case 5:
			enemy = new Thing(Thing.Type.WOMAN_A);
			break;
		case 6:
			enemy = new Thing(Thing.Type.WOMAN_B);
			break;
		case 7:
			enemy = new Thing(Thing.Type.WOMAN_C);
			break;
		case 8:
			enemy = new Thing(Thing.Type.WOMAN_D);
			break;
		case 9:
			enemy = new Thing(Thing.Type.SUIT_A);
			break;

		default:
			break;
		}

		// Definindo a velocidade deste mob recém criado
		enemy.speed = stage.getEnemySpeed() * (Math.random() + 0.8);

		// Definindo o início de sua posição
		enemy.x = stage.ENEMY_X_START;
		enemy.y = ENEMY_Y_START;

		// Definindo o objetivo final
		enemy.toX = stage.ENEMY_X_END;
		// toY equals the start y, so enemies walk horizontally from off the right edge toward past
		// the left edge.
		enemy.toY = ENEMY_Y_START;

		stage.getEnemies().add(enemy);
	}
}
