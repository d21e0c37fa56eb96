/*
 * Base for renderers that pair one Thing with an Android Context; each subclass draws that Thing's
 * current state onto a Canvas in draw.
 */
package br.com.melsarel.game.azombie.view;

import android.content.Context;
import android.graphics.Canvas;

import br.com.melsarel.game.azombie.Constants;
import br.com.melsarel.game.azombie.model.world.Thing;

public abstract class Animator implements Constants {

    protected Thing thing;
    protected Context context;

    public Animator(Context context, Thing thing){
        this.context = context;
        this.thing = thing;
    }

    public abstract void draw(Canvas c) throws Exception;

}
