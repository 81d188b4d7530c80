/*
 * Manages a modal dialog layer made of a dimmed full-screen image, a DialogWindow holding the
 * content, and sound and music toggles. setStage must run first, since it adds these actors to a
 * stage and show later reads the stage width through the dialog. show fills the window for one
 * dialog kind, stacks the actors and slides the window down from above the camera. hide slides it
 * back up and hides everything once that move ends.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.ToggleButton;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.MessageListener;

public class DialogPanel implements Constants {
	/**
	 * Dialog kinds accepted by show; any other value skips the content switch but still shows the
	 * window with whatever content it last had.
	 */
	static final int TYPE_PAUSE = 1, TYPE_GAME_OVER = 2, TYPE_COMPLETED = 3, TYPE_TARGET = 4;

	int lastDialogType = 0;
	boolean visible = false;

	float x, y = 0;
	Image background;
	DialogWindow dialog;
	ToggleButton soundButton, musicButton;

	public DialogPanel() {

		background = new Image(Assets.getT(TEXTURE_BACKGROUND_TRANSPARENT));
		background.setPosition(0, 0);
		background.setScale(1.5f);
		background.getColor().a = 0.5f;
		background.setVisible(false);

		dialog = new DialogWindow(this);
		dialog.setVisible(false);

		soundButton = new ToggleButton(new Image(Assets.getT(TEXTURE_DIALOG_SOUND_BUTTON)), new Image(
				Assets.getT(TEXTURE_DIALOG_SOUND_BUTTON_OFF)));
		musicButton = new ToggleButton(new Image(Assets.getT(TEXTURE_DIALOG_MUSIC_BUTTON)), new Image(
				Assets.getT(TEXTURE_DIALOG_MUSIC_BUTTON_OFF)));
		soundButton.setVisible(false);
		musicButton.setVisible(false);
		soundButton.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor actor) {
				// The stored setting and the logged label come from the same comparison against
				// ToggleButton.OFF, so they always agree.
				Settings.setSoundEnabled(message == ToggleButton.OFF);
				JuicyFruitsGame.instance.handler.event("Button in Dialog", "Sound", message == ToggleButton.OFF ? "OFF"
						: "ON");
			}
		});
		musicButton.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor actor) {
				Settings.setMusicEnabled(message == ToggleButton.OFF);
				JuicyFruitsGame.instance.handler.event("Button in Dialog", "Music", message == ToggleButton.OFF ? "OFF"
						: "ON");
			}
		});
	}

	public void setStage(Stage stage) {
		stage.addActor(background);
		stage.addActor(dialog);
		stage.addActor(soundButton);
		stage.addActor(musicButton);
		// Parks the window just above the visible area, centered on the stage with a 10-unit nudge
		// right; show recomputes this each time.
		x = stage.getWidth() / 2 - dialog.width() / 2 + 10;
		y = CAMERA_HEIGHT + 30;
		dialog.setPosition(x, y);
		soundButton.setPosition(50, CAMERA_HEIGHT - musicButton.getHeight() - 25);
		musicButton.setPosition(soundButton.getWidth() + 75, CAMERA_HEIGHT - musicButton.getHeight() - 25);
	}

	synchronized void show(int type) {
		// A pause request while any dialog is up is ignored, but other kinds replace the visible
		// dialog at once, without the hide animation.
		if (type == TYPE_PAUSE && visible)
			return;
		if (visible) {
			dialog.setVisible(false);
			background.setVisible(false);
			soundButton.setVisible(false);
			musicButton.setVisible(false);
			visible = false;
		}
		lastDialogType = type;

		switch (type) {
		case TYPE_PAUSE:
			dialog.pause();
			break;
		case TYPE_GAME_OVER:
			dialog.gameOver();
			break;
		case TYPE_COMPLETED:
			dialog.completed();
			break;
		case TYPE_TARGET:
			dialog.target();
			break;
		}
		// Synced from Settings on every show, so changes made elsewhere are reflected.
		soundButton.setOn(Settings.isSoundEnabled());
		musicButton.setOn(Settings.isMusicEnabled());

		// Each toFront moves the actor to the top of the stage, so the final order is background,
		// toggles, then the window over them.
		background.toFront();
		soundButton.toFront();
		musicButton.toFront();
		dialog.toFront();

		// Recomputed after the content switch because width and height come from whichever panel
		// image that switch made current.
		x = dialog.getStage().getWidth() / 2 - dialog.width() / 2 + 10;
		y = CAMERA_HEIGHT + 30;
		// A hide or drop still running from the last dialog would move or hide this one.
		dialog.clearActions();
		dialog.setPosition(x, y);

		visible = true;
		background.setVisible(true);
		dialog.setVisible(true);
		Interpolation ip;
		if (type == TYPE_TARGET)
			ip = Interpolation.circle;
		else
			ip = Interpolation.bounceOut;
		float duration = .8f;
		// With pauseFromPhone set, the window jumps straight into place with no animation.
		if (World.instance.pauseFromPhone)
			duration = 0f;
		// Drops by 600 plus half the panel height; for a panel 400 tall that is 800 units, from
		// CAMERA_HEIGHT + 30 down to CAMERA_HEIGHT - 770.
		dialog.addAction(Actions.moveBy(0, -600 - dialog.height() / 2, duration,
				ip));

		// The toggles stay hidden for the target kind.
		if (type != TYPE_TARGET) {
			soundButton.setVisible(true);
			musicButton.setVisible(true);
		}

	}

	void hide() {		
		// Reverses the drop over the same distance, then a one-shot action (it returns true, so it
		// ends on its first call) hides all four actors; until it runs, visible stays true and a
		// pause request is still ignored.
		dialog.addAction(Actions.sequence(Actions.moveBy(0, dialog.height() / 2 + 600, .8f, Interpolation.circle),
				new Action() {
					@Override
					public boolean act(float delta) {
						soundButton.setVisible(false);
						musicButton.setVisible(false);
						dialog.setVisible(false);
						background.setVisible(false);
						visible = false;
						return true;
					}
				}));
	}

}
