/*
 * Holds the four looping frame animations drawn on elements that carry an advantage. One shared
 * instance is built lazily from the advantages texture atlas. A caller passes the elapsed time and
 * a State to draw, which picks the matching animation and draws the frame for that time at the
 * given position.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

public class AdvantageAnim {
    /**
     * Selects which of the four animations draw uses.
     */
    enum State {
        VERTICAL_REMOVE, HORIZONTAL_REMOVE, CLOCK, MOVES
    }

    /**
     * Created by getInstance without locking, so creation is expected on a single thread.
     */
    public static AdvantageAnim instance;

    public Animation<TextureRegion> vAnimation, hAnimation, clock, moves;

    private AdvantageAnim() {
        TextureAtlas atlas = Assets.get(Constants.ATALS_ADVANTAGES);
        TextureAtlas.AtlasRegion r0 = atlas.findRegion("v-remove-00");
        TextureAtlas.AtlasRegion r1 = atlas.findRegion("v-remove-01");
        TextureAtlas.AtlasRegion r2 = atlas.findRegion("v-remove-02");
        TextureAtlas.AtlasRegion r3 = atlas.findRegion("v-remove-03");
        TextureAtlas.AtlasRegion r4 = atlas.findRegion("v-remove-04");
        // Plays frames 0 to 4 and back down to 1, so the loop has eight frames at 0.1 s, 0.8 s in
        // all, and no end frame shows twice in a row. The h-remove and move animations follow the
        // same pattern.
        vAnimation = new Animation<TextureRegion>(0.1f, r0, r1, r2, r3, r4, r3, r2, r1);
        vAnimation.setPlayMode(Animation.PlayMode.LOOP);

        TextureAtlas.AtlasRegion rH0 = atlas.findRegion("h-remove-00");
        TextureAtlas.AtlasRegion rH1 = atlas.findRegion("h-remove-01");
        TextureAtlas.AtlasRegion rH2 = atlas.findRegion("h-remove-02");
        TextureAtlas.AtlasRegion rH3 = atlas.findRegion("h-remove-03");
        TextureAtlas.AtlasRegion rH4 = atlas.findRegion("h-remove-04");
        hAnimation = new Animation<TextureRegion>(0.1f, rH0, rH1, rH2, rH3, rH4, rH3, rH2, rH1);
        hAnimation.setPlayMode(Animation.PlayMode.LOOP);

        TextureAtlas.AtlasRegion c00 = atlas.findRegion("clock00");
        TextureAtlas.AtlasRegion c01 = atlas.findRegion("clock01");
        TextureAtlas.AtlasRegion c02 = atlas.findRegion("clock02");
        TextureAtlas.AtlasRegion c03 = atlas.findRegion("clock03");
        TextureAtlas.AtlasRegion c04 = atlas.findRegion("clock04");
        TextureAtlas.AtlasRegion c05 = atlas.findRegion("clock05");
        TextureAtlas.AtlasRegion c06 = atlas.findRegion("clock06");
        TextureAtlas.AtlasRegion c07 = atlas.findRegion("clock07");
        TextureAtlas.AtlasRegion c08 = atlas.findRegion("clock08");
        TextureAtlas.AtlasRegion c09 = atlas.findRegion("clock09");
        TextureAtlas.AtlasRegion c10 = atlas.findRegion("clock10");
        TextureAtlas.AtlasRegion c11 = atlas.findRegion("clock11");
        // Twelve frames at 0.15 s make a 1.8 s loop. For example, time 2.0 gives index (int)(2.0 /
        // 0.15) = 13, which wraps to 1, frame clock01.
        clock = new Animation<TextureRegion>(0.15f, c00, c01, c02, c03, c04, c05, c06, c07, c08, c09, c10, c11);
        clock.setPlayMode(Animation.PlayMode.LOOP);

        TextureAtlas.AtlasRegion m0 = atlas.findRegion("move-00");
        TextureAtlas.AtlasRegion m1 = atlas.findRegion("move-01");
        TextureAtlas.AtlasRegion m2 = atlas.findRegion("move-02");
        TextureAtlas.AtlasRegion m3 = atlas.findRegion("move-03");
        TextureAtlas.AtlasRegion m4 = atlas.findRegion("move-04");
        moves = new Animation<TextureRegion>(0.1f, m0, m1, m2, m3, m4, m3, m2, m1);
        moves.setPlayMode(Animation.PlayMode.LOOP);
    }

    /**
     * LOOP mode wraps the time. For example, 0.85 s on the vertical animation gives index 8, which
     * wraps to 0, frame r0. A null state throws NullPointerException at the switch, and the
     * default branch returns without drawing.
     */
    void draw(Batch spriteBatch, float x, float y, float time, State state) {
        Animation<TextureRegion> aa;
        switch (state) {
            case VERTICAL_REMOVE:
                aa = vAnimation;
                break;
            case HORIZONTAL_REMOVE:
                aa = hAnimation;
                break;
            case CLOCK:
                aa = clock;
                break;
            case MOVES:
                aa = moves;
                break;
            default:
                return;
        }
        spriteBatch.draw(aa.getKeyFrame(time), x, y);
    }

    /**
     * The first call reads the atlas through Assets, so that atlas must already be loaded by then.
     */
    public static AdvantageAnim getInstance() {
        if (instance == null) {
            instance = new AdvantageAnim();
        }
        return instance;
    }

}
