/*
 * Holds the play field as a scene2d Group. An ElementFactory builds the field from a level's data,
 * and grids of elements, blocks and glass are indexed [i][j], with i counting up to col and j up
 * to row. Refilling moves elements from higher i toward i = 0 and creates new ones for the gaps.
 * After each move, checkActions and checkMoves poll until the board is still, then end the game if
 * worms have run out or no chain can be made. Glass and swiped elements come from pools and are
 * returned to them when removed.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.ui.ParticleEffectsActor;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.sdnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Board extends Group implements Constants {
    /**
     * Static but rebuilt by each constructor, so it always reflects the most recently created
     * board. It is keyed by element key, plus the uni-fruit index as a string.
     */
    public static Map<String, Texture> textureMap;
    final Pool<SwipedElement> swipedElementPool = new Pool<SwipedElement>() {
        @Override
        protected SwipedElement newObject() {
            return new SwipedElement();
        }
    };
    /**
     * Starts with room for 2 glass elements and keeps at most 100 freed ones for reuse.
     */
    final Pool<GlassElement> glassesElementPool = new Pool<GlassElement>(2, 100) {
        @Override
        protected GlassElement newObject() {
            return new GlassElement();
        }
    };
    /**
     * A null entry at a playable cell means an empty slot that fillElementMatrix must fill.
     */
    SwipedElement[][] elementsMatrix;
    /**
     * A non-null entry marks a playable cell. Every loop below treats a null block as a cell
     * outside the board.
     */
    BlockElement[][] boardMatrixBlock;
    GlassElement[][] glassesMatrix;
    CloudElement cloudElement;
    LinkedList<SwipedElement> infectedElements;

    ArrayList<ManualElement> manualElements;

    Random random;
    LevelData levelData;
    int[][] boardMatrix;
    int[][] boardDataMatrix;
    Array<GlassElement> glassElements;

    ElementFactory elementFactory;
    BoardInput input;
    ParticleEffectsActor effects;

    /**
     * levelData.data must be non-null, because its boardData, col and row are read here and by
     * later methods.
     */
    public Board(LevelData levelData, float x, float y) {
        this.levelData = levelData;
        this.setPosition(x, y);

        random = new Random();
        textureMap = new HashMap<>();
        for (String k : LevelData.E.keySet()) {
            LevelData.Element e = LevelData.E.get(k);
            textureMap.put(k, Assets.getT(e.name));
        }
        textureMap.put(SwipedElement.UNI_FRUIT_INDEX + "", Assets.getT(BOARD_UNI_FRUIT));

        elementFactory = new ElementFactory(this);
        elementFactory.createBoardData();
        // Set to 1 only while the initial elements are created, then reset to 0 before glass and
        // worms are added.
        elementFactory.uniFruitCount = 1;
        if (sdnUtil.isEmpty(levelData.data.boardData)) {
            elementFactory.createElements();
        } else {
            elementFactory.createElementsWithBoardData();
        }
        elementFactory.uniFruitCount = 0;
        elementFactory.createGlassElements();
        elementFactory.attachWorms();

        // Chosen after the factory has run, so a non-empty manualElements list at that point
        // selects BoardInputForManual.
        if (manualElements != null && !manualElements.isEmpty()) {
            input = new BoardInputForManual(this);
        } else {
            input = new BoardInput(this);
        }

        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("data/particle/particle.p"), Gdx.files.internal("data/particle"));
        effects = new ParticleEffectsActor(particleEffect, 4, 100);
        addActor(effects);

        // Created last. checkActions and fixActorOrders call cloudElement.toFront, so they need it
        // to exist.
        cloudElement = new CloudElement(this);
    }

    void checkActions() {
        checkMoves();
        cloudElement.toFront();
        // On a worm level with no infected elements left and the worm goal unmet, the level cannot
        // be finished. A message is shown and game over is forced 0.5 s later. This needs
        // infectedElements to be set and a WORM entry in collectElementMap.
        if (levelData.data.worm > 0 && infectedElements.isEmpty() && !World.instance.collectElementMap.get(CollectElement.WORM).isCompleted()) {
            World.instance.effects.addTextNoMoreWorms();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    World.instance.forceGameOver(false);
                }
            }, 0.5f);
        }
    }

    /**
     * Once the board has refilled and nothing is falling, a board on which no chain can be made
     * ends the level in game over. Skipped once every goal is met or the game has ended.
     */
    void checkMoves() {
        // Runs every 0.2 s, starting after 0.2 s. It stops without ending the game once the game
        // is over or completed or all goals are met; an empty goal map counts as met. Otherwise it
        // keeps polling until isSettled holds, then checks for a chain exactly once.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                boolean goalsMet = true;
                for (CollectElement ce : World.instance.collectElementMap.values()) {
                    goalsMet &= ce.isCompleted();
                }
                if (World.instance.isGameOver || World.instance.gameCompleted || goalsMet) {
                    cancel();
                } else if (isSettled()) {
                    cancel();
                    if (!canMakeChain()) {
                        World.instance.forceGameOver(false);
                    }
                }
            }
        }, 0.2f, 0.2f);
    }

    /**
     * True only when every playable cell holds an element that is not falling and is ready.
     */
    boolean isSettled() {
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                SwipedElement e = elementsMatrix[i][j];
                if (boardMatrixBlock[i][j] != null && (e == null || e.falling || !e.ready)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when two neighbouring elements, diagonals included, are free of glass and worms and
     * either of one type or a uni fruit beside an ordinary fruit.
     */
    boolean canMakeChain() {
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                SwipedElement a = elementsMatrix[i][j];
                if (a == null || a.infected || glassesMatrix[i][j] != null) {
                    continue;
                }
                // Looks at the next cell in the same i and the three cells at i + 1. Together with
                // the skip below, each pair of neighbours is tested once, from one side only.
                for (int di = 0; di <= 1; di++) {
                    for (int dj = -1; dj <= 1; dj++) {
                        SwipedElement b = getSwipedElement(i + di, j + dj);
                        // The skip covers the cell itself and its dj = -1 neighbour at the same i,
                        // which was already paired from the other side. Neighbours outside the
                        // grid come back null from getSwipedElement.
                        if ((di == 0 && dj < 1) || b == null || b.infected || glassesMatrix[b.i][b.j] != null) {
                            continue;
                        }
                        boolean uniA = a.elementIndex == SwipedElement.UNI_FRUIT_INDEX;
                        boolean uniB = b.elementIndex == SwipedElement.UNI_FRUIT_INDEX;
                        // Exactly one uni fruit gives a chain, for example a uni fruit at (2,3)
                        // next to an ordinary fruit at (3,4). Two uni fruits side by side do not.
                        // Two ordinary fruits chain only if isSameType holds.
                        if (uniA != uniB || (!uniA && a.isSameType(b))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps glass drawn above the elements and the cloud above everything.
     */
    void fixActorOrders() {
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                if (glassesMatrix[i][j] != null) {
                    glassesMatrix[i][j].getActor().toFront();
                }
            }
        }
        cloudElement.toFront();
    }

    void fillElementMatrix() {
        // After game over, nothing is moved or created.
        if (World.instance.isGameOver) {
            return;
        }
        SwipedElement.soundsReady();
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                if (boardMatrixBlock[i][j] != null
                        && elementsMatrix[i][j] == null) {
                    // First pass: an empty playable cell takes the nearest element at a higher i
                    // in the same column, and that element is marked not ready. For example, with
                    // cells 0 and 1 empty and element A at 2, cell 0 takes A, and cell 1 then
                    // looks from i = 2 upward.
                    for (int k = i + 1; k < levelData.data.col; k++) {
                        if (elementsMatrix[k][j] != null) {
                            elementsMatrix[i][j] = elementsMatrix[k][j];
                            elementsMatrix[i][j].ready = false;
                            elementsMatrix[k][j] = null;
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                if (boardMatrixBlock[i][j] != null
                        && elementsMatrix[i][j] == null) {
                    // Second pass: any playable cell still empty gets a new element. Note the
                    // argument order, j before i.
                    elementsMatrix[i][j] = elementFactory.createNewElement(j, i);
                    elementsMatrix[i][j].fall();
                }
            }
        }

        // Third pass: every element still marked not ready, including each one moved in the first
        // pass, gets its fall to cell (j, i) started.
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                if (boardMatrixBlock[i][j] != null
                        && elementsMatrix[i][j] != null
                        && !elementsMatrix[i][j].ready) {
                    elementsMatrix[i][j].fall(j, i);
                }
            }
        }

        // Run last so that the actors just added do not cover glass or the cloud.
        fixActorOrders();

    }

    void breakGlass(int gi, int gj) {
        GlassElement glassElement = glassesMatrix[gi][gj];
        if (glassElement == null) {
            return;
        }

        Settings.playSound(SOUND_BREAK_GLASS);

        // The effect position is read before the element goes back to the pool, where it can be
        // handed out again.
        World.instance.effects.addBreak(glassElement.getX() + 44, glassElement.getY() + 44);
        glassesMatrix[gi][gj] = null;
        glassElements.removeValue(glassElement, false);
        glassesElementPool.free(glassElement);
    }

    /**
     * Returns null for any index outside 0 to col - 1 for i or 0 to row - 1 for j, so neighbour
     * scans can step past the edges.
     */
    SwipedElement getSwipedElement(int i, int j) {
        if (i >= levelData.data.col) {
            return null;
        }
        if (j >= levelData.data.row) {
            return null;
        }
        if (i < 0) {
            return null;
        }
        if (j < 0) {
            return null;
        }

        return elementsMatrix[i][j];
    }

    /**
     * Clears each element's state and actions, then throws it off screen. Each element first moves
     * up 60 to 119 px over 0.4 to 0.58 s, then drops 700 px over 1.1 to 1.55 s, and finally its
     * actor is removed. The start is delayed by i / 20 s, so an element at i = 4 starts after 0.2
     * s.
     */
    void elementsToGround() {
        for (int i = 0; i < levelData.data.col; i++) {
            for (int j = 0; j < levelData.data.row; j++) {
                if (elementsMatrix[i][j] != null) {
                    SwipedElement se = elementsMatrix[i][j];
                    se.infected = false;
                    se.advantageState = null;
                    se.deselect();
                    se.getActor().clear();
                    se.getActor().setScale(1);
                    int s = 1;

                    // About half the elements get s = -1. Because a random positive amount is
                    // added, the first sideways move ranges from 30 to 109 px when s = 1 and from
                    // -30 to 49 px when s = -1.
                    if ((random.nextInt(20)) % 2 == 0) {
                        s = -1;
                    }

                    se.getActor().addAction(sequence(
                            delay(se.i / 20.0f),
                            Actions.moveBy(30 * s + random.nextInt(80), random.nextInt(60) + 60, random.nextInt(10) / 50.0f + .4f, Interpolation.circleOut),
                            Actions.moveBy(40 * s + random.nextInt(100), -700f, random.nextInt(10) / 20.0f + 1.1f, Interpolation.circleIn),
                            Actions.removeActor()
                    ));
                }
            }
        }
    }

}
