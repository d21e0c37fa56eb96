/*
 * Shows the credits screen, whose content comes entirely from the credits layout, and listens for
 * touches on that layout's frame so that any touch closes the screen.
 */
package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 
 * Créditos
 *
 */
public class Credits extends Activity implements Constants, View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
		
		FrameLayout layout = (FrameLayout) findViewById(R.id.creditLayoutID);
		layout.setOnTouchListener(this);
		
	}

	public void drawHelp() {
		// Nada a desenhar: tela de créditos está no layout
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The first event of any touch ends the activity; returning false does not consume the
		// event, but the activity is already finishing.
		finish();
		return false;
	}


}
