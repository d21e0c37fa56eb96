/*
 * Plays the closing sequence after the last stage on a SurfaceView, using the Stage received in
 * the intent under STAGE. onCreate loads the music and five sound players and builds a Positioner
 * over that stage. When the surface is created, a background thread draws the sequence frame by
 * frame: the personage growls in place, walks to a point near the centre and charges, a yellow
 * circle grows over it, then the point total, "The End" with music and "The End?" are shown before
 * the activity finishes. onPause releases the sound and music players.
 */
package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.melsarel.game.azombie.model.rule.Positioner;
import br.com.melsarel.game.azombie.model.rule.Stage;
import br.com.melsarel.game.azombie.model.world.Thing;
import br.com.melsarel.game.azombie.view.FrameAnimator;

import java.util.Calendar;

/**
 * 
 * Fim do jogo
 * 
 *
 */
public class EndGame extends Activity implements Constants, Runnable, SurfaceHolder.Callback {

	private static final String TAG = EndGame.class.getSimpleName();

	/**
	 * Length of one frame in milliseconds; each loop busy-waits until this much time has passed
	 * since the frame began, so frames run at about 20 per second on any device.
	 */
	private final int DEFAULT_GAME_SPEED = 50;

	private SurfaceView surface;	
	private MediaPlayer music;
	/**
	 * run uses these by index: 0 and 1 alternate while charging, 2 plays with the point total, 3
	 * is the growl and 4 marks the end of the animation.
	 */
	private MediaPlayer[] sound;
	private Positioner positioner;
	private Stage stage;

