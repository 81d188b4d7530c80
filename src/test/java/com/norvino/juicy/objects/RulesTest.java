/*
 * Checks the board rules of the fruit-chain game by driving real levels through the Play helpers.
 * start loads a level by number, with its settings changed through the lambda; every test here
 * sets showTarget = 0. type sets the fruit type of cells, swipe plays a chain and at reads the
 * element in a cell. Assertions read the board and world state that Play exposes, so each test
 * calls start before touching them and calls it again to switch levels. Between moves, frames
 * advances the game so the previous move can play out before the next chain is set up.
 */
package com.norvino.juicy.objects;

import static com.norvino.juicy.GameHarness.frames;
import static com.norvino.juicy.objects.Play.at;
import static com.norvino.juicy.objects.Play.board;
import static com.norvino.juicy.objects.Play.c;
import static com.norvino.juicy.objects.Play.game;
import static com.norvino.juicy.objects.Play.noChainPattern;
import static com.norvino.juicy.objects.Play.start;
import static com.norvino.juicy.objects.Play.swipe;
import static com.norvino.juicy.objects.Play.type;
import static com.norvino.juicy.objects.Play.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.utils.sdnUtil;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

class RulesTest {

    /**
     * Resets the chain between cases by undoing the selection, emptying the list and dropping
     * current, so each case below starts from an empty chain.
     */
    private static void clearChain(SwipedElementList list) {
        list.deSelect();
        list.forceClear();
        list.current = null;
    }

    @Test
    void chainGrowsOnlyWithFreeNeighboursOfItsType() {
        start(4, d -> d.showTarget = 0);
        SwipedElementList list = board.input.swipedElements;
        // The cells of type 1 mix neighbours and non-neighbours of c(0, 0). c(4, 0) lies under
        // glass and c(3, 1) is made infected below; the rejections further down rely on both.
        type(1, c(0, 0), c(0, 1), c(1, 1), c(0, 3), c(3, 0), c(4, 0), c(3, 1));
        type(2, c(1, 0));
        assertTrue(list.add(at(0, 0)));
        assertFalse(list.add(at(1, 0)), "another type");
        assertFalse(list.add(at(0, 3)), "not a neighbour");
        assertTrue(list.add(at(1, 1)), "a diagonal neighbour");
        // Re-entering c(0, 0) after c(1, 1) is accepted but adds no element: the size stays 2 and
        // current moves back to c(0, 0).
        assertTrue(list.add(at(0, 0)), "back over a chosen one");
        assertEquals(2, list.size());
        assertSame(at(0, 0), list.current);

        clearChain(list);
        assertTrue(list.add(at(3, 0)));
        assertFalse(list.add(at(4, 0)), "under glass");
        at(3, 1).infected = true;
        assertFalse(list.add(at(3, 1)), "infected");
        // A rejected infected element is not left idle: its worm animation is set to IN_OUT.
        assertEquals(WormAnim.State.IN_OUT, at(3, 1).state);

        clearChain(list);
        type(SwipedElement.UNI_FRUIT_INDEX, c(2, 0), c(2, 1));
        assertTrue(list.add(at(2, 0)));
        // A uni fruit may start a chain, but a second uni fruit next to it is refused.
        assertFalse(list.add(at(2, 1)), "two uni fruits in a row");

        clearChain(list);
        at(2, 2).falling = true;
        assertFalse(list.add(at(2, 2)), "still falling");
    }

