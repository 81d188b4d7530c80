/*
 * Builds the worm's four animations once from the worm atlas and draws the frame for a given state
 * and time; getInstance creates it lazily, and World's constructor clears it so a new level builds
 * it again.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

public class WormAnim {

	
	public Animation<TextureRegion> idleAnim;
	
	public Animation<TextureRegion> intoHole;
	public Animation<TextureRegion> outHole;
	public Animation<TextureRegion> inOutHole;
	static WormAnim instance;
	private WormAnim()
	{
		TextureAtlas atlas = Assets.get(Constants.ATALS_WORM);
		AtlasRegion worm1 = atlas.findRegion("idle_anim0");
		AtlasRegion worm2 = atlas.findRegion("idle_anim1");
		AtlasRegion worm3 = atlas.findRegion("idle_anim2");
		AtlasRegion worm4 = atlas.findRegion("idle_anim3");
		AtlasRegion worm5 = atlas.findRegion("idle_anim4");
		AtlasRegion worm6 = atlas.findRegion("idle_anim5");
		AtlasRegion worm7 = atlas.findRegion("idle_anim6");
		AtlasRegion worm8 = atlas.findRegion("idle_anim7");
		
		// Ping-pongs through the idle frames starting from the fourth, 14 frames at 0.1 s, so one
		// loop lasts 1.4 s.
		idleAnim = new Animation<TextureRegion>(.1f, worm4 , worm5 , worm6 , worm7 , worm8 ,worm7 , worm6 , worm5 , worm4 , worm3 , worm2 , worm1 , worm2, worm3);
		idleAnim.setPlayMode(Animation.PlayMode.LOOP);
		
		AtlasRegion in_worm1 = atlas.findRegion("in_anim1");
		AtlasRegion in_worm2 = atlas.findRegion("in_anim2");
		AtlasRegion in_worm3 = atlas.findRegion("in_anim3");
		AtlasRegion in_worm4 = atlas.findRegion("in_anim4");
		AtlasRegion in_worm5 = atlas.findRegion("in_anim5");
		AtlasRegion in_worm6 = atlas.findRegion("in_anim6");
		AtlasRegion in_worm7 = atlas.findRegion("in_anim7");
		AtlasRegion in_worm8 = atlas.findRegion("in_anim8");
		AtlasRegion out_hole = atlas.findRegion("in_worm");
		
		// The hole animations keep the default NORMAL mode, so after 0.9 s intoHole and outHole
		// hold their last frame; outHole plays intoHole backwards, and inOutHole plays in and back
		// out over 1.7 s.
		intoHole = new Animation<TextureRegion>(.1f, out_hole , in_worm1 , in_worm2 , in_worm3 , in_worm4 , in_worm5 , in_worm6 , in_worm7 , in_worm8);
		outHole = new Animation<TextureRegion>(.1f, in_worm8 , in_worm7 , in_worm6 , in_worm5 , in_worm4 , in_worm3 , in_worm2 , in_worm1 , out_hole);
		inOutHole = new Animation<TextureRegion>(.1f, out_hole , in_worm1 , in_worm2 , in_worm3 , in_worm4 , in_worm5 , in_worm6 , in_worm7 , in_worm8 , in_worm7 , in_worm6 , in_worm5 , in_worm4 , in_worm3 , in_worm2 , in_worm1 , out_hole);
	}
	
	enum State
	{
		IDLE,
		IN,
		OUT,
		IN_OUT
	}
	
	 /**
	  * Picks the animation for the state, falling back to idle for any other, draws its frame at
	  * stateTime at the frame's own size, and returns the animation used.
	  */
	 Animation<TextureRegion> draw(Batch batch, float x , float y, float stateTime, State state) {
		// get the current frame from the animation for this state
		Animation<TextureRegion> anim = idleAnim;
		switch (state) {
		case OUT:
			anim = outHole;
			break;
		case IN_OUT:
			anim = inOutHole;
			break;
		case IN:
			anim = intoHole;
			break;
		case IDLE:
			anim = idleAnim;
			break;

		default:
			anim = idleAnim;
			break;
		}
	    TextureRegion frame = anim.getKeyFrame(stateTime);

	    // draw the frame with the batch
	    // start/end must already been called as usual

	    batch.draw(frame, x,y);
	    return anim;
	}
	
	public static WormAnim getInstance()
	{
		if(instance == null)
		{
			instance = new WormAnim();
		}
		
		return instance;
	}
	
}
