/*
 * Tutorial version of BoardInput: touches ignore elements whose selectable flag is false. A
 * release that ended a swipe holding elements calls showManual(false) to finish the tutorial.
 * showManual(true) shows hint actors and a hand that loops over the hint positions.
 * showManual(false) removes them, makes every board element selectable and empties
 * board.manualElements. It then starts a chain of three bubbles: showTarget, showScore and
 * showMoves. Each bubble moves on to the next when its animation ends or when it is clicked.
 */
package com.norvino.juicy.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;

/**
 * Board input for the tutorial level; only selectable elements react.
 */
public class BoardInputForManual extends BoardInput {

    /**
     * Each show method reassigns this field. The end actions and click listeners read the field,
     * so they act on whichever bubble is current when they fire.
     */
    Image bubble;
    /**
     * Created once and reused; clear() drops its earlier actions and listeners before a new loop
     * is built.
     */
    Image hand;

    public BoardInputForManual(Board board) {
	super(board);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
	if (World.instance.isDialogVisible()) {
	    return false;
	}
	if (World.instance.gameCompleted) {
	    return false;
	}

	// first touch
	if (touchPointer == -1) {
	    touchPointer = pointer;
	}

	// not the tracked touch
	if (pointer != touchPointer) {
	    return false;
	}

	if (!ready2Touch) {
	    return false;
	}

	SwipedElement e = getElementByPoint(x, y);

	// element is not part of the tutorial
	if (e == null || !e.selectable) {
	    return false;
	}

	if (isUniFruitRun(e)) {
	    return true;
	}

	swipedElements.add(e);

	return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
	if (World.instance.isGameOver) {
	    return false;
	}

	// not the tracked touch
	if (pointer != touchPointer) {
	    return false;
	}

	if (!ready2Touch) {
	    return false;
	}

	ready2Touch = false; // ignore further touches until the task resets it

	// Checked before clear: only a swipe that gathered at least one element ends the tutorial.
	if (!swipedElements.isEmpty()) {
	    showManual(false);
	}

	swipedElements.deSelect();

	swipedElements.clear();

	// wait for next touch-down
	Timer.schedule(task, 0.2f);

	board.checkActions();

	return true;

    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
	if (World.instance.isDialogVisible()) {
	    return false;
	}
	if (World.instance.gameCompleted) {
	    return false;
	}

	// first touch
	if (touchPointer == -1) {
	    touchPointer = pointer;
	}

	// not the tracked touch
	if (pointer != touchPointer) {
	    return false;
	}

	if (!ready2Touch) {
	    return false;
	}

	SwipedElement e = getElementByPoint(x, y);

	// element is not part of the tutorial
	if (e == null || !e.selectable) {
	    return false;
	}

	if (isUniFruitRun(e)) {
	    return true;
	}
	swipedElements.add(e);

	return true;
    }

    /**
     * show true shows the hint elements and the looping hand; show false removes them, unlocks
     * every board element and starts the target, score and moves bubbles.
     */
    void showManual(boolean show) {
	// manualElements is emptied when the tutorial ends, so later calls return here at once.
	if (board.manualElements == null || board.manualElements.isEmpty()) {
	    return;
	}
	if (hand == null) {
	    hand = new Image(Assets.getT(BOARD_HAND_TOUCH));
	} else {
	    hand.clear();
	}

	// Hand targets sit half a board width to the right of a hint position and a full board width
	// below it; area / 2 is integer division.
	final int area = BOARD_WIDTH;
	SequenceAction sa = sequence();
	ManualElement lastMe = null;
	// Hints with a sort below 0 are static images that are added or removed. Those with a sort of
	// 0 or more are hand waypoints, visited in list order with 0.5 s moves.
	for (ManualElement me : board.manualElements) {
	    if (show && me.sort < 0) {
		board.addActor(me.getActor());
	    } else if (!show && me.sort < 0) {
		me.getActor().remove();
	    }
	    if (show && me.sort > -1) {
		if (lastMe == null) {
		    lastMe = me;
		}
		sa.addAction(moveTo(me.position.x + area / 2, me.position.y
			- area, 0.5f));
	    }

	}
	// lastMe keeps the first waypoint. After a 0.5 s pause the hand jumps straight back there, so
	// each of the 10 repeats starts from the same place.
	if (show && lastMe != null) {
	    float _x = lastMe.position.x + area / 2;
	    float _y = lastMe.position.y - area;
	    sa.addAction(delay(0.5f));
	    sa.addAction(moveTo(_x, _y));
	}
	if (show) {
	    hand.addAction(repeat(10, sa));
	    board.addActor(hand);
	    // Brought to the front after being added, so it is drawn above the board's elements.
	    hand.toFront();
	} else {
	    // Ending the tutorial unlocks every element, including those touchDown had been ignoring.
	    hand.remove();
	    for (int i = 0; i < levelData.data.col; i++) {
		for (int j = 0; j < levelData.data.row; j++) {
		    if (board.elementsMatrix[i][j] != null) {
			board.elementsMatrix[i][j].selectable = true;
		    }
		}
	    }
	    board.manualElements.clear();

	    // show blinking target score
	    showTarget();

	}

    }

