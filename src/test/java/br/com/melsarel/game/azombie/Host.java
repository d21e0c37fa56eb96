package br.com.melsarel.game.azombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test host stand-in for the device's part that Robolectric leaves out: a SurfaceView whose holder
 * draws into a Bitmap of the screen's size and whose surfaceCreated the test fires, images read from
 * their files (Robolectric's MediaStore gives a blank one), a length for
 * every sound, a main looper clock that moves on, and the system's part in starting the screen that
 * an activity asks for and handing its result back.
 */
public class Host {

	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {

		/**
		 * One holder per view, so the test and the game thread draw on the same one.
		 */
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

	}

	@Implements(MediaStore.Images.Media.class)
	public static class Images {

		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Reads the real image file through the resolver, not the blank one Robolectric's
			// MediaStore gives.
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}

	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {

		public Bitmap screen;
		/**
		 * Volatile because the game thread counts frames while the test thread reads them.
		 */
		public volatile int frames;

		@Override
		public synchronized Canvas lockCanvas() {
			// Sized from Menu's statics, so a Menu must have been created first; with 0 they are
			// no valid bitmap size.
			if (screen == null)
				screen = Bitmap.createBitmap(Menu.getWidth(), Menu.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

	}

	/**
	 * Half a second for every sound that its resource URI finds, as a device's player reads it from
	 * the file; none for the others, so that MediaPlayer.create gives null for them.
	 */
	public static void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			Uri uri = Uri.parse(ReflectionHelpers.getField(source, "dataSource"));
			try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
				// 500 ms long, ready with no delay.
				return new ShadowMediaPlayer.MediaInfo(500, 0);
			} catch (IOException e) {
				// An unknown source has no media info, so MediaPlayer.create gives null.
				return null;
			}
		});
	}

	/**
	 * Starts the screen that from asked for last, as Android does.
	 */
	public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> clazz) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent, so each one can be opened only once.
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, intent).setup();
	}

	/**
	 * Fires surfaceCreated on the screen's SurfaceView, as a device does once it is shown.
	 */
	public static Holder surface(Activity activity, int id) {
		Holder holder = (Holder) ((SurfaceView) activity.findViewById(id)).getHolder();
		// Only surfaceCreated is fired; surfaceChanged never is.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return holder;
	}

	public static void touch(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; no ACTION_UP follows.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Lets the clock run until cond holds, or a minute and a half passes.
	 */
	public static void await(BooleanSupplier cond) throws InterruptedException {
		// The deadline is wall time. Each round moves the looper 100 ms and sleeps 50 ms so the
		// game thread can run.
		for (long end = System.currentTimeMillis() + 90000; !cond.getAsBoolean() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// Fails here if the deadline passed first.
		assertTrue(cond.getAsBoolean());
	}

	/**
	 * Waits until the screen finishes, closes it and hands its result to the screen below it.
	 */
	public static void back(ActivityController<? extends Activity> screen, Activity to) throws InterruptedException {
		await(screen.get()::isFinishing);
		// The screen is closed fully before its result reaches the screen below.
		screen.pause().stop().destroy();
		ShadowActivity shadow = shadowOf(screen.get());
		// Robolectric finds the request code by the intent the screen was started with.
		shadowOf(to).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

}
