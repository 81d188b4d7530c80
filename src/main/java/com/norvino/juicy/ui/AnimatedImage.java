/*
 * Shows a looping frame animation as a scene2d Image: each act step adds the frame delta to an
 * elapsed-time counter and swaps the image's region for the frame at that time.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {

	protected Animation<TextureRegion> animation = null;
	private float stateTime = 0;
	
	public AnimatedImage(Animation<TextureRegion> animation) {
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}
	
	@Override
	public void act(float delta) {
		// Time keeps growing; looping mode in getKeyFrame wraps it back onto the frame list.
		stateTime += delta;
		((TextureRegionDrawable)getDrawable()).setRegion(animation.getKeyFrame(stateTime, true));
		super.act(delta);
	}
}
