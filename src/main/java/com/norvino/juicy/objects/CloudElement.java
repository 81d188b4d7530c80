/*
 * Sets up cloud particles over the board on a repeating timer when the level's cloud value is not
 * 0; otherwise the constructor returns early and leaves board and clouds null. The first run comes
 * 11 minus cloud seconds after setup, so cloud 3 gives 8 s. Later runs come every cloudInterval
 * seconds, or 2 s when that value is 1 or less. toFront and hide check clouds for null, so they
 * are safe to call on the skipped path.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.ui.ParticleEffectsActor;

public class CloudElement {

	Board board;
	Timer.Task cloudTask;

	public CloudElement(Board board) {
		if (board.levelData.data.cloud == 0) {
			return;
		}
		this.board = board;
		ParticleEffect pe = new ParticleEffect();
		pe.load(Gdx.files.internal("data/particle/cloud.p"), Gdx.files.internal("data/particle"));
		clouds = new ParticleEffectsActor(pe, 2, 25);
		board.addActor(clouds);
		dificulty = 11 - board.levelData.data.cloud;
		// A random value from 1 to levelData's cloudly; nextInt needs that value to be at least 1.
		cloudly = board.random.nextInt(board.levelData.data.cloudly) + 1;

		cloudTask = new Timer.Task() {
			@Override
			public void run() {
				createCloud();
			}
		};
		int ci = board.levelData.data.cloudInterval > 1 ? board.levelData.data.cloudInterval : 2;
		Timer.schedule(cloudTask, dificulty, ci);
	}

	void createCloud() {
		// Uses levelData's cloudly, not the random field. For example, cloudly 3 adds two clouds
		// at (-70,500) each run.
		for (int i = 0; i < board.levelData.data.cloudly - 1; i++) {
			clouds.add(-70, 500);
		}
		clouds.toFront();
	}

	ParticleEffectsActor clouds;
	int dificulty; // delay before the first cloud
	int cloudly;

	void toFront() {
		if (clouds != null) {
			clouds.toFront();
		}
	}

	// hide
	void hide() {
		if (clouds != null) {
			clouds.remove();
		}
	}

}
