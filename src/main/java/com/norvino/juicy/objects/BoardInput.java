/*
 * Turns touches on the board into swipe selections. touchDown and touchDragged map a screen point
 * to a board element through getElementByPoint and add it to swipedElements. touchUp deselects and
 * clears the list, calls board.checkActions and locks input until the shared task reopens it 0.2 s
 * later. Only one pointer is followed at a time. When a uni fruit and an ordinary fruit are swiped
 * next to each other, isUniFruitRun hands over to collectFruits, which selects every fruit of that
 * type with staggered animations and then does the same cleanup as touchUp.
 */
package com.norvino.juicy.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;

/**
 * Touch input for swiping over the fruits of the board.
 */
public class BoardInput extends InputAdapter implements Constants {

    LevelData levelData;
    SwipedElementList swipedElements;

    /**
     * Input gate: set to false when a swipe ends or a uni-fruit run starts, and set back to true
     * only by task.
     */
    boolean ready2Touch;

    Timer.Task task;

    /**
     * -1 means no pointer is tracked; the first touchDown or touchDragged claims one, and task
     * frees it again.
     */
    int touchPointer = -1;

    /**
     * Last world point accepted by getElementByPoint; a new point within 20 units of it on both
     * axes is skipped.
     */
    Vector2 lastPoint;

    Board board;

