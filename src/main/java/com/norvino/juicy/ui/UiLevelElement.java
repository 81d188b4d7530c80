/*
 * Builds a level-select marker from LevelData: the star count picks a state and background
 * texture, unlocked levels show their centred number, and current adds a bobbing arrow above it.
 */
package com.norvino.juicy.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;

public class UiLevelElement extends Group implements Constants {
	
	public static enum State {
		LOCKED, OPEN, ONE_STAR, TWO_STAR, TREE_STAR
	} 
	
	public LevelData levelData;
	public State state;
	public int level;
	public Image background;
	
	public UiLevelElement(LevelData levelData) {
		this.levelData = levelData;
		// Star count maps with an offset of one: -1 gives LOCKED, 0 OPEN and 2 TWO_STAR; values
		// outside -1 to 3 throw ArrayIndexOutOfBoundsException.
		state = State.values()[levelData.star+1];
		level = levelData.level;
		
		setPosition(levelData.x, levelData.y);
		
		Texture image = null;
		switch (state) {
		case LOCKED:
			image = Assets.get(LEVEL_LECKED);
			break;
		case OPEN:
			image = Assets.get(LEVEL_STAR_0);
			break;
		case ONE_STAR:
			image = Assets.get(LEVEL_STAR_1);
			break;
		case TWO_STAR:
			image = Assets.get(LEVEL_STAR_2);
			break;
		case TREE_STAR:
			image = Assets.get(LEVEL_STAR_3);
			break;
		}
		
		background = new Image(image);
		addActor(background);
		background.setPosition(-30, -25);
		background.layout();

		if (state != State.LOCKED) {
			// draw text
			TextMessage levelNumberText = new TextMessage(Assets.getF(FONT_AGCROWN38), String.valueOf(level));
			// Centred text is shifted left by half its width, so x 10 marks the middle of the
			// number.
			levelNumberText.isCenter = true;
			levelNumberText.setPosition(10, 0);
			addActor(levelNumberText);
		}
	}
	
	public void current() {
		Image currentArrow = new Image(Assets.getT(TEXTURE_CURRENT_ARROW));
		currentArrow.setPosition(-10, 30);
		addActor(currentArrow);
		// Up 5, down 10, then up 5 over 0.8 seconds nets zero, so the arrow bobs around its start;
		// each call adds another arrow.
		currentArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.2f), Actions.moveBy(0,-10, 0.4f), Actions.moveBy(0, 5, 0.2f))));
	}

}
