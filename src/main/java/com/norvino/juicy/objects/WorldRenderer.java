/*
 * Puts a level on a stage: wires the panel group, adds the board and then the effects so effects
 * draw above it, gives the dialog the stage, and opens the manual for manual input.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class WorldRenderer {
	World world;
	Stage stage;
	float _x, _y;

	public WorldRenderer(World world, Stage stage , float x , float y) {
		this.world = world;
		this.stage = stage;
		this._x = x;
		this._y = y;
		world.panelGroup.addStage(stage);
		world.panelGroup.init();
		// Starts the board one stage width to the right; after 0.3 s it slides back over 0.5 s.
		world.board.setX(world.board.getX() + x + stage.getWidth());
		world.board.setY(world.board.getY() + y);
		world.board.addAction(Actions.sequence(Actions.delay(.3f) , Actions.moveBy(-stage.getWidth(), 0, .5f)));
		stage.addActor(world.board);
		stage.addActor(world.effects);
		world.dialog.setStage(stage);
		
		if (world.board.input instanceof BoardInputForManual) {
			((BoardInputForManual) world.board.input).showManual(true);
		}
		
	}

}
