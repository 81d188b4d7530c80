/*
 * Builds the bottom game-screen bar: a background image, a level number, a lazily made pause
 * button, and either a countdown clock or a moves counter, chosen once by World.isTimeTarget().
 * Each frame, both counters read and write shared state on World.instance in act(). TimeUI removes
 * one second from World.instance.time per real second, and MovesUI mirrors World.instance.moves;
 * each runs the game-over check when its value reaches zero. Each increase() call queues bonus
 * ticks that add to that shared value in timed steps and hold back the normal update until they
 * finish.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.ui.UiButton;
import com.norvino.juicy.utils.Constants;

/**
 * On the bottom panel of the game screen includes moves, time, and pause buttons
 */
public class PanelBottom extends Group {

	Image panel = new Image(Assets.getT(Constants.BOARD_PANEL_BOTTOM)); // background
	UiButton pauseButton; 
	/**
	 * Only one of time and moves is created, so the other stays null for the panel's life.
	 */
	TimeUI time; // remaining time display
	MovesUI moves; // Number of moves button

	public PanelBottom() {
		addActor(panel);
		if (World.isTimeTarget()) {
			time = new TimeUI();
			time.setPosition(width() / 2 - 30, 5);
			addActor(time);
		} else {
			moves = new MovesUI();
			moves.setPosition(width() / 2 - 40, 15);
			addActor(moves);
		}
	}

	float width() {
		return panel.getPrefWidth();
	}

	float height() {
		return panel.getPrefHeight();
	}

	/**
	 * Gives the counter's x in this panel's parent coordinates, or -1 when the panel shows time
	 * instead of moves.
	 */
	float  getMovesX() {
		return moves != null ? moves.getX() + this.getX() : -1f;
	}

	void buildLevelNumber(int levelNumber){
		TextMessage message = new TextMessage(Assets.getF(Constants.FONT_SERIF30), "" + levelNumber );
		message.setPosition(192f, this.panel.getPrefHeight() / 2f + 10);
		message.isCenter=true;
		this.addActor(message);
	}

