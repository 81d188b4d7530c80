/*
 * Builds the dialog content as a scene2d group that is re-laid out for each dialog kind. The mode
 * methods pause, gameOver, completed and target each pick one of three panel images as current,
 * remove the pieces that kind doesn't use, add the ones it does and position them relative to that
 * panel's width. DialogPanel calls a mode method before reading width and height, which report the
 * current panel's preferred size. Button listeners either close the dialog through the owning
 * DialogPanel or leave the level after clearing pending timer tasks, including the advert checks
 * scheduled here.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.screen.GameScreen;
import com.norvino.juicy.screen.LevelSelectScreen;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.ui.UiButton;
import com.norvino.juicy.utils.Constants;

public class DialogWindow extends Group implements Constants {
	DialogPanel dialogPanel;
	/**
	 * After any mode method, exactly one panel image is a child, the one held by current, and it
	 * is sent to the back so the buttons draw over it.
	 */
	Image dialog, dialog2, dialog3;
	Image current;
	UiButton playButton, nextButton, levelsButton, reloadButton, leaderboardButton;
	Image pauseText, gameOverText, star1, star2, star3;
	TextMessage score, bestScore;
	TargetGroup target;

	public DialogWindow(DialogPanel dialogPanel) {
		this.dialogPanel = dialogPanel;
		dialog = new Image(Assets.getT(TEXTURE_DIALOG_PANEL));
		dialog2 = new Image(Assets.getT(TEXTURE_DIALOG_PANEL2));
		dialog3 = new Image(Assets.getT(TEXTURE_DIALOG_PANEL3));
		current = dialog;

		playButton = new UiButton(Assets.getT(TEXTURE_DIALOG_PLAY_BUTTON));
		nextButton = new UiButton(Assets.getT(TEXTURE_DIALOG_NEXT_BUTTON));
		levelsButton = new UiButton(Assets.getT(TEXTURE_DIALOG_LEVELS_BUTTON));
		reloadButton = new UiButton(Assets.getT(TEXTURE_DIALOG_RELOAD_BUTTON));
		leaderboardButton = new UiButton(Assets.getT(TEXTURE_DIALOG_LEADERBOARD_BUTTON));
		pauseText = new Image(Assets.getT(TEXTURE_DIALOG_PAUSE));
		gameOverText = new Image(Assets.getT(TEXTURE_DIALOG_GAME_OVER));
		star1 = new Image(Assets.getT(TEXTURE_DIALOG_STAR_1));
		star2 = new Image(Assets.getT(TEXTURE_DIALOG_STAR_2));
		star3 = new Image(Assets.getT(TEXTURE_DIALOG_STAR_3));
		score = new TextMessage(Assets.getF(FONT_MOOL_BORAN_48), "SCORE: ");
		bestScore = new TextMessage(Assets.getF(FONT_MOOL_BORAN_48), "BEST SCORE: ");

		// Built once here, so the target icons and counts reflect World.instance.collectElementMap
		// as it is when this window is constructed.
		target = new TargetGroup();

		addActor(playButton);
		addActor(nextButton);
		addActor(levelsButton);
		addActor(reloadButton);
		addActor(leaderboardButton);
		addActor(pauseText);
		addActor(gameOverText);

		init();
	}

	void init() {
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Play only closes the dialog; the game screen is not touched here.
				dialogPanel.hide();
			}
		});
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Timer.schedule uses this shared instance, so clearing it cancels pending advert
				// checks from gameOver or completed, along with any other task on it, before the
				// level changes.
				Timer.instance().clear();
				// Assumes the current screen is a GameScreen; any other screen makes the cast
				// throw.
				GameScreen gameScreen = (GameScreen) JuicyFruitsGame.instance.getScreen();
				gameScreen.nextLevel();
			}
		});
		levelsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Timer.instance().clear();
				System.gc();
				JuicyFruitsGame.instance.setScreen(new LevelSelectScreen(
						JuicyFruitsGame.instance));
			}
		});
		reloadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Timer.instance().clear();
				GameScreen gameScreen = (GameScreen) JuicyFruitsGame.instance.getScreen();
				gameScreen.restart();
			}
		});
	}

	void pause() {
		dialog.remove();
		dialog3.remove();
		current = dialog2;
		addActor(dialog2);
		dialog2.toBack();

		gameOverText.remove();
		nextButton.remove();
		leaderboardButton.remove();
		star1.remove();
		star2.remove();
		star3.remove();
		score.remove();
		bestScore.remove();
		target.remove();

		addActor(pauseText);
		addActor(playButton);
		addActor(levelsButton);
		addActor(reloadButton);

		// Levels sits left of center and reload right of it on one row at y 90; with a 600-wide
		// panel, levels starts at 150 minus a quarter of its width and reload at 300 plus a
		// quarter of its width.
		pauseText.setPosition(width() / 2 - pauseText.getPrefWidth() / 2, 400);
		playButton.setPosition(width() / 2 - playButton.getPrefWidth() / 2, 250);
		levelsButton.setPosition(width() / 4 - levelsButton.getPrefWidth() / 4,
				90);
		reloadButton.setPosition(width() / 2 + reloadButton.getPrefWidth() / 4,
				90);
		
		// No pause sound when pauseFromPhone is set, matching the instant drop in
		// DialogPanel.show.
		if(!World.instance.pauseFromPhone)
		Settings.playSound(SOUND_PAUSE);
	}

	void gameOver() {
		dialog.remove();
		dialog3.remove();
		current = dialog2;
		addActor(dialog2);
		dialog2.toBack();

		playButton.remove();
		nextButton.remove();
		leaderboardButton.remove();
		pauseText.remove();
		star1.remove();
		star2.remove();
		star3.remove();
		score.remove();
		bestScore.remove();
		target.remove();

		addActor(gameOverText);
		addActor(levelsButton);
		addActor(reloadButton);

		gameOverText.setPosition(
				width() / 2 - gameOverText.getPrefWidth() / 2, 300);
		levelsButton.setPosition(width() / 4 - levelsButton.getPrefWidth() / 4,
				90);
		reloadButton.setPosition(width() / 2 + reloadButton.getPrefWidth() / 4,
				90);
		
		// 0.8 s after the dialog is set up, past level 10, nextInt(30) % 7 == 0 holds for 0, 7,
		// 14, 21 and 28, so an interstitial is requested about one time in six.
		Timer.schedule(new Timer.Task() {

			   @Override
			   public void run() {
			       // Any failure inside the check is reported through handler.event instead of
			       // escaping the timer task.
			       try {
			    	 if (World.instance.levelData.level > 10 && JuicyFruitsGame.getRandom().nextInt(30)%7==0) {
					JuicyFruitsGame.instance.handler.showInterstitialAd();
					}
				} 
				catch (Exception e) {
					JuicyFruitsGame.instance.handler.event(e);
				}			     
			   }
		   }, .8f);
	}

	void completed() {
		dialog2.remove();
		dialog3.remove();
		current = dialog;
		addActor(dialog);
		dialog.toBack();
		playButton.remove();
		pauseText.remove();
		gameOverText.remove();
		target.remove();

		addActor(nextButton);
		addActor(leaderboardButton);
		addActor(levelsButton);
		addActor(reloadButton);

		// Next sits centered above a row at y 90 holding levels, leaderboard in the middle, and
		// reload.
		nextButton.setPosition(width() / 2 - nextButton.getPrefWidth() / 2, 220);
		levelsButton.setPosition(width() / 4 - levelsButton.getPrefWidth() / 4
				- 5, 90);
		reloadButton.setPosition(width() / 2
				+ reloadButton.getPrefWidth() / 2 + 10, 90);
		leaderboardButton.setPosition(width() / 2
				- leaderboardButton.getPrefWidth() / 2,
				90);

		Settings.playSound(SOUND_LEVEL_WIN);
		addActor(score);
		addActor(bestScore);

		score.setPosition(205, 450);
		bestScore.setPosition(100, 400);
		// Texts are rebuilt from World on every completion, so they always show the latest score
		// and best score.
		score.setText("SCORE: " + World.instance.score);
		bestScore.setText("BEST SCORE: " + World.instance.bestScore);

		addActor(star1);
		addActor(star2);
		addActor(star3);
		star1.setPosition(118, 542);
		star2.setPosition(240, 552);
		star3.setPosition(368, 545);
		// Centered origins make the scale-up grow around each star's middle instead of its
		// lower-left corner.
		star1.setOrigin(star1.getPrefWidth() / 2, star1.getPrefHeight() / 2);
		star2.setOrigin(star2.getPrefWidth() / 2, star2.getPrefHeight() / 2);
		star3.setOrigin(star3.getPrefWidth() / 2, star3.getPrefHeight() / 2);
		// Every star starts tiny and transparent; stars beyond winStars get no action and so stay
		// invisible.
		star1.setScale(.1f);
		star1.getColor().a = 0;
		star2.setScale(.1f);
		star2.getColor().a = 0;
		star3.setScale(.1f);
		star3.getColor().a = 0;
		
		// time is the start delay of each shown star: 0.4 s for the first, then 0.5 s more per
		// star shown. With winStars = 2 the stars start at 0.4 s and 0.9 s and time ends at 1.4.
		float time = .4f;
		if (World.instance.winStars >= 1) {
			// Grows to 1.4 while fading in over the first 0.3 s, then settles back to normal size
			// over 0.2 s.
			star1.addAction(Actions.sequence(Actions.delay(time), Actions
					.parallel(Actions.scaleTo(1.4f, 1.4f, .6f),
							Actions.alpha(1, .3f)), Actions.scaleTo(1f, 1f,
					.2f)));
			time += .5f;
		}
		if (World.instance.winStars >= 2) {
			star2.addAction(Actions.sequence(Actions.delay(time), Actions
					.parallel(Actions.scaleTo(1.4f, 1.4f, .6f),
							Actions.alpha(1, .3f)), Actions.scaleTo(1f, 1f,
					.2f)));
			time += .5f;
		}
		if (World.instance.winStars >= 3) {
			star3.addAction(Actions.sequence(Actions.delay(time), Actions
					.parallel(Actions.scaleTo(1.4f, 1.4f, .6f),
							Actions.alpha(1, .3f)), Actions.scaleTo(1f, 1f,
					.2f)));
			time += .5f;
		}	
		
		// One second after the last star's start time (2.4 s for two stars), an interstitial is
		// requested on even levels above 3.
		Timer.schedule(new Timer.Task() {

		   @Override
		   public void run() {
			   if (World.instance.levelData.level>3 && World.instance.levelData.level%2==0) {				    
				   JuicyFruitsGame.instance.handler.showInterstitialAd();
		   	    }
		   }
	   }, time+1f);

	}

	void target() {
		// Leaves only the third panel and the target group as children; no button is added, so
		// this mode has nothing to click.
		dialog.remove();
		dialog2.remove();
		current = dialog3;
		addActor(dialog3);
		dialog3.toBack();
		playButton.remove();
		nextButton.remove();
		leaderboardButton.remove();
		pauseText.remove();
		star1.remove();
		star2.remove();
		star3.remove();
		score.remove();
		bestScore.remove();

		playButton.remove();
		pauseText.remove();
		reloadButton.remove();
		levelsButton.remove();
		gameOverText.remove();

		addActor(target);
	}

	/**
	 * Preferred size of the current panel, used by DialogPanel to center the window and size its
	 * slide; it follows the last mode method called.
	 */
	float width() {
		return current.getPrefWidth();
	}

	float height() {
		return current.getPrefHeight();
	}

	/**
	 * Lists up to three collect targets under a TARGET caption. The i-th element gets its icon's
	 * top-right corner at (160, 280), (410, 280) or (280, 180), with its count 20 units to the
	 * right and 10 lower; a fourth or later element is still added but keeps position 0, 0. Map
	 * iteration order decides which element takes which slot.
	 */
	class TargetGroup extends Group {
		TextMessage caption;

		TargetGroup() {
			caption = new TextMessage(Assets.getF(FONT_MOOL_BORAN_80),
					"TARGET");

			addActor(caption);
			caption.setPosition(200, 350);

			int i = 0;
			for (CollectElement element : World.instance.collectElementMap
					.values()) {
				i++;
				Image image = new Image(element.actor.getDrawable());
				TextMessage count = new TextMessage(Assets.getF(FONT_MOOL_BORAN_80),
						"- " + element.totalCount);
				addActor(image);
				addActor(count);
				if (i == 1) {
					image.setPosition(160-image.getPrefWidth(), 280-image.getPrefHeight());
					count.setPosition(180,270);
				}
				else if (i == 2) {
					image.setPosition(410-image.getPrefWidth(), 280-image.getPrefHeight());
					count.setPosition(430,270);
				}
				else if (i == 3) {
					image.setPosition(280-image.getPrefWidth(), 180-image.getPrefHeight());
					count.setPosition(300,170);
				}
			}
		}
	}
}
