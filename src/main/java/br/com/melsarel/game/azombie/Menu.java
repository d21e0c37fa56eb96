package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import br.com.melsarel.game.azombie.model.rule.Stage;

/**
 * 
 * Menu principal.
 * 
 * Guarda o tamanho da tela e abre as telas conforme o resultado de cada uma.
 *
 */
public class Menu extends Activity implements Constants, View.OnClickListener {

	// Tamanho da tela em pixels, base de todas as medidas do jogo
	private static int width;
	private static int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		Typeface font = Typeface.createFromAsset(getAssets(), DEFAULT_FONT);

		for (int id : new int[] { R.id.playButtonID, R.id.helpButtonID, R.id.creditsButtonID }) {
			Button button = (Button) findViewById(id);
			button.setTypeface(font);
			button.setOnClickListener(this);
		}

	}

	/**
	 * Zero until the first Menu.onCreate has run; Stage and the test host size everything from
	 * these.
	 */
	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playButtonID:
			open(Game.class, new Stage(getWidth(), getHeight()));
			break;
		case R.id.helpButtonID:
			open(Help.class, null);
			break;
		case R.id.creditsButtonID:
			open(Credits.class, null);
			break;
		}
	}

	/**
	 * Each screen answers with the ordinal of the next screen as its result code; 0 with no stage
	 * (also RESULT_CANCELED) keeps the player on the menu.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or plain finish gives no data, and so no stage.
		Stage stage = data == null ? null : (Stage) data.getSerializableExtra(STAGE);

		// The checks are independent, but one result code matches at most one ordinal, so at most
		// one screen opens.
		if (resultCode == Screen.GAME_OVER.ordinal())
			open(GameOver.class, null);

		if (resultCode == Screen.SUMMARY.ordinal())
			open(Summary.class, stage);

		if (resultCode == Screen.END_GAME.ordinal())
			open(EndGame.class, stage);

		// GAME without a stage opens nothing and leaves the player on the menu.
		if (resultCode == Screen.GAME.ordinal() && stage != null)
			open(Game.class, stage);
	}

	private void open(Class<?> clazz, Stage stage) {
		Intent intent = new Intent(this, clazz);
		if (stage != null)
			intent.putExtra(STAGE, stage);
		// The request code is the screen's ordinal; the next screen is chosen by the result code,
		// never by this.
		startActivityForResult(intent, Screen.byClass(clazz).ordinal());
	}

}
