/*
 * Shows the help screen, whose content comes entirely from the help layout, and listens for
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
 * Ajuda
 *
 */
public class Help extends Activity implements Constants, View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		FrameLayout layout = (FrameLayout) findViewById(R.id.helpLayoutID);
		layout.setOnTouchListener(this);
		
	}

	public void drawHelp() {
		// Nada a desenhar: tela de ajuda está no layout
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		// The first event of any touch ends the activity; returning false does not consume the
		// event, but the activity is already finishing.
		finish();
		return false;
	}
	
}
