/*
 * Image button with press feedback: touching down shrinks it slightly and fades it to half alpha,
 * and releasing restores size and alpha and plays a click sound.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.norvino.juicy.Settings;
import com.norvino.juicy.utils.Constants;

public class UiButton extends Image {
	
	/**
	 * Percent of scale lost on press: 1 shrinks by 0.01 and 5 by 0.05, and touchUp adds the same
	 * amount back.
	 */
	int scale = 1;

	public UiButton(Texture texture) {
		super(texture);
		
		init();
	}
	
	public UiButton(Texture texture, int scale) {
		super(texture);
		this.scale = scale;
		
		init();
	} 
	
	void init() {
		// Centring the origin makes the scale animation shrink around the middle; this runs after
		// super, so the texture's size is known.
		setOrigin(getPrefWidth()/2.0f, getPrefHeight()/2.0f);
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				addAction(Actions.parallel(Actions.scaleBy(-scale/100f, -scale/100f, 0.1f), Actions.alpha(0.5f, 0.1f)));
				
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				addAction(Actions.parallel(Actions.scaleBy(scale/100f, scale/100f, 0.1f), Actions.alpha(1, 0.1f)));
				
				Settings.playSound(Constants.SOUND_CLICK_1);
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
	}
}
