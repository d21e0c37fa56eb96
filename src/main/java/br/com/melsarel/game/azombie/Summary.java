package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import br.com.melsarel.game.azombie.model.rule.Stage;

/**
 * 
 * Sumário entre as waves, e ao pausar o jogo
 *
 */
public class Summary extends Activity implements Constants {

	private Stage stage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);

		stage = (Stage) getIntent().getSerializableExtra(STAGE);

		TextView title = (TextView) findViewById(R.id.summaryTitleTextID);
		title.setTypeface(Typeface.createFromAsset(getAssets(), SUMMARY_FONT));

		// Stage e wave contados a partir de 1, como o jogador os conta
		TextView text = (TextView) findViewById(R.id.summaryTextID);
		text.setTypeface(Typeface.createFromAsset(getAssets(), DEFAULT_FONT));
		text.setText(getString(R.string.summary_text, stage.getStageCounter() + 1, stage.getWaveCounter() + 1, stage.getPoints()));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch goes back to the game with the stage
		Intent intentData = new Intent();
		// The stage goes back as it stands, so Game resumes the same wave and points.
		intentData.putExtra(STAGE, stage);
		// GAME's ordinal, with the stage, makes Menu reopen Game.
		setResult(Screen.GAME.ordinal(), intentData);
		finish();
		return false;
	}

}
