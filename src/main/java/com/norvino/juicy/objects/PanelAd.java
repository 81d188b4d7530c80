/*
 * Draws the ad-area image at the stage origin, stretched horizontally to fill whatever stage it
 * joins.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

/**
 * Ad spaces
 */
public class PanelAd extends Image {

	public PanelAd() {
		super(Assets.getT(Constants.BOARD_PANEL_AD));
		this.setPosition(0, 0);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			// A stage twice the camera width gives scale 2, doubling the drawn width.
			this.setScaleX(stage.getWidth() / Constants.CAMERA_WIDTH);
		}
	}

}
