/*
 * Walks the screens around the game itself. The title leads to the menu, and help and credits open
 * from the menu and close on a touch. GameOver and EndGame are paused with no sounds loaded, since
 * Host.sounds is never called here.
 */
package br.com.melsarel.game.azombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.melsarel.game.azombie.model.rule.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The title, the menu, help and credits, as the player goes through them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	@Test
	public void titleOpensMenu() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertEquals("AZombie", ((TextView) intro.findViewById(R.id.titleTextID)).getText().toString());

		Host.touch(intro, 100, 100);

		assertTrue(intro.isFinishing());
		Menu menu = Host.open(intro, Menu.class).get();
		// The host display here is 640 by 360, the size later given to Stage directly.
		assertEquals(640, Menu.getWidth());
		assertEquals(360, Menu.getHeight());
	}

	@Test
	public void helpAndCreditsOpenFromMenuAndCloseOnTouch() throws Exception {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

		int[] buttons = { R.id.helpButtonID, R.id.creditsButtonID };
		Class<?>[] screens = { Help.class, Credits.class };

		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			ActivityController<? extends Activity> screen = Host.open(menu, screens[i].asSubclass(Activity.class));

			Host.touch(screen.get(), 10, 10);
			Host.back(screen, menu);

			// Each screen closes with a result that makes Menu start nothing, so the player stays
			// on the menu.
			assertEquals(null, shadowOf(menu).getNextStartedActivity());
		}
	}

	@Test
	public void gameOverAndEndPauseWhenTheirSoundsFail() {
		// No sound is known to the host here, so each MediaPlayer.create gives null.
		ActivityController<GameOver> over = Robolectric.buildActivity(GameOver.class).setup();
		// EndGame reads its Stage from the intent, so it is built with one.
		Intent intent = new Intent().putExtra(Constants.STAGE, new Stage(640, 360));
		ActivityController<EndGame> end = Robolectric.buildActivity(EndGame.class, intent).setup();

		Host.touch(over.get(), 10, 10);
		// Pausing must go through even though the players were never created.
		over.pause();
		end.pause();

		// The touch alone finishes GameOver, and its text still gets a typeface.
		assertTrue(over.get().isFinishing());
		assertNotNull(((TextView) over.get().findViewById(R.id.gameOverTextID)).getTypeface());
	}

}
