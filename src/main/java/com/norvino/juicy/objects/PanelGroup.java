/*
 * Builds the four game-screen panels and puts them on a stage with addStage. init lays out the
 * bottom panel, its level number and pause button, then slides the top and bottom panels into
 * view. Pressing pause opens the pause dialog at once and may request an interstitial ad a second
 * later.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.utils.Constants;

/**this class has reference to Panel Top Line, Panel Top, PanelBottom, PanelAd**/
public class PanelGroup implements Constants {
	
	PanelTopLine panelTopLine = new PanelTopLine();
	PanelTop panelTop = new PanelTop();
	PanelBottom panelBottom = new PanelBottom();
	PanelAd panelAd = new PanelAd();
	
	public void init() {
		// The bottom panel's top edge starts level with the ad image's top, so rising by its own
		// height in resume leaves it sitting above the ad.
		panelBottom.setY(panelAd.getPrefHeight() - panelBottom.height());
		//draw the level number
		panelBottom.buildLevelNumber(World.instance.levelData.level);
		// add pause button and add action on click
		panelBottom.buildPauseButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
					Timer.schedule(new Timer.Task() {

						@Override
						public void run() {
							try {
								// Past level 5, a random value from 0 to 29 that is divisible by 5
								// (6 of 30 values) gives a one-in-five chance.
								if(World.instance.levelData.level > 5 && JuicyFruitsGame.getRandom().nextInt(30) % 5 == 0){
									JuicyFruitsGame.instance.handler.showInterstitialAd();
								}

							}catch (Exception e){
								JuicyFruitsGame.instance.handler.event(e);
							}
						}
					}, 1.0f);

					pause();
			}
		});
		resume();
	}
	
	public void resume() {
		panelTop.addAction(Actions.sequence(Actions.moveBy(0, -panelTop.height() , .7f, Interpolation.bounceOut)));
		panelBottom.addAction(Actions.sequence(Actions.moveBy(0, panelBottom.height(), .7f, Interpolation.bounceOut)));
	}
	
	public void pause() {
		if (World.instance.isGameOver) {
			return;
		}
		if(World.instance.isDialogVisible()) {
			return;
		}
		// show the pause dialog
		World.instance.dialog.show(DialogPanel.TYPE_PAUSE);
	}
	
	public void addStage(Stage stage) {
		stage.addActor(this.panelTop);
		stage.addActor(this.panelTopLine);
		stage.addActor(this.panelBottom);
		stage.addActor(this.panelAd);
	}

}
