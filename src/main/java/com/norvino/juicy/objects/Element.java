/*
 * Base for pooled board cells: holds grid column j and row i, a pixel position derived from them,
 * an alive flag, and an actor that subclasses build.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.norvino.juicy.utils.Constants;

public abstract class Element implements Constants, Pool.Poolable{
    /**
     * j stays -1 until init; i holds the row.
     */
    int j = -1, i;
    Vector2 position;
    boolean alive = false;
    Actor actor;

    public Element(){
        position = new Vector2();
        alive = false;
    }

    public void init(int col, int row){
        position.set(col * BOARD_WIDTH, row * BOARD_HEIGHT);
        this.j = col;
        this.i = row;
        alive = true;
    }

    /**
     * Adds the parent's offset, giving the position one level above the actor's parent.
     */
    float getX(){
        return getActor().getX() + getActor().getParent().getX();
    }
    float getY(){
        return getActor().getY() + getActor().getParent().getY();
    }

    abstract public Actor getActor();

    @Override
    public void reset() {
        i = -1;
        j = -1;
        position.set(-1, -1);
        // Uses the actor field directly, so getActor must have been called before the element goes
        // back to its pool.
        actor.clear();
        actor.remove();
        alive = false;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        if(!(obj instanceof Element)) return false;
        Element tmp = (Element)obj;
        // Two elements are equal when they share a grid cell.
        return i == tmp.i && j == tmp.j;
    }

    public void select(){

    }
}