    @Test
    void chainScoresGrowByFiveEveryTwoElements() {
        start(2, d -> {
            d.showTarget = 0;
            d.uniFruit = -1;
        });
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        // Scores add up across moves. A 2-element chain gives 2, a 4-element chain adds 30 and the
        // 16-element chain below adds 360, so the asserted totals are 2, 32 and 392.
        assertEquals(2, world.score);
        frames(game, 2.5f);
        type(1, c(0, 0), c(0, 1), c(0, 2), c(0, 3));
        swipe(c(0, 0), c(0, 1), c(0, 2), c(0, 3));
        assertEquals(2 + 30, world.score);
        frames(game, 2.5f);
        // The snake runs from c(0, 0) to c(0, 7) and back from c(1, 7) to c(1, 0). Every step,
        // including the turn from c(0, 7) to c(1, 7), joins neighbouring cells, which makes a
        // 16-element chain.
        int[][] snake = new int[16][];
        for (int k = 0; k < 8; k++) {
            snake[k] = c(0, k);
            snake[8 + k] = c(1, 7 - k);
        }
        type(1, snake);
        swipe(snake);
        assertEquals(2 + 30 + 360, world.score);
        // A chain of 16 is long enough for the incredible praise image to be given a parent, that
        // is, to be shown.
        assertNotNull(world.effects.imageMap.get(Effects.incredible).getParent(), "praise above 15");
    }

    @Test
    void clearingNextToGlassBreaksIt() {
        // Level 4 has glass at first index 4. Clearing c(3, 0) and c(3, 1) breaks the glass next
        // to them at c(4, 0) and c(4, 1) but not at c(4, 3), which neither cleared cell touches;
        // 14 glass elements remain.
        start(4, d -> d.showTarget = 0);
        type(1, c(3, 0), c(3, 1));
        swipe(c(3, 0), c(3, 1));
        assertNull(board.glassesMatrix[4][0]);
        assertNull(board.glassesMatrix[4][1]);
        assertNotNull(board.glassesMatrix[4][3]);
        assertEquals(14, board.glassElements.size);
    }

    @Test
    void blocksLoseALayerPerClearAndCountForTheBlockGoal() {
        start(3, d -> d.showTarget = 0);
        // After a clear, c(5, 0) has 1 block layer left and c(6, 0) has 2. Each two-cell swipe
        // over block cells adds 2 to the BLOCK goal, raising it to 2 and then 4. The swipe over
        // c(0, 0) leaves the goal at 4 even though its blockCount reads 1.
        CollectElement goal = world.collectElementMap.get("BLOCK");
        type(1, c(5, 0), c(5, 1));
        swipe(c(5, 0), c(5, 1));
        assertEquals(1, board.boardMatrixBlock[5][0].blockCount);
        assertEquals(2, goal.count);
        frames(game, 2.5f);
        type(1, c(6, 0), c(6, 1));
        swipe(c(6, 0), c(6, 1));
        assertEquals(2, board.boardMatrixBlock[6][0].blockCount);
        assertEquals(4, goal.count);
        frames(game, 2.5f);
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        assertEquals(1, board.boardMatrixBlock[0][0].blockCount);
        assertEquals(4, goal.count, "a plain cell has no layer");
    }

    @Test
    void clearingNextToAWormCatchesItElseTheWormsSpread() {
        start(5, d -> d.showTarget = 0);
        // The worm sits at c(3, 3) and the chain c(4, 3) to c(4, 4) borders it, so the move
        // catches it. The WORM goal reaches 1, the worm is no longer infected and the two infected
        // elements do not spread.
        SwipedElement worm = at(3, 3);
        type(1, c(4, 3), c(4, 4));
        swipe(c(4, 3), c(4, 4));
        assertEquals(1, world.collectElementMap.get("WORM").count);
        assertFalse(worm.infected);
        assertEquals(2, board.infectedElements.size(), "no spread on a move that caught a worm");
        frames(game, 2.5f);
        // This chain catches no worm, so after the move the infection grows by one element, from 2
        // to 3.
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        assertEquals(3, board.infectedElements.size());
    }

