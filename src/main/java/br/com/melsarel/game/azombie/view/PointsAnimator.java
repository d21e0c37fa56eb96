/*
 * Draws a Thing's name as yellow text centred horizontally on its x, with y as the text baseline,
 * in the POINTS_FONT typeface loaded from assets.
 */
package br.com.melsarel.game.azombie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import br.com.melsarel.game.azombie.Menu;
import br.com.melsarel.game.azombie.model.world.Thing;

public class PointsAnimator extends Animator {

    private Paint paint;

    public PointsAnimator(Context context, Thing thing) {
        super(context, thing);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
        // Text size is 7% of the screen height: 1080 pixels gives (int)75.6 = 75.
        paint.setTextSize((int)(Menu.getHeight() * 0.07));
        // The typeface is read from assets on every construction, not shared between instances.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), POINTS_FONT);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas c) throws Exception {
        c.drawText(thing.name, (float)thing.x, (float)thing.y, paint);
    }
}
