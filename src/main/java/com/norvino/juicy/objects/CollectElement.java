/*
 * Tracks one level goal, shown as an icon with a "count/total" label. The label's act reads the
 * count from caller each frame when one is set. Otherwise it shows the count raised by countPP.
 * isJustCompleted holds once the goal is met and stays true until getCompleted creates the done
 * symbol. flyCompletedSymbol animates that symbol onto the icon, then adds an effect, asks World
 * to check the level tasks and plays one of two win sounds. getPoint picks a fixed slot by index
 * when no position was given.
 */
package com.norvino.juicy.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.utils.Constants;

public class CollectElement {

    public final static String BLOCK = "BLOCK";
    public final static String WORM = "WORM";

    Image actor;
    int totalCount; // or level target
    /**
     * When caller is set, the label overwrites this every frame, so countPP matters only without a
     * caller.
     */
    int count = 0;
    int index;
    Vector2 point;
    TextMessage message;
    String key; // collect item
    CurrentValueCaller caller;

    public CollectElement(Image actor,
	    int index, Vector2 point,
	    String key, CurrentValueCaller caller) {
	this.actor = actor;
	this.index = index;
	this.point = point;
	this.key = key;
	this.caller = caller;

	message = new TextMessage(
		Assets.getF(Constants.FONT_SERIF26), "") {

	    @Override
	    public void act(float delta) {
		super.act(delta);

		if (caller != null) {
		    count = caller.getValue();
		}

		// For example, a count of 4 against a totalCount of 10 shows "4/10".
		setText((count) + "/" + totalCount);
	    }

	};

	message.isCenter = true;

    }

    void countPP() {
	count++;
    }

    boolean isJustCompleted() {
	// flyCompletedSymbol calls getCompleted, so this turns false once the symbol has been flown.
	return totalCount <= count && completed == null;
    }

    boolean isCompleted() {
	return totalCount <= count;
    }

    Image completed;

    Image getCompleted() {
	if (completed == null) {
	    completed = new Image(Assets.getT(Constants.BOARD_DONE_SYMBOL));
	}
	return completed;
    }

    void flyCompletedSymbol(float x, float y) {
	// Target is the icon's position 5 units to the right; the BLOCK key adds 15 more to the right
	// and 7 up. An icon at (250,17) in a parent at (0,0) gives (270,24) for BLOCK and (255,17)
	// otherwise.
	float _x = getX() + 5 + (BLOCK.equals(key) ? 15 : 0);
	float _y = getY() + (BLOCK.equals(key) ? 7 : 0);
	actor.getStage().addActor(getCompleted());
	completed.setPosition(100, 100);
	completed.setScale(15f);
	completed.getColor().a = 0;
	// Starts invisible at (100,100) at 15 times its size. After 0.5 s it snaps to half opacity,
	// then over 1 s it moves in, fades in fully and shrinks to 0.75.
	completed.addAction(sequence(delay(0.5f), alpha(0.5f), parallel(
		moveTo(_x, _y, 1f, Interpolation.circleOut), alpha(1f, 1f),
		scaleTo(0.75f, 0.75f, 1f)), new Action() {
	    @Override
	    public boolean act(float delta) {
		completed.clearActions();

		World.instance.effects
			.add(completed.getX() + completed.getPrefWidth() / 2,
				completed.getY() + completed.getPrefHeight()
					/ 2);
		World.instance.checkLevelTaskComplated();
		// gameCompleted is read after checkLevelTaskComplated, so the final goal plays SOUND_WIN2.
		if (World.instance.gameCompleted) {
		    Settings.playSound(Constants.SOUND_WIN2);
		} else {
		    Settings.playSound(Constants.SOUND_WIN);
		}
		return true;
	    }
	}));
    }

    /**
     * Position of this collect element, chosen by its index and the number
     * of collect elements when none was given.
     * 
     * @return the position, or null if none applies
     */
    public Vector2 getPoint() {
	if (point != null) {
	    return point;
	}
	// The slot found is stored in point, so later calls return it at once. With three elements
	// index 2 gets (403,17); with two it gets (500,17). Other counts or indices return null and
	// are worked out again on the next call.
	if (World.instance.collectElementMap.size() == 3) {
	    if (index == 1 && BLOCK.equals(key)) {
		point = new Vector2(245, 10);
	    } else if (index == 1) {
		point = new Vector2(250, 17);
	    } else if (index == 2) {
		point = new Vector2(403, 17);
	    } else if (index == 3) {
		point = new Vector2(545, 17);
	    }
	    return point;
	}
	if (World.instance.collectElementMap.size() == 2) {
	    if (index == 1 && BLOCK.equals(key)) {
		point = new Vector2(310, 10);
	    } else if (index == 1) {
		point = new Vector2(310, 17);
	    } else if (index == 2) {
		point = new Vector2(500, 17);
	    }
	    return point;
	}
	return point;
    }

    float getX() {
	// Adds only the parent's offset, so the actor must have a parent, and any deeper nesting is
	// not counted.
	return actor.getX() + actor.getParent().getX();
    }

    float getY() {
	return actor.getY() + actor.getParent().getY();
    }

    public interface CurrentValueCaller {
	int getValue();
    }

}
