/*
 * Holds the position, movement target, size, kind and animation state of one game object, with an
 * id from a shared counter and the time of its last state change. The constructor sizes the object
 * from the screen dimensions Menu reports. setState keeps state and lastActionTime in step, so
 * state changes should go through it rather than the field.
 */
package br.com.melsarel.game.azombie.model.world;

import android.util.Log;

import br.com.melsarel.game.azombie.Menu;

import java.io.Serializable;
import java.util.Date;

public class Thing implements Serializable {

    public static final String TAG = Thing.class.getSimpleName();

    public enum Type {ZOMBIE, MAN_A, MAN_B, MAN_C, MAN_D,WOMAN_A, WOMAN_B, WOMAN_C, WOMAN_D, SUIT_A, SCENARIO, POINTS}
    public enum State{WALKING, STOPPED, CATCHING, DYING, DEAD, CHARGING}

    public int id;
    /**
     * Shared by all instances; each constructor call takes the current value and then increments
     * it, so ids follow creation order from 0.
     */
    public static int counterID = 0;
    public double x;
    public double y;
    public double toX;
    public double toY;
    public double width;
    public double height;
    public Type type;
    public State state;
    public double speed;
    public String name;

    /**
     * Milliseconds since the epoch, set at construction and again on every setState call.
     */
    public long lastActionTime;

    public Thing(Type type){
        this.id = counterID++;
        double ratio = ((double)Menu.getWidth() / Menu.getHeight());
        this.width = (int)(Menu.getWidth() * 0.1);
        // Height scales with both width and aspect ratio: on a 1000x500 screen the ratio is 2.0,
        // width is 100 and height is (int)(100*2.0*0.2) = 40.
        this.height = (int)(width * ratio * 0.2);
        // A null type falls back to MAN_A.
        this.type = type == null ? Type.MAN_A : type;
        this.lastActionTime = new Date().getTime();
        this.state = State.STOPPED;
    }

    public void showStatus(){
        Log.d(TAG, String.format("Status: %.2fx %.2fy, %.2fh, %.2fw, %s -> %s", x, y, height, width, type, state));
    }

    public void setState(State state){
        this.state = state;
        this.lastActionTime = new Date().getTime();
    }

    @Override
    public String toString(){
        return "[Thing " + this.id + " - T:"+this.type+"]";
    }

}
