/*
 * Builds the tall map that the level list scrolls over. A start tile goes at the bottom, seven
 * repeating tiles above it and a finish tile on top, each placed one camera height above the last.
 * The group's bounds cover all nine slots, so a ScrollPane holding it can scroll over the whole
 * map. The group stays empty until init is called.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

public class LevelPanel extends Group implements Constants{
    public void init() {

        Image start = new Image(Assets.getT(TEXTURE_LEVEL_START_BACKGROUND));
        Image tile1 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile2 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile3 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile4 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile5 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile6 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image tile7 = new Image(Assets.getT(TEXTURE_LEVEL_INFINITY_BACKGROUND));
        Image finish = new Image(Assets.getT(TEXTURE_LEVEL_FINISH_BACKGROUND));

        this.addActor(start);
        this.addActor(tile1);
        this.addActor(tile2);
        this.addActor(tile3);
        this.addActor(tile4);
        this.addActor(tile5);
        this.addActor(tile6);
        this.addActor(tile7);
        this.addActor(finish);

        // Tile i sits at y = i * CAMERA_HEIGHT: tile3 at 3 * CAMERA_HEIGHT and the finish at 8 *
        // CAMERA_HEIGHT, filling nine slots from 0 up to 9 * CAMERA_HEIGHT.
        start.setPosition(0,0);
        tile1.setPosition(0,CAMERA_HEIGHT);
        tile2.setPosition(0,CAMERA_HEIGHT*2);
        tile3.setPosition(0,CAMERA_HEIGHT*3);
        tile4.setPosition(0,CAMERA_HEIGHT*4);
        tile5.setPosition(0,CAMERA_HEIGHT*5);
        tile6.setPosition(0,CAMERA_HEIGHT*6);
        tile7.setPosition(0,CAMERA_HEIGHT*7);
        finish.setPosition(0,CAMERA_HEIGHT*8);

        // A plain Group does no layout of its own, so these bounds are the size a ScrollPane reads
        // as its scrollable area.
        this.setBounds(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT * 9);
    }
}
