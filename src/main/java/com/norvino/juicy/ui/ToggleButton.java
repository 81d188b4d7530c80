/*
 * Two-image on/off switch: a click plays a sound, fires a MessageEvent, then flips which image is
 * a child of the group.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.norvino.juicy.Settings;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.MessageEvent;

public class ToggleButton extends Group {
	private Image on;
	private Image off;

	public final static int ON = 1;
	public final static int OFF = 2;
	
	private boolean onState;

	public ToggleButton(Image onImage, Image offImage) {

		this.on = onImage;
		this.off = offImage;
		// The button's size follows the on image only.
		setSize(onImage.getWidth(), onImage.getHeight());
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Settings.playSound(Constants.SOUND_CLICK_1);
				toggle();
			};
		});
		
		setOn(true);
	}
	
	/**
	 * The event carries the state held before the flip, so clicking while on fires ON and leaves
	 * the button off.
	 */
	private void toggle() {
		if(onState) {
			fire(new MessageEvent(ON));
		}
		else {
			fire(new MessageEvent(OFF));
		}
		setOn(!onState);
	}
	
	public void setOn(boolean isOn) {
		this.onState = isOn;

		// Exactly one of the two images stays attached as a child; the other is removed.
		if(isOn) {
			addActor(on);
			removeActor(off);
		}
		else {
			addActor(off);
			removeActor(on);
		}
	}
}
