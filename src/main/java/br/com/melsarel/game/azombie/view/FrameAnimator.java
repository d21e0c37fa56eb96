/*
 * Draws a Thing as a looping bitmap animation and plays sounds on some zombie state changes. The
 * frame set comes from the Thing's type and, for zombies, from its state and facing. Frames and
 * sounds live in static arrays that the first instance loads through init and fillFrames, and
 * later instances reuse. Each draw runs loadImage, which resets or advances the frame index, then
 * places the bitmap relative to the Thing and records the state so the next call can detect a
 * change.
 */
package br.com.melsarel.game.azombie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import br.com.melsarel.game.azombie.R;
import br.com.melsarel.game.azombie.model.world.Thing;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameAnimator extends Animator {

    private static final String TAG = FrameAnimator.class.getSimpleName();

    /**
     * Loaded once and shared by all instances; each array holds the frames of one resource name
     * prefix, in numeric order.
     */
    private static Bitmap[] zombieRRD, zombieRLD, zombieRRU, zombieRLU;
    private static Bitmap[] zombieS, zombieCR, zombieCL, zombieDR, zombieDL;
    private static Bitmap[] zombieEnd;
    private static Bitmap[] manA, manB, manC, manD;
    private static Bitmap[] womanA, womanB, womanC, womanD;
    private static Bitmap[] suitA;

    /**
     * Indexes 0 and 1 are played on catching, 2 on dying and 3 as the idle growl; also acts as the
     * already-loaded flag checked in the constructor.
     */
    private static MediaPlayer[] sound;

    private Bitmap[] images;

    private int currentFrame = 0;

    private Paint paint;
    /**
     * Vertical facing kept between frames; it starts false, so a first walk with no vertical
     * offset uses the upward frames.
     */
    private boolean down;
    private boolean right;
    /**
     * State seen on the previous draw; null until the first draw, so the first loadImage treats
     * the state as changed.
     */
    private Thing.State lastState;

    public FrameAnimator(Context context, Thing thing){
        super(context, thing);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // sound is assigned in init, so only the first instance loads resources, using its own
        // context.
        if (sound == null) {
            init(context);
        }
    }

    public void init(Context context){
        // som
        sound = new MediaPlayer[]{
                MediaPlayer.create(context, R.raw.shock_0),
                MediaPlayer.create(context, R.raw.shock_1),
                MediaPlayer.create(context, R.raw.dying),
                MediaPlayer.create(context, R.raw.growl)};
        zombieRRD = fillFrames(context, thing, "zombie_rrd_");
        zombieRLD = fillFrames(context, thing, "zombie_rld_");
        zombieRRU = fillFrames(context, thing, "zombie_rru_");
        zombieRLU = fillFrames(context, thing, "zombie_rlu_");
        zombieS = fillFrames(context, thing, "zombie_s_");
        zombieCR = fillFrames(context, thing, "zombie_cr_");
        zombieCL = fillFrames(context, thing, "zombie_cl_");
        zombieDR = fillFrames(context, thing, "zombie_dr_");
        zombieDL = fillFrames(context, thing, "zombie_dl_");
        zombieEnd = fillFrames(context, thing, "zombie_end_");
        manA = fillFrames(context, thing, "man_a_");
        manB = fillFrames(context, thing, "man_b_");
        manC = fillFrames(context, thing, "man_c_");
        manD = fillFrames(context, thing, "man_d_");
        womanA = fillFrames(context, thing, "woman_a_");
        womanB = fillFrames(context, thing, "woman_b_");
        womanC = fillFrames(context, thing, "woman_c_");
        womanD = fillFrames(context, thing, "woman_d_");
        suitA = fillFrames(context, thing, "suit_a_");
    }

    /**
     * Opens patternFile+0, then +1 and so on under PATH_DRAWABLE until one is missing; the
     * FileNotFoundException ends the loop normally. Any other exception is logged and the frames
     * read so far are returned, so the result can be shorter than the set on disk, or empty.
     */
    public static Bitmap[] fillFrames(Context c, Thing thing, String patternFile){
        ArrayList<Bitmap> array = new ArrayList<>();
        int i = 0;
        try {
            while (true) {
                Uri uri = Uri.parse(PATH_DRAWABLE+patternFile+i);
                InputStream is = c.getContentResolver().openInputStream(uri);
                Bitmap b = BitmapFactory.decodeStream(is);
                is.close();
                array.add(b);
                i ++;
            }
        }catch(FileNotFoundException e){
            Log.d(TAG, "Fim dos quadros para "+patternFile);
        }catch(Exception e){
            Log.e(TAG, "Erro ao preencher quadros", e);
        }
        return array.toArray(new Bitmap[]{});
    }

    @Override
    public void draw(Canvas c) throws Exception {
        final Bitmap img = loadImage();
        // Centres the bitmap horizontally on the Thing and lets its bottom 20% hang below the
        // Thing's bottom edge: with y 100, height 40 and a 200-pixel image, the top is 140-160 =
        // -20 and the bottom 180.
        double x = (thing.x - (img.getWidth()/2)) + (thing.width / 2);
        double y = thing.y + thing.height - (img.getHeight() * 0.8);
        c.drawBitmap(img, (int)x, (int)y, paint);
        // Recorded after loadImage so that loadImage compares against the previous frame's state.
        lastState = thing.state;
    }

    private Bitmap loadImage(){
        // se o estado mudou, coloca o frame do quadro em zero

        if(lastState != thing.state){
            currentFrame = 0;
        }

        switch(thing.type){
            case ZOMBIE:
                // DEAD has no case here, so images keeps the set chosen by the previous draw.
                switch (thing.state) {
                    case STOPPED:
                        // Stopped zombies face right, and CATCHING or DYING frames that follow use
                        // that facing.
                        right = true;
                        images = zombieS;
                        // há uma chance do zumbi emitir um grito
                        if(Math.floor(Math.random()*1000+1) % 1000 == 0){
                            sound[3].start();
                        }
                        break;
                    case WALKING:
                        // A target straight above or below counts as facing right.
                        right = thing.toX >= thing.x;
                        // With no vertical offset, down keeps its last value, so purely horizontal
                        // walking keeps the previous up or down frames.
                        if (thing.toY != thing.y) {
                            down = (thing.toY > thing.y);
                        }
                        if (right) {
                            if (down) {
                                images = zombieRRD;
                            } else {
                                images = zombieRRU;
                            }
                        } else {
                            if (down) {
                                images = zombieRLD;
                            } else {
                                images = zombieRLU;
                            }
                        }
                        break;
                    case CATCHING:
                        // Facing comes from the last STOPPED or WALKING frame.
                        images = right ? zombieCR : zombieCL;
                        // apenas se o estado mudou ele chama o inicio do som
                        if(thing.state != lastState) {
                            // Picks sound 0 or 1 at random.
                            sound[((int) Math.floor(Math.random() * 2))].start();
                        }
                        break;
                    case DYING:
                        images = right ? zombieDR : zombieDL;
                        // apenas se o estado mudou ele chama o inicio do som
                        if(thing.state != lastState) {
                            sound[2].start();
                        }
                        break;
                    case CHARGING:
                        images = zombieEnd;
                        break;
                }
                break;
            case MAN_A: images = manA; break;
            case MAN_B: images = manB; break;
            case MAN_C: images = manC; break;
            case MAN_D: images = manD; break;
            case WOMAN_A: images = womanA; break;
            case WOMAN_B: images = womanB; break;
            case WOMAN_C: images = womanC; break;
            case WOMAN_D: images = womanD; break;
            case SUIT_A: images = suitA; break;
        }
        // Advances before returning and wraps to 0 at the end: after a reset, a three-frame set
        // shows index 1, then 2, then 0.
        currentFrame = (currentFrame + 1) < images.length ? currentFrame + 1 : 0;
        return images[currentFrame];
    }
}
