/*
 * Runs one stage of play. The Stage from the intent under STAGE is wrapped in an Engine, and a
 * thread started when the surface is created draws a loading text, prepares the bitmaps and
 * paints, starts the music, and then repeats engine.update and drawGame every 50 ms while the
 * stage is PLAYING or END_STAGE. Touches set the personage's target point. When the loop ends, the
 * stage state chooses the result code, a Screen ordinal, with the stage attached for SUMMARY and
 * END_GAME, and the activity finishes. onPause sets the volatile paused flag and moves the stage
 * to PAUSED, a state the loop does not continue on.
 */
package br.com.melsarel.game.azombie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import br.com.melsarel.game.azombie.model.Engine;
import br.com.melsarel.game.azombie.model.rule.Stage;
import br.com.melsarel.game.azombie.model.world.Thing;
import br.com.melsarel.game.azombie.view.Animator;
import br.com.melsarel.game.azombie.view.FrameAnimator;
import br.com.melsarel.game.azombie.view.PointsAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * Tela do jogo.
 * 
 * Identifica o personagem e desenha as Things.
 * 
 *
 */
public class Game extends Activity implements Constants, Runnable, SurfaceHolder.Callback, View.OnTouchListener {

	private final String TAG = Game.class.getSimpleName();

	/**
	 * Target frame length in milliseconds, about 20 frames per second.
	 */
	private final int DEFAULT_GAME_SPEED = 50;
		
	private SurfaceView surface;
	private Engine engine;
	private long lastUpdate = 0;
	private long screenTimer = 0;
	
	/**
	 * Reused every frame: it is cleared, refilled from the stage and sorted before drawing.
	 */
	private ArrayList<Thing> things = new ArrayList<Thing>();
	
	/**
	 * Animators are keyed by Thing id and kept across frames, so each thing keeps its own animator
	 * and animation state from frame to frame.
	 */
	private HashMap<Integer, Animator> animators = new HashMap<Integer, Animator>(); 
	
	private Paint paint;
	private Bitmap background;

	private Canvas buffer;
	
	private Bitmap life;
	private Paint barPaint;
	private Paint pointsPaint;
	private RectF barRect;
	private Rect lifeRect;
	private Paint perfectTitlePaint;
	private Paint perfectTextPaint;
	/**
	 * Makes the perfect sound start only once while the perfect message is shown; run resets it to
	 * false before and after the loop.
	 */
	private boolean playPerfect;
	/**
	 * Size unit for the status bar and texts, 13% of the screen height; it is set in drawLoading,
	 * which must run before prepareGame uses it.
	 */
	private int square;
	private MediaPlayer player;
	private MediaPlayer perfect;
	/**
	 * Written by onPause on the UI thread and read by the game thread, so it must be volatile for
	 * the game thread to see the change.
	 */
	private volatile boolean paused;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		surface = (SurfaceView) findViewById(R.id.gameID);
		surface.getHolder().addCallback(this);
		surface.setOnTouchListener(this);

		
		// Somente para a tela de game
		AdView adView = (AdView) findViewById(R.id.adView); 
		AdRequest adRequest = new AdRequest.Builder().build(); 
		adView.loadAd(adRequest);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;

		// player, perfect and engine are created on the game thread, so a pause during loading
		// finds them null; run then starts the stage PAUSED and releases the players itself.
		if (player != null)
			player.release();
		if (perfect != null)
			perfect.release();

		if (engine != null)
			engine.getStage().setState(Stage.State.PAUSED);
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		Log.d(TAG, "Jogo iniciado");

