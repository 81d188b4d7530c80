/*
 * Handles the chain of board elements a player swipes over: add() accepts an element only if it
 * continues a valid same-type, adjacent path, and clear() resolves the finished swipe. A resolved
 * swipe of two or more elements expands laser advantages, scores each element, breaks nearby
 * glass, cures or spreads infection and advances block and collect targets. It then frees or flies
 * away the cleared elements, schedules a board refill and uses up one move. The fields current,
 * forceAdd, recoveredInfection and uniFruitElement carry state between add() calls and clear(),
 * and clear() resets current and forceAdd for the next swipe.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;

import java.util.LinkedList;
import java.util.List;

public class SwipedElementList extends LinkedList<SwipedElement> {

    /**
     * Set by check4Infection when a swipe cures an infected element; clear() then skips
     * infectNeighbor so infection does not spread on that move.
     */
    boolean recoveredInfection = false;
    /**
     * Last element the chain accepted; add() tests type and adjacency against it, and null means
     * the chain is empty.
     */
    SwipedElement current;
    /**
     * Set by forceAdd(); while true, clear() does not create a uni fruit, and clear() resets it.
     */
    boolean forceAdd = false;
    Board board;

    /**
     * Element held back from clearing on a long swipe; the timer task in clear() reinitialises it
     * as a uni fruit and then nulls this field.
     */
    SwipedElement uniFruitElement = null;

    public SwipedElementList(Board board) {
        this.board = board;
    }

    @Override
    public SwipedElement getFirst() {
        return super.getFirst();
    }

    @Override
    public SwipedElement getLast() {
        return super.getLast();
    }

    /**
     * Appends with none of the checks in add() and marks the list so that the next clear() creates
     * no uni fruit.
     */
    void forceAdd(SwipedElement e) {
        super.add(e);
        forceAdd = true;
    }


    /**
     * Metoda dodaje element do listy, jeśli to jest mozliwe
     */
    @Override
    public boolean add(SwipedElement e) {

        // Checks run in a fixed order, and any failure returns false without changing current, so
        // a rejected element never breaks the chain.
        if (e == null)
            return false;

        if (current != null && !current.isSameType(e))
            return false;

        // Two uni fruits may not be chained directly after one another, even though isSameType is
        // tested first.
        if (current != null && current.elementIndex == SwipedElement.UNI_FRUIT_INDEX && e.elementIndex == SwipedElement.UNI_FRUIT_INDEX)
            return false;

        if (e.falling)
            return false;

        if (!e.ready)
            return false;

        if (board.glassesMatrix[e.i][e.j] != null)
            return false;

        // An infected element is never added; it only receives a selection attempt of its own.
        if (e.infected) {
            e.trieSelectInfectedElement();
            return false;
        } else if (e.selected && contains(e) ){
            current = e;
            return true;
        } else  if (current != null && !current.isNeighbor(e)) {
            return false;
        } else {
            // current moves to e before the contains test, so an element that is in the list but
            // not selected still becomes the point of continuation while add() returns false.
            current = e;

            if (contains(e))
                return false;


            e.select();
            return super.add(e);
        }

    }

    public void deSelect() {
        for (SwipedElement e : this) {
            e.deselect();
        }
    }

    void forceClear() {
        super.clear();
    }

    /**
     * Metoda reorganizuje pole, usuwa elementy i wystrzeliwuje je w wybrane miejsca
     * Po za tym uruchamiane jest sprawdzanie zarażenia i odejmowanie ruchu.
     */
    @Override
    public void clear() {
        // Reset on every clear so that a cure from an earlier move cannot block this move's
        // infection spread.
        recoveredInfection = false;
        if (size() > 1) {
            Settings.playSound(Constants.SOUND_SELECT);
            float delay = 0f;

            // Example: a seven-element chain on a level whose uniFruit value is 0 or more keeps
            // its last element out of scoring and clearing, shows an appear effect at its centre
            // and delays the refill by 0.3 seconds.
            if (size() >= 7 && !forceAdd && board.levelData.data.uniFruit > -1) {
                uniFruitElement = getLast();

                World.instance.effects.addAppear(
                    uniFruitElement.getX() + uniFruitElement.getActor().getPrefWidth() / 2,
                    uniFruitElement.getY() + uniFruitElement.getActor().getPrefHeight() / 2
                );

                remove(uniFruitElement);
                delay = .3f;
            }
            // Must run before the scores array is sized, because laser advantages append extra
            // elements to this list.
            checkAdvantages();

            // Scores depend on each element's position in the chain. Two elements score 1 each;
            // from three upwards element n scores ((n+1)/2)*5, so four elements give 5, 5, 10 and
            // 10.
            int[] scores = new int[size()];
            if (scores.length < 3) {
                scores[0] = 1;
                scores[1] = 1;
            } else {
                for (int i = 1; i < size() + 1; i++) {
                    scores[i - 1] = ((i + 1) / 2) * 5;
                }
            }

            int c = 0;
            for (final SwipedElement e : this) {

                World.instance.score += scores[c];

                World.instance.effects.addScore(e.getX() + 29, e.getY() + 44, scores[c++]);

                // Elements listed in LevelData.E get a coloured burst, but only when both r and g
                // are positive; elements not listed get the default burst.
                if (LevelData.E.containsKey(e.elementIndex + "")) {
                    LevelData.Element de = LevelData.E.get(e.elementIndex + "");
                    if (de.r > 0 && de.g > 0) {
                        board.effects.add(e.position.x + 44, e.position.y + 44, de.r, de.g, de.b);
                    }
                } else
                    board.effects.add(e.position.x + 44, e.position.y + 44);

                if (board.glassElements.size > 0)
                    removeGlassElements(e);

                if (!board.infectedElements.isEmpty()) {
                    recoveryInfectedElements(e);
                }

                // The cell is emptied at once; fillElementMatrix in the timer task below refills
                // it.
                board.elementsMatrix[e.i][e.j] = null;


                // Logika bloków
                BlockElement be = board.boardMatrixBlock[e.i][e.j];
                // A block layer is peeled only while its count is above 1, and the flying texture
                // is picked before blockCountMinus lowers it.
                if (be != null && be.blockCount > 1) {
                    CollectElement ce = World.instance.collectElementMap.get(CollectElement.BLOCK);
                    flyBlockElement(be, ce.getX(), ce.getY());
                    World.instance.block++;
                    ce.countPP();
                    be.blockCountMinus();
                    if (ce.isJustCompleted()) {
                        ce.flyCompletedSymbol(e.getX(), e.getY());
                    }
                }

                // An element that counts toward a collect target flies to its counter and goes
                // back to the pool when the flight ends; any other element goes back to the pool
                // right away.
                if (World.instance.collectElementMap.containsKey(e.elementIndex + "")) {
                    CollectElement ce = World.instance.collectElementMap.get(e.elementIndex + "");
                    flyElement(e, ce.getX(), ce.getY());
                    ce.countPP();
                    if (ce.isJustCompleted()) {
                        ce.flyCompletedSymbol(e.getX(), e.getY());
                    }
                } else {
                    board.swipedElementPool.free(e);
                }

            }

            // The delay is 0 unless a uni fruit was held back. The held element is reinitialised
            // as a uni fruit in its own cell before the board is refilled, so the refill treats
            // that cell as taken.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (uniFruitElement != null) {
                        uniFruitElement.init(uniFruitElement.j, uniFruitElement.i, SwipedElement.UNI_FRUIT_INDEX);
                        board.elementFactory.uniFruitCount++;
                        uniFruitElement = null;
                    }
                    board.fillElementMatrix();
                }
            }, delay);

            // Infection spreads by at most one element per move, and only on moves that cured
            // nothing.
            if (!recoveredInfection && !board.infectedElements.isEmpty()) {
                infectNeighbor();
            }

            World.instance.moves--;
            if (World.instance.moves == 5 && !World.isTimeTarget()) {
                World.instance.effects.addText5movesLeft();
            }

        } else {
            // A single-element or empty swipe scores nothing and uses no move; only the actions on
            // its actors are cleared.
            for (SwipedElement e : this)
                if (e.actor != null)
                    e.actor.clear();
        }

        // The size here includes elements added by lasers and excludes a held-back uni fruit.
        if (size() >= 5)
            World.instance.effects.addText(size());

        current = null;
        forceAdd = false;
        super.clear();
    }


    /**
     * Works in two passes. The first collects every element reached by laser advantages into a
     * separate list so that this list is not changed while it is being iterated. After those
     * elements are appended, the second pass draws the effects for every advantage, including ones
     * on elements the lasers pulled in.
     */
    void checkAdvantages() {
        List<SwipedElement> swipedElements = new LinkedList<SwipedElement>();

        for (SwipedElement e : this) {
            if (e.advantageState == AdvantageAnim.State.VERTICAL_REMOVE || e.advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE) {
                addElementsFromAdvantages(e, swipedElements);
            }
        }
        super.addAll(swipedElements);
        swipedElements.clear();

        for (SwipedElement e : this) {
            if (e.advantageState == AdvantageAnim.State.VERTICAL_REMOVE || e.advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE) {
                drawLaser(e);
            } else if (e.advantageState == AdvantageAnim.State.CLOCK || e.advantageState == AdvantageAnim.State.MOVES) {
                drawTimeMoveIncreaser(e);
            }
        }
    }

    /**
     * Recurses through any laser advantage found on a collected element, so lasers chain across
     * crossing lines. The contains checks on both lists stop each element from being added twice
     * and end the recursion. Only cells with a non-null boardMatrixBlock entry count.
     */
    void addElementsFromAdvantages(SwipedElement e, List<SwipedElement> swipedElements) {

        if (e.advantageState == AdvantageAnim.State.VERTICAL_REMOVE) {
            for (int i = 0; i < board.levelData.data.col; i++) {
                if (board.boardMatrixBlock[i][e.j] != null) {
                    SwipedElement se = board.elementsMatrix[i][e.j];
                    if (se != null && e != se && !contains(se) && !swipedElements.contains(se)) {
                        swipedElements.add(se);
                        addElementsFromAdvantages(se, swipedElements);
                    }
                }
            }

        } else if (e.advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE) {
            for (int y = 0; y < board.levelData.data.row; y++) {
                if (board.boardMatrixBlock[e.i][y] != null) {
                    SwipedElement se = board.elementsMatrix[e.i][y];
                    if (se != null && e != se && !contains(se) && !swipedElements.contains(se)) {
                        swipedElements.add(se);
                        addElementsFromAdvantages(se, swipedElements);
                    }
                }
            }
        }
    }

    void drawLaser(SwipedElement e) {

        Settings.playSound(Constants.SOUND_LASER);

        // The laser starts as a thin line through the element's row or column and grows across the
        // board over 0.5 seconds, after which it removes itself.
        Texture texture = Assets.getT(e.advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE ? Constants.BOARD_LASER_H : Constants.BOARD_LASER_V);
        Image laser = new Image(texture);

        board.addActor(laser);

        float scaleX = 0.0f, scaleY = 0;

        if (e.advantageState == AdvantageAnim.State.HORIZONTAL_REMOVE) {
            scaleX = 0;
            scaleY = .9f;
            laser.setY(e.actor.getY() - 5);
            laser.setX(0);
            // The width is scaled by row count. With 8 rows it stays at 1; with 6 rows it becomes
            // 1 - 2*0.12 = 0.76.
            laser.setScaleX(1 - (8 - board.levelData.data.row) * .12f);
            laser.setScaleY(.1f);
            laser.setOriginY(laser.getPrefHeight() / 2);
        } else if (e.advantageState == AdvantageAnim.State.VERTICAL_REMOVE) {
            scaleX = .9f;
            scaleY = 0;
            laser.setY(0);
            laser.setX(e.actor.getX() - 5);
            // The height is scaled by column count. With 10 columns it stays at 1; with 8 columns
            // it becomes 0.8.
            laser.setScaleY(1 - (10 - board.levelData.data.col) * .1f);
            laser.setScaleX(.1f);
            laser.setOriginX(laser.getPrefWidth() / 2);
        }

        laser.addAction(Actions.sequence(
            Actions.scaleBy(scaleX, scaleY, .5f),
            Actions.removeActor()
        ));

    }

    /**
     * Flies an icon from the element to the time counter on time-target levels, or to the moves
     * counter otherwise. The icon turns twice (720 degrees) on the way over one second. The
     * counter is increased only when the icon arrives, and then the icon removes itself.
     */
    void drawTimeMoveIncreaser(final SwipedElement e) {

        World.instance.increaserAction = true;

        Image image = new Image(Assets.getT(Constants.BOARD_INCREASER));
        board.getStage().addActor(image);

        image.setOrigin(image.getPrefWidth() / 2, image.getPrefHeight() / 2);

        image.setPosition(e.getX() + 29, e.getY() + 29);

        final PanelBottom panelBottom = World.instance.panelGroup.panelBottom;

        float angle = 720;

        Vector2 point;
        if (World.isTimeTarget())
            point = panelBottom.time.getPoint();
        else
            point = panelBottom.moves.getPoint();


        image.addAction(Actions.sequence(
            Actions.parallel(Actions.moveTo(point.x, point.y, 1, Interpolation.circle), Actions.rotateTo(angle, 1)),
            new Action() {
                @Override
                public boolean act(float delta) {
                    if (World.isTimeTarget())
                        panelBottom.time.increase();
                    else
                        panelBottom.moves.increase();
                    return true;
                }
            },
            Actions.removeActor()
        ));

    }

    /**
     * Breaks glass in the element's own cell and in its four orthogonal neighbours, which the
     * bounds checks in check4Glass clip to the board.
     */
    void removeGlassElements(SwipedElement e) {

        int i = e.i;
        int j = e.j;

        check4Glass(i, j);
        check4Glass(i - 1, j);
        check4Glass(i, j + 1);
        check4Glass(i, j - 1);
        check4Glass(i + 1, j);

    }

    void check4Glass(int i, int j) {

        // i is tested against col and j against row, matching how the matrices are indexed as
        // [i][j].
        if (i >= board.levelData.data.col)
            return;
        if (j >= board.levelData.data.row)
            return;
        if (i < 0)
            return;
        if (j < 0)
            return;

        if (board.glassesMatrix[i][j] != null) {
            board.breakGlass(i, j);
        }

    }

    /**
     * Checks the element's own cell and its four orthogonal neighbours for infection to cure.
     */
    void recoveryInfectedElements(SwipedElement e) {

        int i = e.i;
        int j = e.j;

        check4Infection(i, j);
        check4Infection(i - 1, j);
        check4Infection(i, j + 1);
        check4Infection(i, j - 1);
        check4Infection(i + 1, j);

    }

    /**
     * Metoda sprawdza czy element w trafionym polu rozkładu jest zarrazony
     */
    void check4Infection(int i, int j) {

        if (i >= board.levelData.data.col)
            return;
        if (j >= board.levelData.data.row)
            return;
        if (i < 0)
            return;
        if (j < 0)
            return;

        if (board.elementsMatrix[i][j] != null && board.elementsMatrix[i][j].infected) {

            // The worm flight, the counter and clearing the infected flag happen only when the
            // level has a worm target. In every case the element is marked recovered, removed from
            // infectedElements and flags this move as having cured something.
            CollectElement e = World.instance.collectElementMap.get(CollectElement.WORM);
            if (e != null) {
                flyWorm(board.elementsMatrix[i][j], e.getX(), e.getY());
                World.instance.worm++;
                e.countPP();
                if (e.isJustCompleted()) {
                    e.flyCompletedSymbol(e.getX(), e.getY());
                }
                board.elementsMatrix[i][j].infected = false;
            }

            board.elementsMatrix[i][j].recovered = true;
            recoveredInfection = true;

            board.infectedElements.remove(board.elementsMatrix[i][j]);
        }
    }

    /**
     * Tries a randomly chosen infected element first. If it has no uninfected neighbour, the first
     * other infected element that does have one spreads instead. Returning right after the add
     * keeps infectedElements from being iterated after it has changed.
     */
    void infectNeighbor() {
        int index = board.random.nextInt(board.infectedElements.size());
        SwipedElement e = board.infectedElements.get(index);
        SwipedElement newElement = getNotInfectedNeighborElement(e);
        // The infected test is repeated here because the last neighbour
        // getNotInfectedNeighborElement checks can come back infected.
        if (newElement != null && !newElement.infected) {
            newElement.infect();
            board.infectedElements.add(newElement);
        } else {
            for (SwipedElement se : board.infectedElements) {
                if (se.equals(e)) {
                    continue;
                }
                newElement = getNotInfectedNeighborElement(se);
                if (newElement != null && !newElement.infected) {
                    newElement.infect();
                    board.infectedElements.add(newElement);
                    return;
                }
            }
        }
    }

    /**
     * Metoda zwraca niezarażonego sąsiada elementu; ostatni sprawdzany sąsiad
     * (poniżej) zwracany jest bez sprawdzania zarażenia
     */
    SwipedElement getNotInfectedNeighborElement(SwipedElement e) {
        int i = e.i;
        int j = e.j;

        SwipedElement se = board.getSwipedElement(i - 1, j);
        if (se != null && !se.infected) {
            return se;
        }
        se = board.getSwipedElement(i, j + 1);
        if (se != null && !se.infected) {
            return se;
        }
        se = board.getSwipedElement(i, j - 1);
        if (se != null && !se.infected) {
            return se;
        }
        se = board.getSwipedElement(i + 1, j);
        return se;
    }

    /**
     * Metoda wystrzeliwuje element na arene
     */
    void flyElement(final SwipedElement e, float x, float y) {

        Stage stage = board.getStage();

        Actor a = e.getActor();

        // Adds the board offset to turn the actor's board-local position into stage coordinates,
        // so moving the actor to the stage does not make it jump.
        float aX = board.getX() + a.getX();
        float aY = board.getY() + a.getY();

        a.clear();
        a.remove();

        stage.addActor(e.getActor());
        a.setPosition(aX, aY);
        a.setOrigin(0, 0);

        // The infection and advantage are cleared before the flight, and the element is returned
        // to the pool only when the move and shrink have finished.
        e.infected = false;
        e.advantageState = null;
        a.addAction(Actions.sequence(
            Actions.parallel(Actions.moveTo(x, y, .8f, Interpolation.circleOut), Actions.scaleBy(-.25f, -.25f, .8f)),
            new Action() {
                @Override
                public boolean act(float delta) {
                    board.swipedElementPool.free(e);
                    return true;
                }
            })
        );
    }

    /**
     * Throws a copy of the block texture in two stages. First it hops 30 units right and 30 down
     * while making a quarter turn and shrinking, over 0.2 seconds. Then it spins 1.75 turns (630
     * degrees) on the way to the target over 0.6 seconds and removes itself. The board's own block
     * actor is left in place.
     */
    void flyBlockElement(BlockElement e, float x, float y) {

        Stage stage = board.getStage();

        float aX = board.getX() + e.actor.getX();
        float aY = board.getY() + e.actor.getY();

        Texture texture = Assets.getT(e.blockCount == 3 ? Constants.BOARD_BG_BLOCK2 : Constants.BOARD_BG_BLOCK);

        final Image blockFly = new Image(texture);

        stage.addActor(blockFly);

        blockFly.setPosition(aX, aY);
        blockFly.setOrigin(blockFly.getPrefWidth() / 2, blockFly.getPrefHeight() / 2);

        blockFly.addAction(Actions.sequence(
            Actions.parallel(
                Actions.rotateBy(90, .2f),
                Actions.moveTo(aX + 30, aY - 30, .2f, Interpolation.circle),
                Actions.scaleBy(-.25f, -.25f, .2f)
            ),
            Actions.parallel(
                Actions.rotateBy(360 * 1.75f, .6f),
                Actions.moveTo(x, y, .6f, Interpolation.circle)
            ),
            new Action() {
                @Override
                public boolean act(float delta) {
                    blockFly.clear();
                    blockFly.remove();
                    return true;
                }
            }
        ));
    }

    /**
     * The worm image hops 40 units right and 25 down, then moves to the worm counter over 0.8
     * seconds and removes itself.
     */
    void flyWorm(SwipedElement e, float x, float y) {

        Stage stage = board.getStage();

        float aX = board.getX() + e.actor.getX();
        float aY = board.getY() + e.actor.getY();

        Image image = new Image(Assets.getT(Constants.BOARD_BG_WORM));
        stage.addActor(image);

        image.setPosition(aX, aY);

        image.addAction(Actions.sequence(
            Actions.moveBy(40, -25, .5f, Interpolation.circleOut),
            Actions.moveTo(x, y, .8f, Interpolation.circleOut),
            Actions.removeActor()
        ));
    }

}
