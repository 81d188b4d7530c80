/*
 * Transparent cell whose sort key orders the manual placement; its image is built lazily at the
 * init position.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;

public class ManualElement extends Element {
    int sort; //for array sort

    @Override
    public Image getActor() {
        if(actor == null){
            actor = new Image(Assets.getT(BOARD_BG_TRANSPARENT));
            actor.setPosition(position.x, position.y);
        }
        return (Image) actor;
    }

}
