package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.utils.Constants;

/**
 * next to the top panel this panel line is similar the top of the board
 */
public class PanelTopLine extends Image {

	public PanelTopLine() {
		super(Assets.getT(Constants.BOARD_TOP_LINE));
		// The constructor assumes a 1200-high stage. setStage replaces Y with the real stage
		// height.
		this.setPosition(0, Constants.CAMERA_HEIGHT - this.getPrefHeight());
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			// The X scale stretches a 720-wide line across the stage, and Y pins it to the top
			// edge.
			this.setScaleX(stage.getWidth() / Constants.CAMERA_WIDTH);
			this.setY(stage.getHeight() - this.getPrefHeight());
		}
	}

}
