package br.com.melsarel.game.azombie.model.rule;

import android.util.Log;

import br.com.melsarel.game.azombie.model.world.Thing;

/**
 * Moves every Thing one step toward its target (toX, toY) per call; the personage goes first, then
 * enemies, then scenario items.
 */
public class Positioner {

	private static final String TAG = Positioner.class.getSimpleName();

	private Stage stage;

	public Positioner(Stage stage) {
		this.stage = stage;
		Log.d(TAG, "Positioner criado");
	}

	/**
	 * Atualiza as posições de acordo com as metas estipuladas para os Things.
	 */
	public void place() {
		updatePlace(stage.getPersonage());

		for (int pos = 0; pos < stage.getEnemies().size(); pos++) {
			updatePlace(stage.getEnemies().get(pos));
		}

		for (int pos = 0; pos < stage.getScenario().size(); pos++) {
			updatePlace(stage.getScenario().get(pos));
		}

	}

	private void updatePlace(Thing thing) {
		// Things that are catching or dying are frozen, so neither their clamp nor their step runs
		// until Ruler sets another state.
		if (thing != null && thing.state != Thing.State.CATCHING
				&& thing.state != Thing.State.DYING) {
			
			// Things (exceto pontos) não devem sair da área limitada em Y
			if (thing.type != Thing.Type.POINTS) {
				// Only the target is clamped, not the current y, so a Thing outside the band still
				// walks back into it.
				if (thing.toY < stage.Y_BOTTOM_LIMIT) {
					thing.toY = stage.Y_BOTTOM_LIMIT;
				}
				if (thing.toY > stage.Y_TOP_LIMIT) {
					thing.toY = stage.Y_TOP_LIMIT;
				}
			}
			
			// Exact equality is reached because each step is clamped to land on the target instead
			// of overshooting it.
			if ((thing.x == thing.toX) && (thing.y == thing.toY)) {
				thing.state = Thing.State.STOPPED; // Para o Thing
			} else {

				// O Thing deve se mover
				thing.setState(Thing.State.WALKING);

				// Determinando a diferença de pixels do ponto de início até o
				// objetivo
				double distX;
				if (thing.x < thing.toX) {
					distX = thing.toX - thing.x;
				} else {
					distX = thing.x - thing.toX;
				}

				double distY;
				if (thing.y < thing.toY) {
					distY = thing.toY - thing.y;
				} else {
					distY = thing.y - thing.toY;
				}

				// Definindo a proporção da distância, para ajustar o incremento
				// percorrido por pontos
				double prop;
				// When one distance is zero, the ratio is infinite, so the step on that axis
				// becomes speed / infinity = 0 and the other axis gets the full speed.
				if (distX > distY) {
					prop = distX / distY;
				} else {
					prop = distY / distX;
				}

				// O passo define incremento ou decremento entre um ponto e
				// outro
				double stepX = thing.speed
						/ ((distX < distY) ? prop : 1);
				// The longer axis moves the full speed and the shorter axis moves speed / prop.
				// Example: distX 30, distY 10, speed 3 gives prop 3, stepX 3, stepY 1.
				double stepY = thing.speed
						/ ((distX < distY) ? 1 : prop);

				// Definindo o sentido do incremento
				boolean growingX;
				if (thing.toX > thing.x) {
					growingX = true;
				} else {
					growingX = false;
				}

				boolean growingY;
				if (thing.toY > thing.y) {
					growingY = true;
				} else {
					growingY = false;
				}

				// Calculando o próximo passo

				// Em X
				if (growingX) {
					// Clamping to the target prevents oscillating around it and lets the equality
					// test above stop the Thing.
					if ((thing.x + stepX) > thing.toX) {
						thing.x = thing.toX;
					} else {
						thing.x += stepX;
					}
				} else {
					if ((thing.x - stepX) < thing.toX) {
						thing.x = thing.toX;
					} else {
						thing.x -= stepX;
					}
				}

				// Em Y
				if (growingY) {
					if ((thing.y + stepY) > thing.toY) {
						thing.y = thing.toY;
					} else {
						thing.y += stepY;
					}
				} else {
					if ((thing.y - stepY) < thing.toY) {
						thing.y = thing.toY;
					} else {
						thing.y -= stepY;
					}
				}
			}
		}
	}

}