    @Test
    void refillShiftsElementsDownThenDropsNewOnesAboveSkippingHoles() {
        // column keeps the original elements of column 0, indexed by first coordinate from 1 to 8.
        // c(0, 0) and c(9, 0) are asserted empty after the refill.
        start(7, d -> d.showTarget = 0);
        SwipedElement[] column = new SwipedElement[10];
        for (int i = 1; i < 9; i++) {
            column[i] = at(i, 0);
        }
        type(1, c(1, 0), c(2, 0));
        swipe(c(1, 0), c(2, 0));
        // 0.1 s is enough for the shift. Each old element drops by the two cleared cells: the one
        // first at c(3, 0) is now at c(1, 0), and the one at c(8, 0) is now at c(6, 0). New
        // elements fill c(7, 0) and c(8, 0), the top.
        frames(game, 0.1f);
        for (int i = 1; i < 7; i++) {
            assertSame(column[i + 2], at(i, 0));
        }
        Set<SwipedElement> old = new HashSet<>();
        for (SwipedElement e : column) {
            old.add(e);
        }
        assertFalse(old.contains(at(7, 0)) || old.contains(at(8, 0)), "new elements on top");
        assertNull(at(0, 0));
        assertNull(at(9, 0));
    }

    @Test
    void targetStarsBestAndHighScore() {
        // The target score depends on the level: 1600 for the timed level 6 and 1000 for level 2.
        // With target 1000, the stars asserted below are 3 at 1000, 2 at 850 and 1 at 700.
        start(6, d -> d.showTarget = 0);
        assertEquals(1600, world.targetScore, "timed: 90 s");
        start(2, d -> d.showTarget = 0);
        assertEquals(1000, world.targetScore, "20 moves");

        world.score = 1000;
        world.complateTheGame();
        assertEquals(3, world.winStars);
        world.score = 700;
        world.complateTheGame();
        assertEquals(1, world.winStars);
        // The level 2 best score keeps 1000 after the lower 700. The stored high score is the sum
        // of all three finished games, 1000 + 700 + 850 = 2550. Both its key and value pass
        // through sdnUtil.encryptDecrypt.
        assertEquals(1000, Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("best_score_2")), "best kept");
        world.score = 850;
        world.complateTheGame();
        assertEquals(2, world.winStars);
        assertEquals("2550", sdnUtil.encryptDecrypt(Settings.getPrefs().getString(sdnUtil.encryptDecrypt("hightScore"))));
    }

    @Test
    void gameOverComesOnlyWithNoMovesOrTimeLeftAndGoalsOpen() {
        // Game over needs three things together: no moves left, no moves being added
        // (increaserAction) and at least one goal open. Setting goal "2" back to 0 is what tips it
        // over. On the timed level 6, time going from 5 to 0 ends the game.
        start(2, d -> d.showTarget = 0);
        world.moves = 3;
        world.check4GameOver();
        assertFalse(world.isGameOver);
        world.moves = 0;
        world.increaserAction = true;
        world.check4GameOver();
        assertFalse(world.isGameOver, "moves are being added");
        world.increaserAction = false;
        for (CollectElement ce : world.collectElementMap.values()) {
            ce.count = ce.totalCount;
        }
        world.check4GameOver();
        assertFalse(world.isGameOver, "every goal met");
        world.collectElementMap.get("2").count = 0;
        world.check4GameOver();
        assertTrue(world.isGameOver);

        start(6, d -> d.showTarget = 0);
        world.time = 5;
        world.check4GameOver();
        assertFalse(world.isGameOver);
        world.time = 0;
        world.check4GameOver();
        assertTrue(world.isGameOver);
    }

    @Test
    void dialogTypes() {
        start(2, d -> d.showTarget = 0);
        DialogPanel dialog = world.dialog;
        // TYPE_TARGET hangs the target group in the dialog window and hides the sound toggle. A
        // pause request while it is shown is ignored, and lastDialogType records which dialog
        // stays.
        dialog.show(DialogPanel.TYPE_TARGET);
        assertSame(dialog.dialog, dialog.dialog.target.getParent());
        assertFalse(dialog.soundButton.isVisible(), "no toggles on the target");
        dialog.show(DialogPanel.TYPE_PAUSE);
        assertEquals(DialogPanel.TYPE_TARGET, dialog.lastDialogType, "no pause over another dialog");
        // Game over replaces the target content in the same window.
        dialog.show(DialogPanel.TYPE_GAME_OVER);
        assertEquals(DialogPanel.TYPE_GAME_OVER, dialog.lastDialogType);
        assertNull(dialog.dialog.target.getParent());
        assertNotNull(dialog.dialog.gameOverText.getParent());
        // hide keeps visible true while the window slides out; one second of frames is enough for
        // that to finish.
        dialog.hide();
        assertTrue(dialog.visible, "until it has slid out");
        frames(game, 1f);
        assertFalse(dialog.visible);
        dialog.show(DialogPanel.TYPE_COMPLETED);
        assertNotNull(dialog.dialog.nextButton.getParent());
        assertTrue(dialog.soundButton.isVisible());
        // Showing game over right after a hide must not be undone when that hide finishes: after
        // one second, both the panel and the window are still visible.
        dialog.hide();
        dialog.show(DialogPanel.TYPE_GAME_OVER);
        frames(game, 1f);
        assertTrue(dialog.visible && dialog.dialog.isVisible(), "a hide still running does not take the next dialog");
    }

    @Test
    void dialogTextsStandInsideTheirPanel() {
        // Three goals of 99 each give the widest goal texts. Every TextMessage in the target
        // group, and the score and best score at 99999, must end at or before window.width().
        start(7, d -> {
            d.showTarget = 0;
            d.collect = "1-99,3-99,5-99";
        });
        DialogWindow window = world.dialog.dialog;
        world.dialog.show(DialogPanel.TYPE_TARGET);
        for (Actor a : window.target.getChildren()) {
            if (a instanceof TextMessage) {
                assertTrue(a.getX() + ((TextMessage) a).getBounds().width <= window.width());
            }
        }
        world.score = 99999;
        world.bestScore = 99999;
        world.dialog.show(DialogPanel.TYPE_COMPLETED);
        assertTrue(window.score.getX() + window.score.getBounds().width <= window.width());
        assertTrue(window.bestScore.getX() + window.bestScore.getBounds().width <= window.width());
    }

    @Test
    void goalIconsArePlacedForTwoAndThreeGoals() {
        // Goal icon positions depend on the goal count: level 3 has two goals and level 7 has
        // three, each at a fixed point.
        start(3, d -> d.showTarget = 0);
        assertEquals(new Vector2(310, 10), world.collectElementMap.get("BLOCK").getPoint());
        assertEquals(new Vector2(500, 17), world.collectElementMap.get("4").getPoint());
        start(7, d -> d.showTarget = 0);
        assertEquals(new Vector2(250, 17), world.collectElementMap.get("1").getPoint());
        assertEquals(new Vector2(403, 17), world.collectElementMap.get("3").getPoint());
        assertEquals(new Vector2(545, 17), world.collectElementMap.get("5").getPoint());
    }

    @Test
    void aChainCanStillBeMadeFromFreePairsOfOneTypeOrAUniFruit() {
        start(2, d -> d.showTarget = 0);
        // noChainPattern leaves the board with no possible chain; each case then changes cells
        // around c(4, 4) to see what canMakeChain accepts.
        noChainPattern();
        at(4, 4).elementIndex = SwipedElement.UNI_FRUIT_INDEX;
        assertTrue(board.canMakeChain(), "uni fruit beside a fruit");
        noChainPattern();
        at(4, 5).elementIndex = at(4, 4).elementIndex;
        assertTrue(board.canMakeChain(), "a pair of one type");
        // One infected cell, or one under glass, breaks the pair, so no chain is left.
        at(4, 5).infected = true;
        assertFalse(board.canMakeChain(), "one of them infected");
        at(4, 5).infected = false;
        board.glassesMatrix[4][5] = new GlassElement();
        assertFalse(board.canMakeChain(), "one of them under glass");
        // With no chain left, checkMoves ends the game within two seconds of frames. In the second
        // part, where every goal is already met, the same call leaves isGameOver false.
        board.checkMoves();
        frames(game, 2f);
        assertTrue(world.isGameOver);

        start(2, d -> d.showTarget = 0);
        for (CollectElement ce : world.collectElementMap.values()) {
            ce.count = ce.totalCount;
        }
        noChainPattern();
        board.checkMoves();
        frames(game, 2f);
        assertFalse(world.isGameOver, "no check once every goal is met");
    }
}
