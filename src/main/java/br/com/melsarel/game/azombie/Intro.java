package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 
 * Tela de abertura com o título do jogo
 *
 */
public class Intro extends Activity implements Constants, View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		TextView title = (TextView) findViewById(R.id.titleTextID);
		title.setTypeface(Typeface.createFromAsset(getAssets(), TITLE_FONT));

		// A touch anywhere on the frame opens the menu and closes the title.
		FrameLayout layout = (FrameLayout) findViewById(R.id.introLayoutID);
		layout.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		startActivity(new Intent(this, Menu.class));
		// finish() takes the title off the back stack, so leaving the menu does not show the title
		// again.
		finish();
		return false;
	}

}
