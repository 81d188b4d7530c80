package com.norvino.juicy.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

/**
 * Vertical strip of nine 720x1200 images: a start tile, seven repeating tiles, and a finish tile.
 */
public class LevelPanel extends Group implements Constants{
    public void init() {

        Image s = new Image(Assets.getT(TEXTURE_LEVEL_START_BACKGROUND));
        Image E1 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E2 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E3 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E4 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E5 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E6 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image E7 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image e = new Image(Assets.getT(TEXTURE_LEVEL_FINISH_BACKGROUND));

        this.addActor(s);
        this.addActor(E1);
        this.addActor(E2);
        this.addActor(E3);
        this.addActor(E4);
        this.addActor(E5);
        this.addActor(E6);
        this.addActor(E7);
        this.addActor(e);

        s.setPosition(0,0);
        // Each tile sits one screen height above the last; the finish tile starts at 1200*8 =
        // 9600.
        E1.setPosition(0,1200);
        E2.setPosition(0,1200*2);
        E3.setPosition(0,1200*3);
        E4.setPosition(0,1200*4);
        E5.setPosition(0,1200*5);
        E6.setPosition(0,1200*6);
        E7.setPosition(0,1200*7);
        e.setPosition(0,1200*8);

        // Height 10800 covers all nine tiles so the scroll pane can reach the top.
        this.setBounds(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT * 9);
    }
}