	UiButton buildPauseButton(){
		if(pauseButton == null) {
			pauseButton = new UiButton(Assets.getT(Constants.BOARD_PAUSE_BUTTON));
			// Right-aligns the button 20 units from the panel edge and centres it vertically,
			// shifted 5 units down.
			pauseButton.setPosition(panel.getPrefWidth() - pauseButton.getPrefWidth() - 20, this.panel.getPrefHeight() / 2f - pauseButton.getPrefHeight()/2f - 5);
			addActor(pauseButton);
		}
		return pauseButton;
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			// Centres the panel horizontally; for example, a 600-wide stage and 480-wide panel
			// give x = 60.
			this.setX(stage.getWidth() / 2 - panel.getPrefWidth() / 2);
		}
	}

	class TimeUI extends Group{

		/**
		 * Pending bonus seconds; while above zero the per-second countdown is suspended.
		 */
		int increaser = 0;
		long lastIncreaserTime;
		Image image = new Image(Assets.getT(Constants.BOARD_TIME));
		TextMessage timeText;
		TextMessage timeTextShadow;
		long lastTime;
		Vector2 point;

		TimeUI(){
			addActor(image);
			timeText = new TextMessage(Assets.getF(Constants.FONT_SERIF30), timeToString());
			timeText.setPosition(image.getPrefWidth() + 10, 45);
			timeTextShadow = new TextMessage(Assets.getF(Constants.FONT_SERIF30), timeToString());
			// The shadow sits 3 units right and 3 down, and is added before timeText so it draws
			// underneath.
			timeTextShadow.setPosition(timeText.getX() + 3, 42);
			timeTextShadow.setColor(0, 0, 0, .7f);
			addActor(timeTextShadow);
			addActor(timeText);
			lastTime = TimeUtils.millis();
		}

		/**
		 * Starts from the offset (20, -30) and adds the x and y of timeText and of each ancestor,
		 * giving a position relative to the root. The result is cached, so later moves of the
		 * panel, such as the slide-in, are not reflected.
		 */
		Vector2 getPoint() {
			if(point == null) {
				point = new Vector2(20, -30);
				point(timeText);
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


		void increase(){
			// Each call queues 12 seconds, added one per 100 ms, so about 1.2 s of animation.
			increaser += 12;
		}

		void addAction(){
			Settings.playSound(Constants.SOUND_ALARM_CLOCK);
			// Each cycle moves -5, +10, -5 for a net shift of zero over 0.16 s; 15 repeats shake
			// for about 2.4 s.
			image.addAction(Actions.repeat(15, Actions.sequence(Actions.moveBy(-5, 0f, .04f), Actions.moveBy(10,  0f, .08f),Actions.moveBy(-5,  0f, .04f))));

		}

		String timeToString(){
			if(World.instance.time <= 0){
				return "00:00";
			}
			// For example, 125 seconds gives minute 2 and seconds 5, shown as "02:05".
			int minute = World.instance.time / 60;
			int seconds = World.instance.time - minute * 60;
			String time = (minute < 10 ?"0" : "") + minute;
			time += (seconds<10 ? ":0" : ":") + seconds;
			return time;
		}

		void drawTime(){
			timeText.setColor(Color.WHITE);
			timeText.setText(timeToString());
			timeTextShadow.setText(timeToString());
		}


		@Override
		public void act(float delta) {
			super.act(delta);
			// lastTime is not reset while a dialog is open, so the first tick after it closes can
			// fire at once.
			if(World.instance.isDialogVisible()) {
				return;
			}
			if(World.instance.gameCompleted) {
				return;
			}
			if(TimeUtils.millis() - lastTime >= 1000 && increaser < 1){
				World.instance.time --;
				timeText.setColor(Color.WHITE);
				timeText.setText(timeToString());
				timeTextShadow.setText(timeToString());
				lastTime = TimeUtils.millis();
				if(World.instance.time == 14 || World.instance.time == 8 || World.instance.time == 5) {
					addAction();
				}
				if(World.instance.time<=0){
					World.instance.check4GameOver();
				}
			}
			if(increaser > 0 && TimeUtils.millis() - lastIncreaserTime >= 100){
				World.instance.time ++;
				// The colour alternates per tick: with 12 pending, 12 is green, 11 white, 10
				// green, and so on, making the text flash.
				if(increaser % 4 == 0 || increaser % 4 == 2){
					timeText.setColor(Color.GREEN);
				}else {
					timeText.setColor(Color.WHITE);
				}
				timeText.setText(timeToString());
				timeTextShadow.setText(timeToString());
				increaser --;
				lastIncreaserTime = TimeUtils.millis();
				World.instance.increaserAction = false;
			}

		}

	}

	class MovesUI extends Group{
		int increaser = 0;
		long lastIncreaserTime;
		Image image = new Image(Assets.getT(Constants.BOARD_MOVES));
		int moves;
		Vector2 point;
		TextMessage movesText;

		MovesUI(){
			addActor(image);
			moves = World.instance.moves;
			movesText = new TextMessage(Assets.getF(Constants.FONT_SERIF30), "" + moves );
			movesText.isCenter=true;
			movesText.setPosition(image.getPrefWidth() - 40, 38);
			addActor(movesText);
		}

		Vector2 getPoint() {
			if(point == null) {
				point = new Vector2(-10, -30);
				point(movesText);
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


		void increase(){
			// Queues 3 extra moves, added one every 300 ms.
			increaser += 3;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// Syncs only when no bonus is pending, clamps negative counts to 0, and runs the
			// game-over check when the count reaches 0.
			if(moves != World.instance.moves && increaser<= 0){
				moves = World.instance.moves;
				moves = moves < 0 ? 0 : moves;
				movesText.setText("" + moves);
				if(moves == 0) {
					World.instance.check4GameOver();
				}
			}
			if(increaser > 0) {
				if(TimeUtils.millis() - lastIncreaserTime >= 300){
					World.instance.moves ++;
					moves = World.instance.moves;
					movesText.setColor(Color.GREEN);
					movesText.setText("" + moves);
					increaser --;
					lastIncreaserTime = TimeUtils.millis();
					World.instance.increaserAction = false;
				}
			}else {
				movesText.setColor(Color.WHITE);
			}
		}

	}

}