    /**
     * Added to the stage rather than the board, hidden, 165 left of the center and 230 below the
     * top. After 0.2 s it fades in over 0.2 s, then bobs 20 times. Each bob goes up 5, down 10 and
     * up 5, with no net move, and lasts 0.6 s, so about 12 s in all. After that, or on a click,
     * showScore follows.
     */
    void showTarget() {
	bubble = new Image(Assets.getT(BOARD_MANUAL_TARGET));
	board.getStage().addActor(bubble);
	bubble.getColor().a = 0;
	float xa = board.getStage().getWidth();
	float ya = board.getStage().getHeight();
	bubble.setPosition(xa / 2 - 165, ya - 230);

	final float d = 0.3f;
	SequenceAction sa = sequence();
	sa.addAction(delay(0.2f));
	sa.addAction(alpha(1, 0.2f));
	sa.addAction(repeat(
		20,
		sequence(moveBy(0, 5, d / 2f), moveBy(0, -10, d),
			moveBy(0, 5, d / 2f))));
	sa.addAction(new Action() {
	    @Override
	    public boolean act(float delta) {
		bubble.remove();
		showScore();
		return true;
	    }

	});

	bubble.addAction(sa);

	bubble.addListener(new ClickListener() {
	    @Override
	    public void clicked(InputEvent event, float x, float y) {
		bubble.remove();
		showScore();
	    }
	});

    }

    /**
     * Same fade and bob as showTarget, placed 320 left of the center; showMoves follows at the end
     * or on a click.
     */
    void showScore() {
	bubble = new Image(Assets.getT(BOARD_MANUAL_SCORE));
	board.getStage().addActor(bubble);
	bubble.getColor().a = 0;
	float xa = board.getStage().getWidth();
	float ya = board.getStage().getHeight();
	bubble.setPosition(xa / 2 - 320, ya - 230);

	final float d = 0.3f;
	SequenceAction sa = sequence();
	sa.addAction(delay(0.2f));
	sa.addAction(alpha(1, 0.2f));
	sa.addAction(repeat(
		20,
		sequence(moveBy(0, 5, d / 2f), moveBy(0, -10, d),
			moveBy(0, 5, d / 2f))));
	sa.addAction(new Action() {
	    @Override
	    public boolean act(float delta) {
		bubble.remove();
		showMoves();
		return true;
	    }

	});

	bubble.addAction(sa);

	bubble.addListener(new ClickListener() {
	    @Override
	    public void clicked(InputEvent event, float x, float y) {
		bubble.remove();
		showMoves();
	    }
	});

    }

    /**
     * Last bubble, near the bottom at y 170; it only removes itself, which ends the chain.
     */
    void showMoves() {
	bubble = new Image(Assets.getT(BOARD_MANUAL_MOVES));
	board.getStage().addActor(bubble);
	bubble.getColor().a = 0;
	float xa = board.getStage().getWidth();
	bubble.setPosition(xa / 2 - 20, 170);

	final float d = 0.3f;
	SequenceAction sa = sequence();
	sa.addAction(delay(0.2f));
	sa.addAction(alpha(1, 0.2f));
	sa.addAction(repeat(
		20,
		sequence(moveBy(0, 5, d / 2f), moveBy(0, -10, d),
			moveBy(0, 5, d / 2f))));
	sa.addAction(new Action() {
	    @Override
	    public boolean act(float delta) {
		bubble.remove();
		return true;
	    }

	});

	bubble.addAction(sa);

	bubble.addListener(new ClickListener() {
	    @Override
	    public void clicked(InputEvent event, float x, float y) {
		bubble.remove();
	    }
	});

    }
}
