package com.norvino.juicy.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.utils.Constants;

/**
 * In the top panel of the game screen it displays collected objects and the level score
 */
public class PanelTop extends Group {

	Image panel = new Image(Assets.getT(Constants.BOARD_PANEL_TOP)); // image background
	TextMessage score; // object that will draw the score on the top panel
	LevelData levelData = World.instance.levelData; // level data
	Vector2 point; // screen position of the score text
	int collectCount = 0; // number of collect elements added so far


	/**
	 * Slots are given in order: the block, the worm, then each collect target. collectCount is the
	 * 1-based slot index.
	 */
	public PanelTop() {
		//Adding background image to the top panel
		addActor(panel);
		//is block
		if(World.instance.levelData.data.block > 0){
			Image item = new Image(Assets.getT(Constants.BOARD_BG_BLOCKS)); // this is block
			addActor(item);
			collectCount++;
			// collectCount is the slot index where the item will be put.
			CollectElement ce = new CollectElement(item, collectCount, null, CollectElement.BLOCK, new CollectElement.CurrentValueCaller() {
				@Override
				public int getValue() {
					return World.instance.block;
				}
			});
			ce.totalCount = World.instance.levelData.data.block;
			World.instance.collectElementMap.put(CollectElement.BLOCK, ce);
		}
		//is worm
		if(World.instance.levelData.data.worm > 0) {
			Image worm = new Image(Assets.getT(Constants.BOARD_BG_WORM)); // worm image
			addActor(worm);
			collectCount++;
			CollectElement ce = new CollectElement(worm, collectCount, null, CollectElement.WORM, null);
			ce.totalCount = World.instance.levelData.data.worm; // totalCount is the target numnber which must be collected in the game.
			World.instance.collectElementMap.put(CollectElement.WORM, ce);
		}
		// each collected object is drawn on the top panel.
		for(Integer elementNumber : levelData.data.getCollect().keySet()){
			Integer value = levelData.data.collectMap.get(elementNumber); // target count
			LevelData.Element elem = LevelData.E.get(elementNumber.toString());
			Image item = new Image(Assets.getT(elem.name)); // fruit image
			item.setScale(.75f);
			addActor(item);
			collectCount++;
			CollectElement ce = new CollectElement(item, collectCount, null, elem.key, null);
			ce.totalCount = value; // totalCount is the target number of the collected object.
			// Fruit entries use the element number as the map key. These keys must not clash with
			// "BLOCK" or "WORM".
			World.instance.collectElementMap.put(elementNumber.toString(), ce);
		}
		// place each collect element icon and its counter text
		for(CollectElement ce : World.instance.collectElementMap.values()){
			Vector2 point = ce.getPoint();
			ce.actor.setPosition(point.x, point.y);
			addActor(ce.message);
			// The counter text sits 40 units right of the icon's scaled width, at a fixed height
			// of 52.
			ce.message.setPosition(ce.actor.getX() + ce.actor.getPrefWidth() * ce.actor.getScaleX() + 40, 52);
		}

		//score text start value 
		score = new TextMessage(Assets.getF(Constants.FONT_SERIF26), "0"); 
		score.isCenter=true;
		score.setPosition(195, 53);
		addActor(score);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// draw the current score
		score.setText("" + World.instance.score);
	}

	float width(){
		return panel.getPrefWidth();
	}

	float height(){
		return panel.getPrefHeight();
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if(stage != null) {
			// Sets the panel's bottom at the stage top, which is offscreen, so that resume() can
			// slide it down by its own height.
			this.setY(stage.getHeight());
			this.setX(stage.getWidth() / 2 - panel.getPrefWidth() / 2);
		}
	}

	/**
	 * Caches the offset (-10, -30) plus the score's position summed through all parents at the
	 * first call. Later moves, such as the slide-in, are not reflected.
	 */
	Vector2 getPoint() {
		if(point == null) {
			point = new Vector2(-10, -30);
			point(score);
		}
		return point;
	}

	private void point(Actor actor){
		if(actor == null) {
			return;
		}
		point.x += actor.getX();
		point.y += actor.getY();
		point(actor.getParent());
	}

}
