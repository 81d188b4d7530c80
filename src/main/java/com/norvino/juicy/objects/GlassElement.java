/*
 * Glass overlay cell whose image is built on the first getActor call and placed at the position
 * set by init.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;

public class GlassElement extends Element {
    public GlassElement(){
        super();
    }

    @Override
    public Image getActor() {
        if(actor == null){
            actor = new Image(Assets.getT(BOARD_BLOCKS_GLASS));
            actor.setPosition(position.x, position.y);
        }
        return (Image)actor;
    }
}
