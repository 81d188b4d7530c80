/*
 * Represents a board cell tile whose look depends on how many block layers it has left. The
 * constructor stores the count, getActor builds the image lazily, and blockCountMinus lowers the
 * count and swaps the texture to match.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvino.juicy.Assets;

public class BlockElement extends Element {
    int blockCount;
    boolean isEven;

    /**
     * Only the last digit is kept, so 12 becomes 2 and 10 becomes 0.
     */
    public BlockElement(boolean isEven, int count) {
        blockCount = count % 10;
        this.isEven = isEven;
    }

    @Override
    public Image getActor() {
        if (actor == null) {
            actor = new Image(getTexture(blockCount, isEven));
            actor.setPosition(this.position.x, this.position.y);
        }
        return (Image) actor;
    }

    int getBlockCount() {
        return blockCount;
    }

    /**
     * Never goes below 1. At 1 the tile already shows plain background, and further calls change
     * nothing.
     */
    void blockCountMinus() {
        if (blockCount > 1) {
            blockCount--;
            TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(getTexture(blockCount, isEven)));
            getActor().setDrawable(drawable);
        }
    }

    /**
     * A count of 1 gives the even or odd background, and 2 gives BOARD_BG_BLOCK. Every other
     * value, including 0, gives BOARD_BG_BLOCK2.
     */
    public static Texture getTexture(int blockCount, boolean isEven) {
        if (blockCount == 1) {
            return Assets.getT(isEven ? BOARD_BG_EVEN : BOARD_BG_ODD);
        } else if (blockCount == 2) {
            return Assets.getT(BOARD_BG_BLOCK);
        }
        return Assets.getT(BOARD_BG_BLOCK2);
    }
}
