/*
 * Shows the game over screen. Each resume creates and starts the game-over music and applies
 * GAME_OVER_FONT to the layout's text, each pause releases that player, and any touch finishes the
 * activity.
 */
package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 
 * Tela de game over / continua
 *
 */
public class GameOver extends Activity implements Constants {

	private MediaPlayer player;
	private final String TAG = GameOver.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
		
	}

	@Override
	protected void onResume() {
		
		try {
			super.onResume();
			
			// A new player is created on each resume because onPause releases the previous one.
			player = MediaPlayer.create(getBaseContext(), Uri.parse(PATH_RAW + R.raw.gameover));
			if (player != null)
				player.start(); 

			Typeface font = Typeface.createFromAsset(getAssets(), GAME_OVER_FONT);
			
			TextView text = (TextView) findViewById(R.id.gameOverTextID);
			text.setTypeface(font);
			
		} catch(Exception e) {
			// Errors are only logged; create gives null when the music fails, which onPause skips.
			Log.e(TAG, "Erro no game over", e);
		}
	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null)
			player.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any touch event closes the screen, returning control to the previous activity in the
		// task.
		finish();
		return false;
	}
	
}