	public EndGame() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_game);
		
		music = MediaPlayer.create(getBaseContext(), R.raw.gameover);
		
		sound = new MediaPlayer[] {
				MediaPlayer.create(getBaseContext(), R.raw.shock_0),
				MediaPlayer.create(getBaseContext(), R.raw.shock_1),
				MediaPlayer.create(getBaseContext(), R.raw.perfect),
				MediaPlayer.create(getBaseContext(), R.raw.growl),
				MediaPlayer.create(getBaseContext(), R.raw.end)
		};
		
		surface = (SurfaceView) findViewById(R.id.endGameID);
		surface.getHolder().addCallback(this);

		// run, the FrameAnimator and the positioner all work on the personage of this deserialized
		// stage, so positions set in run are the ones the positioner moves and the animator draws.
		stage = (Stage) getIntent().getSerializableExtra(Constants.STAGE);

		positioner = new Positioner(stage);

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Each entry is checked because MediaPlayer.create returns null when a player cannot be
		// created.
		for (MediaPlayer p : sound)
			if (p != null)
				p.release();
		 
		if (music != null)
			music.release();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Drawing runs off the UI thread, and each creation of the surface starts a new drawing
		// thread.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		
		try {

			Canvas canvas;
			
			Paint backgroundPaint;
			Paint textPointsPaint;
			
		    textPointsPaint = new Paint();
		    
		    backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setFilterBitmap(true);
			backgroundPaint.setDither(true);

			textPointsPaint.setAntiAlias(true);
			textPointsPaint.setFilterBitmap(true);
			textPointsPaint.setDither(true);

			Bitmap background = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stage_end));
			FrameAnimator animator = new FrameAnimator(getBaseContext(), stage.getPersonage());

			// Starting point is one personage width from the left edge and four fifths down the
			// screen, e.g. y = 800 - 160 = 640 on a height of 800; setting the target equal to it
			// keeps the personage still.
			stage.getPersonage().x = 0 + stage.getPersonage().width;
			stage.getPersonage().y = Menu.getHeight() - Menu.getHeight()/5;

			stage .getPersonage().toX = stage.getPersonage().x;
			stage .getPersonage().toY = stage.getPersonage().y;
			
			// Destination is one personage width left of the horizontal centre and three quarters
			// down, e.g. (640 - 100, 800 - 200) = (540, 600) on a 1280x800 screen with a width of
			// 100.
			int finalX = (int) (Menu.getWidth()/2 - stage.getPersonage().width);
			int finalY = (Menu.getHeight() - Menu.getHeight()/4);
						
			// 500 frames of 50 ms each, about 25 seconds.
			for (int i = 0; i < 500; i++) {
				
				long timer = Calendar.getInstance().getTimeInMillis();
				
				canvas = surface.getHolder().lockCanvas();

				canvas.drawBitmap(background, null, canvas.getClipBounds(), backgroundPaint);
				
				// The positioner is only called while x differs from toX.
				if (stage.getPersonage().x != stage.getPersonage().toX) {
					positioner.place();
				}
				
				animator.draw(canvas);
				
				// During the first 200 frames the growl starts again every tenth frame, at i = 0,
				// 10, …, 190, which is 20 times.
				if (i  < 200) {
					if (i % 10 == 0)
						sound[3].start();
				}
				
				// From frame 200 the target is the destination, so the positioner starts moving
				// the personage, now in the walking state.
				if (i  == 200) {
					stage .getPersonage() .toX = finalX;
					stage .getPersonage() .toY = finalY;
					stage .getPersonage() .setState(Thing.State.WALKING);

				}

				// Once the personage stands exactly on the destination, each frame sets it to
				// charging and plays sound 0 or 1 by the parity of i.
				if (stage .getPersonage() .x == finalX && stage .getPersonage() .y == finalY) {
					stage .getPersonage() .setState(Thing.State.CHARGING);
					sound[i % 2].start();
				}

				surface.getHolder().unlockCanvasAndPost(canvas);
				
				while (Calendar.getInstance().getTimeInMillis() - timer < DEFAULT_GAME_SPEED); 

			}
			
			sound[4].start();

			Paint paint = new Paint();
			paint.setColor(Color.YELLOW);
			paint.setStyle(Paint.Style.FILL);

			
			// The radius grows by width/255 per frame, e.g. 1280/255 = 5, so the circle reaches
			// 1275 px on the last frame; on a screen narrower than 255 px the step is 0.
			int radius = Menu.getWidth()/255;
			int radius0 = radius;

			for (int i = 0; i < 255; i++) {
				
				long timer = Calendar.getInstance().getTimeInMillis();
				
				canvas = surface.getHolder().lockCanvas();

				canvas.drawBitmap(background, null, canvas.getClipBounds(), backgroundPaint);

				animator.draw(canvas);
				canvas.drawCircle( (float) stage .getPersonage() .x + ((int)stage .getPersonage() .width) / 2,  (float) stage .getPersonage() .y, radius, paint);
				radius += radius0;
				// The colour is changed after the circle is drawn, so frame 0 uses opaque yellow
				// and frame i then uses alpha i-1.
				paint.setColor(Color.argb(i, 255, 255, 0));
				
				
				surface.getHolder().unlockCanvasAndPost(canvas);
				
				while (Calendar.getInstance().getTimeInMillis() - timer < DEFAULT_GAME_SPEED); 

			}
			
	      	Paint textPaint = new Paint();
	      	textPaint.setColor(Color.BLUE);
	      	textPaint.setStyle(Paint.Style.FILL);

	      	textPaint.setTextSize(Menu.getHeight()/5);
	      	textPaint.setTypeface(Typeface.createFromAsset(getAssets(), GAME_OVER_FONT));
	      	textPaint.setTextAlign(Paint.Align.CENTER);
	      	//points de total
			sound[2].start();
			
			canvas = surface.getHolder().lockCanvas();

			// The point total stays centred on screen for the 6-second sleep that follows.
			canvas.drawText(String.format("Points: %d", stage.getPoints()), Menu.getWidth() / 2, Menu.getHeight() / 2, textPaint);
			surface.getHolder().unlockCanvasAndPost(canvas);

			Thread.sleep(6000);

			Paint finalText = new Paint();
	      	finalText.setColor(Color.YELLOW);
	      	finalText.setStyle(Paint.Style.FILL);

	      	finalText.setTextSize(Menu.getHeight()/5);
	      	finalText.setTypeface(Typeface.createFromAsset(getAssets(), GAME_OVER_FONT));
	      	finalText.setTextAlign(Paint.Align.CENTER);
	      	
			canvas = surface.getHolder().lockCanvas();

			// A new Paint draws in opaque black by default, so this rectangle clears the previous
			// frame.
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), new Paint());
			canvas.drawText("The End", Menu.getWidth() / 2, Menu.getHeight() / 2, finalText);
			surface.getHolder().unlockCanvasAndPost(canvas);

			music.start();
			
			// Checks once per second until the music stops, so "The End" stays up for the whole
			// track.
			while (music.isPlaying())
				Thread.sleep(1000);
			
			finalText.setColor(Color.BLUE);
			
			canvas = surface.getHolder().lockCanvas();

			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), new Paint());
			// The black fill is covered by the background, which is drawn over the full clip
			// bounds.
			canvas.drawBitmap(background, null, canvas.getClipBounds(), backgroundPaint);
			canvas.drawText("The End?", Menu.getWidth() / 2, Menu.getHeight() / 2, finalText);
			surface.getHolder().unlockCanvasAndPost(canvas);

			sound[3].start();
			
			Thread.sleep(5000);
			
			finish();
			

		} catch(Exception e) {
			// Any failure ends the sequence and closes the screen, back to the menu.
			Log.e(TAG, "Erro ao exibir fim do jogo", e);
			finish();
		}

	}

}