		Thread thread = new Thread(this);
		thread.start();

	}
	
	@Override
	public void run() {

		try {
			
			drawLoading();
			playPerfect = false;
			
			final Stage stage = (Stage) getIntent().getSerializableExtra(Constants.STAGE);
			engine = new Engine(stage);
			// If onPause ran during loading, the stage starts PAUSED, so the loop exits at once
			// and the result is SUMMARY.
			engine.getStage().setState(paused ? Stage.State.PAUSED : Stage.State.PLAYING);
			
			prepareGame();

			// Raw resources are addressed through a URI with their id appended to PATH_RAW.
			perfect = MediaPlayer.create(getBaseContext(), Uri.parse(PATH_RAW + R.raw.perfect));
			player = MediaPlayer.create(getBaseContext(), Uri.parse(PATH_RAW + R.raw.music));
			player.setLooping(true);
			player.start();
			
			// The engine can change the stage state during update; the loop ends as soon as the
			// state is no longer PLAYING or END_STAGE.
			while (engine.getStage().getState() == Stage.State.PLAYING || engine.getStage().getState() == Stage.State.END_STAGE) {

				long time = Calendar.getInstance().getTimeInMillis();

				engine.update();
				drawGame();

				while (Calendar.getInstance().getTimeInMillis() - time < DEFAULT_GAME_SPEED); // Mantem o FPS original do jogo, independente da velocidade do device 

				
				
			}
		
			playPerfect = false;
			
			// Only GAMEOVER gets a result without the stage attached; SUMMARY and END_GAME send
			// the current stage back under STAGE.
			if (engine.getStage().getState() == Stage.State.GAMEOVER)
				setResult(Screen.GAME_OVER.ordinal());

			if (engine.getStage().getState() == Stage.State.PAUSED) {
				Intent intentData = new Intent();
				intentData.putExtra(Constants.STAGE, engine.getStage());
				setResult(Screen.SUMMARY.ordinal(), intentData);
			}
			
			if (engine.getStage().getState() == Stage.State.END_GAME) {
				Intent intentData = new Intent();
				intentData.putExtra(Constants.STAGE, engine.getStage());
				setResult(Screen.END_GAME.ordinal(), intentData);
			}

		} catch (Exception e) {
			Log.e(TAG, "Erro no loop principal", e);
		} finally {
			if (paused && player != null)
				player.release();
			if (paused && perfect != null)
				perfect.release();
			finish();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void drawLoading() {
		
		// For example, a height of 800 gives square = 104.
		square = (int) (Menu .getHeight() * 0.13);

		buffer = surface.getHolder().lockCanvas();
		
      	Paint paint = new Paint();
      	paint.setColor(Color.YELLOW);
      	paint.setStyle(Paint.Style.FILL);

      	paint.setTextSize(square);
      	paint.setTypeface(Typeface.createFromAsset(getAssets(), LOADING_FONT));
      	paint.setTextAlign(Paint.Align.CENTER);
      	
		buffer.drawText("Loading...", Menu.getWidth() / 2, Menu.getHeight() / 2, paint);
		surface.getHolder().unlockCanvasAndPost(buffer);

	}
	
	private void prepareGame() throws Exception {
		
		// The background is picked by stage counter, e.g. counter 2 gives "stage_2" under
		// PATH_DRAWABLE, loaded through the content resolver.
		Uri stageImg = Uri.parse(PATH_DRAWABLE + "stage_" + engine.getStage().getStageCounter());
		Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), stageImg);
		// The bitmaps are kept as mutable ARGB_8888 copies for drawing on every frame.
		background = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
		life = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.life)).copy(Bitmap.Config.ARGB_8888, true);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		barPaint = new Paint();
		barPaint.setColor(Color.YELLOW);
	    // This initial rectangle is only a placeholder; drawGame sets the real bounds on every
	    // frame.
	    barRect = new RectF(square + 5, 0, square * engine.getStage().getMaxFailures(), square/2);
	    lifeRect = new Rect(0, 0, square, square);
	    
	    pointsPaint = new Paint();
	    int counter = engine.getStage().getStageCounter();
	    // Stages 3, 4 and 5 draw the points text in blue; every other stage draws it in yellow.
	    pointsPaint.setColor((counter == 3) ? Color.BLUE : (counter == 4) ? Color.BLUE : (counter == 5) ? Color.BLUE : Color.YELLOW);
	    pointsPaint.setStyle(Paint.Style.FILL);
	    pointsPaint.setTextSize((int) (square * 0.6));
	    pointsPaint.setTypeface(Typeface.createFromAsset(getAssets(), POINTS_FONT));
	    pointsPaint.setTextAlign(Paint.Align.LEFT);

	    perfectTitlePaint = new Paint();
	    perfectTitlePaint.setColor(Color.YELLOW);
	    perfectTitlePaint.setStyle(Paint.Style.FILL);
	    perfectTitlePaint.setTextSize(square);
	    perfectTitlePaint.setTypeface(Typeface.createFromAsset(getAssets(), PERFECT_FONT));
	    perfectTitlePaint.setTextAlign(Paint.Align.CENTER);

	    perfectTextPaint = new Paint();
	    perfectTextPaint.setColor(Color.YELLOW);
	    perfectTextPaint.setStyle(Paint.Style.FILL);
	    perfectTextPaint.setTextSize((int) (square * 0.6));
	    perfectTextPaint.setTypeface(Typeface.createFromAsset(getAssets(), PERFECT_FONT));
	    perfectTextPaint.setTextAlign(Paint.Align.CENTER);

	}
	
	private void drawGame() throws Exception {

		buffer = surface.getHolder().lockCanvas();
		
		// Background
		buffer.drawBitmap(background, null, buffer.getClipBounds(), paint);
		
		// Rebuilt in this order on every frame: personage, enemies, then scenario.
		things.clear();
		things.add(engine.getStage().getPersonage());
		things.addAll(engine.getStage().getEnemies());
		
		things.addAll(engine.getStage().getScenario());
		
		// After sorting by y, things lower on the screen are drawn later and overlap things above
		// them.
		prepareToDraw();

		for (Thing t : things) {
			
			drawThing(t);
			
		}
		
		// Barra de status, vidas e pontos
		buffer.drawBitmap(life, null, lifeRect, paint);
				
		// The green channel drops by 255/maxFailures per escape, e.g. max 5 and 2 escaped give 255
		// - 102 = 153 (orange). When maxFailures does not divide 255, red is never reached
		// exactly: max 4 leaves g = 3.
		int g = 255 - ((255/engine.getStage().getMaxFailures()) * engine.getStage().getEscaped());
		barPaint.setARGB(255, 255, g, 0);
		
		// Barra vai de amarelo a vermelho conforme aumentam os escapes
    	int squarePadding = (int) (square*0.5);
		// The bar loses half a square per escape, e.g. square 104, max 5 and 2 escaped give left
		// 109, right 109 + 3 * 52 = 265, top 34 and bottom 68.
		barRect.set(square + 5, square/3, square + 5 + (engine.getStage().getMaxFailures() - engine.getStage().getEscaped()) * squarePadding, (square/3)*2);
		buffer.drawRoundRect(barRect, (int) (square*0.1), (int) (square*0.1), barPaint);

		// Pontos
		buffer.drawText(String.format("Points: %d", engine.getStage().getPoints()), (int) (square*0.5), (int) (square*1.5), pointsPaint);
		
		// Exibe caso o usuário tenha sido perfeito (sem escapar ninguém)
		if (engine.getStage().getState() == Stage.State.END_STAGE && engine.getStage().getEscaped() == 0) {
			buffer.drawText(String.format("Perfect!", engine.getStage().getPoints()), Menu.getWidth() / 2, Menu.getHeight() / 2 - square, perfectTitlePaint);
			buffer.drawText(String.format("+1000 Points", engine.getStage().getPoints()), Menu.getWidth() / 2, Menu.getHeight() / 2+ square, perfectTextPaint);
			
			// The message is drawn on every END_STAGE frame with no escapes, but the sound starts
			// only on the first one.
			if (!playPerfect) {
				perfect.start();
				playPerfect = true;
			}
		}
		
		// Exibe o resultado do frame
		surface.getHolder().unlockCanvasAndPost(buffer);
		

	}


	private void drawThing(Thing t) throws Exception {

		if (t != null) {

			// A thing that has become POINTS while still having a FrameAnimator gets a
			// PointsAnimator once; after that the check fails and the new animator stays.
			if (t.type == Thing.Type.POINTS && animators.get(t.id) instanceof FrameAnimator) {
				animators.remove(t.id);
				animators.put(t.id, new PointsAnimator(getBaseContext(), t));
			}
			
			if (animators.get(t.id) == null)
				animators.put(t.id, new FrameAnimator(getBaseContext(), t));

			animators.get(t.id).draw(buffer);

		}

	}
	
	/**
	 * Reordena a lista de objetos a desenhar, colocando em ordem de sobreposicau Y
	 */
	private void prepareToDraw() {
		// This is a bubble sort on y that repeats passes until one makes no swap. It swaps only on
		// a strictly greater y, so things with equal y keep their order of personage, enemies,
		// scenario.
		boolean swaped;

		do {
			swaped = false;

			for (int i = 0; i < things.size() - 1; i++) {
				if (things.get(i).y > things.get(i + 1).y) {
					Thing t = things.get(i);
					things.set(i, things.get(i + 1));
					things.set(i + 1, t);

					swaped = true;
				}
			}

		} while (swaped);

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		float x,y;

		x = event.getX();
		y = event.getY();
		
		Log.d(TAG, String.format("Tela pressionada em %.2fx %.2fy", x, y));

		// Moves are ignored within screenTimer milliseconds of lastUpdate; both start at 0, so
		// every touch is accepted. Touches during loading, before engine exists, are ignored.
		if (engine != null && !((new Date().getTime() - lastUpdate) < screenTimer)) {			
			// Update coordinates
			
			Thing t = engine.getStage().getPersonage();
			// The target is centred horizontally on the touch, e.g. a touch at x 400 with a width
			// of 100 gives toX 350; toY is the raw touch y.
			t.toX = x - (t.width/2);
			t.toY = y;

		}
		return false;

	}

}
