package br.com.melsarel.game.azombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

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

			assertEquals(null, shadowOf(menu).getNextStartedActivity());
		}
	}

}