    public BoardInput(Board board) {
	this.board = board;
	levelData = board.levelData;
	swipedElements = new SwipedElementList(board);
	ready2Touch = true;
	((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(this);
	// One shared task, rescheduled after every swipe and uni-fruit run, reopens input, frees
	// the pointer and forgets the last point, so the next touch is never filtered against it.
	task = new Timer.Task() {
	    @Override
	    public void run() {
		ready2Touch = true; // active again
		touchPointer = -1;
		lastPoint = null;
	    }
	};
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
	// Returning false leaves the event to the other processors of the multiplexer; returning true
	// consumes it.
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

	if (e == null) {
	    return false;
	}

	// An element handled by a uni-fruit run is not added to the swipe list, but the event is still
	// consumed.
	if (isUniFruitRun(e)) {
	    return true;
	}

	swipedElements.add(e);

	return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
	// Unlike touchDown, only isGameOver blocks the release, so an open dialog or a completed game
	// does not stop a swipe from ending.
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

	// deSelect runs before clear, while the list still holds the swiped elements.
	swipedElements.deSelect();

	swipedElements.clear();

	// wait for next touch-down
	Timer.schedule(task, 0.2f);

	// checkActions runs at once, while touches stay locked until the task fires.
	board.checkActions();

	return true;

    }

    /**
     * Same filters as touchDown, so each element the drag reaches joins the swipe; a drag can also
     * claim the pointer when no touchDown did.
     */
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

	if (e == null) {
	    return false;
	}

	if (isUniFruitRun(e)) {
	    return true;
	}
	swipedElements.add(e);

	return true;
    }

    /** simple method for locating element with world coordinate point */
    synchronized SwipedElement getElementByPoint(int x, int y) {
	// Any exception here is passed to the game's handler, and the method then returns null.
	try {
	    Vector2 v2 = new Vector2(x, y);

	    // to world coordinate system
	    board.getStage().getViewport().unproject(v2);

	    // ignore points too close to the previous one
	    if (lastPoint != null
		    && Math.abs(lastPoint.x - v2.x) < 20f
		    && Math.abs(lastPoint.y - v2.y) < 20f) {
		return null;
	    }
	    // lastPoint moves only on an accepted point. For example, from (100,100) the point
	    // (110,115) is skipped, but (110,125) is kept because y moved 25.
	    lastPoint = v2;
	    // Columns are scanned first, then rows; the first cell whose 87 by 87 box holds the point
	    // wins. A cell needs a block, an element and an actor.
	    for (int i = 0; i < levelData.data.col; i++) {
		for (int j = 0; j < levelData.data.row; j++) {

		    // board-zindex
		    if (board.boardMatrixBlock[i][j] == null) {
			continue;
		    }
		    Element e = board.boardMatrixBlock[i][j];

		    // only board element
		    SwipedElement ea = board.elementsMatrix[i][j];

		    if (ea == null) {
			continue;
		    }

		    // need actor
		    if (ea.actor == null) {
			continue;
		    }

		    // The box comes from the block actor in the same cell, shifted by the board position.
		    // For example, a block at (174,87) on a board at (20,100) covers x 194 to 281 and y
		    // 187 to 274.
		    float x1 = e.getActor().getX() + board.getX();
		    float y1 = e.getActor().getY() + board.getY();

		    boolean isSelectedElement = x1 <= v2.x
			    && (x1 + 87f) >= v2.x
			    && y1 <= v2.y
			    && (y1 + 87f) >= v2.y;

		    if (isSelectedElement) {
			return ea;
		    }

		}
	    }
	} catch (Exception ex) {
	    JuicyFruitsGame.instance.handler.event(ex);
	}
	return null;
    }

    /**
     * A run starts when one of e and the last swiped element is a uni fruit and the other is not.
     * In both cases collectFruits gets the ordinary fruit first. False means no run applies or
     * collectFruits refused, so the caller adds e as usual.
     */
    boolean isUniFruitRun(SwipedElement e) {
	if (e.elementIndex == SwipedElement.UNI_FRUIT_INDEX) {
	    if (swipedElements.current != null
		    && swipedElements.current.elementIndex != SwipedElement.UNI_FRUIT_INDEX) {
		if (collectFruits(swipedElements.current, e)) {// e uni fruit
		    ready2Touch = false;
		    return true;
		} else {
		    return false;
		}
	    }
	} else if (swipedElements.current != null
		&& swipedElements.current.elementIndex == SwipedElement.UNI_FRUIT_INDEX
		&& e.elementIndex != SwipedElement.UNI_FRUIT_INDEX) {
	    if (collectFruits(e, swipedElements.current)) {// current uni fruit
		ready2Touch = false;
		return true;
	    } else {
		return false;
	    }

	}
	return false;
    }

    /**
     * Refuses when the ordinary fruit's cell has glass, the fruit is infected, or it is not next
     * to the uni fruit. Otherwise the swipe list is replaced by the uni fruit and every fruit of
     * the same type.
     */
    boolean collectFruits(final SwipedElement e, SwipedElement uniFruit) {
	if (board.glassesMatrix[e.i][e.j] != null) {
	    return false;
	}
	if (e.infected) {
	    return false;
	}
	if (!uniFruit.isNeighbor(e)) {
	    return false;
	}

	swipedElements.forceClear();
	swipedElements.forceAdd(uniFruit);
	e.select();
	uniFruit.select();

	// Each same-type fruit not yet selected gets its select call 0.1 s after the previous one.
	// With three such fruits they select at 0.2, 0.3 and 0.4 s, and the cleanup runs at 0.6 s.
	float timeline = 0.1f;
	for (int i = 0; i < levelData.data.col; i++) {
	    for (int j = 0; j < levelData.data.row; j++) {
		if (board.elementsMatrix[i][j] != null) {
		    final SwipedElement same = board.elementsMatrix[i][j];
		    if (!e.isSameType(same)) {
			continue;
		    }
		    // Fruits that are already selected, e included, still join the list but get no delayed
		    // select.
		    swipedElements.forceAdd(same);
		    if (same.selected) {
			continue;
		    }
		    timeline += 0.1f;
		    same.getActor()
			    .addAction(
				    sequence(delay(timeline), new Action() {
					@Override
					public boolean act(float delta) {
					    same.select();
					    return true;
					}
				    }));
		}
	    }
	}

	timeline += 0.2f;
	// Does the same cleanup as touchUp, then uses up one uni fruit in the factory count.
	Timer.schedule(new Timer.Task() {
	    @Override
	    public void run() {
		swipedElements.deSelect();

		swipedElements.clear();

		// wait for next touch-down
		Timer.schedule(task, 0.2f);

		board.checkActions();

		board.elementFactory.uniFruitCount--;

	    }
	}, timeline);
	return true;

    }
}
