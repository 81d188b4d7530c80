/*
 * Plays levels end to end on the headless game through Play's helpers. A test starts a level,
 * often with its target dialog switched off, gives chosen cells a fruit type, swipes across them
 * through the input processor and steps frames until the result shows. Assertions read the World,
 * the Board and the stored preferences, and verify calls on the mocked handler and sounds. On
 * level 2 the board is read as at(i, j) with i below 10 and j below 8.
 */
package com.norvino.juicy.objects;

import static com.norvino.juicy.GameHarness.click;
import static com.norvino.juicy.GameHarness.frames;
import static com.norvino.juicy.GameHarness.processor;
import static com.norvino.juicy.GameHarness.until;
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.norvino.juicy.Assets;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.screen.GameScreen;
import com.norvino.juicy.screen.LevelSelectScreen;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.sdnUtil;

import org.junit.jupiter.api.Test;

import java.util.Set;

class LevelPlayTest {

    /**
     * lastDialogType keeps its value after the dialog hides, so visible is checked too.
     */
    private static boolean dialogShows(int type) {
        return world.dialog.visible && world.dialog.lastDialogType == type;
    }

    /**
     * Meets the goal of otherGoal and all but two of the goal of type 2, then swipes two of type 2
     * and waits for the completion dialog.
     */
    private static void completeWithASwipeOfType2(String otherGoal) {
        // Both counts stop just short: 13 of type 2 plus the two swiped make 15, which meets that
        // goal; a further second of frames follows before callers click the dialog's buttons.
        world.collectElementMap.get(otherGoal).count = 15;
        world.collectElementMap.get("2").count = 13;
        type(2, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        assertTrue(until(game, () -> dialogShows(DialogPanel.TYPE_COMPLETED), 30));
        frames(game, 1f);
    }

    @Test
    void levelsAreSetUpFromTheirData() {
        // Level 3 starts with its target dialog, so start waits 3.7 s; the block goal totals 32,
        // and the three cells checked hold 3, 2 and 1 blocks.
        start(3);
        assertEquals(Set.of("BLOCK", "4"), world.collectElementMap.keySet());
        assertEquals(32, world.collectElementMap.get("BLOCK").totalCount);
        assertEquals(3, board.boardMatrixBlock[6][0].blockCount);
        assertEquals(2, board.boardMatrixBlock[5][0].blockCount);
        assertEquals(1, board.boardMatrixBlock[0][0].blockCount);
        assertEquals(25, world.moves);
        assertNotNull(world.panelGroup.panelBottom.moves);
        assertNotNull(world.panelGroup.panelBottom.pauseButton);
        // The target score goes out as a message, and the target dialog, type 4, has closed again
        // by the time start returns.
        verify(game.handler).showMessage("Target Score : " + world.targetScore);
        assertEquals(4, world.dialog.lastDialogType, "the target dialog was shown");
        assertFalse(world.dialog.visible, "and hidden again");
        // Three more GameScreens on level 3, index 2, make four tries in all, and the Difficult
        // Game event is sent once with label 4.
        for (int k = 2; k <= 4; k++) {
            game.setScreen(new GameScreen(game, LevelData.L.levels.get(2)));
        }
        assertEquals(4, Settings.getPrefs().getInteger("tried_3"));
        verify(game.handler).event("Difficult Game", "Level 3", "4");

        // Levels 4 to 7 each show one feature of the data: 16 glass elements, three infected fruit
        // with a worm goal of 6, a timer with clouds instead of moves, and a board with no cell in
        // its corner.
        start(4);
        assertEquals(16, board.glassElements.size);
        assertNotNull(board.glassesMatrix[6][0]);
        assertNull(board.glassesMatrix[6][2]);

        start(5);
        assertEquals(3, board.infectedElements.size());
        assertTrue(at(3, 3).infected);
        assertEquals(6, world.collectElementMap.get("WORM").totalCount);

        start(6);
        assertNotNull(world.panelGroup.panelBottom.time);
        assertNull(world.panelGroup.panelBottom.moves);
        assertNotNull(board.cloudElement.clouds);

        start(7);
        assertEquals(3, world.collectElementMap.size());
        assertNull(at(0, 0), "no cell in the corner");
    }

    @Test
    void swipingAChainScoresSpendsAMoveCollectsAndRefills() {
        // showTarget 0 skips the target dialog, so start waits only 1 s. A chain of three scores 5
        // + 5 + 10 = 20, the k-th fruit adding ((k + 1) / 2) × 5, spends one of 20 moves and
        // removes its fruit at once.
        start(2, d -> d.showTarget = 0);
        type(2, c(0, 0), c(0, 1), c(1, 1));
        swipe(c(0, 0), c(0, 1), c(1, 1));
        assertEquals(20, world.score);
        assertEquals(19, world.moves);
        assertEquals(3, world.collectElementMap.get("2").count);
        assertNull(at(0, 0));

        // After 2.5 s every cell of the ten-by-eight board is filled again and settled.
        frames(game, 2.5f);
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                assertTrue(at(i, j).ready && !at(i, j).falling);
            }
        }
        assertFalse(world.isGameOver, "an ordinary board goes on");

        // The one-cell touch spends nothing; the swipe that starts on the same cell right after
        // still counts, taking moves from 19 to 18.
        type(3, c(7, 1), c(7, 2));
        swipe(c(7, 1));
        swipe(c(7, 1), c(7, 2));
        assertEquals(18, world.moves, "a new touch where the last one ended is not dropped");

        // From 6 moves one swipe leaves 5, which puts the moves5 warning image on the stage.
        world.moves = 6;
        type(1, c(5, 5), c(5, 6));
        swipe(c(5, 5), c(5, 6));
        assertNotNull(world.effects.imageMap.get(Effects.moves5).getParent(), "5 moves left");
    }

    @Test
    void bonusElementsClearLinesAddMovesAndUniFruitCollectsAType() {
        start(2, d -> d.showTarget = 0);
        // A vertical bonus on the first fruit clears all ten cells of column 0 and leaves (1, 1);
        // a horizontal one clears all eight cells of row 5.
        type(3, c(0, 0), c(0, 1));
        at(0, 0).advantageState = AdvantageAnim.State.VERTICAL_REMOVE;
        swipe(c(0, 0), c(0, 1));
        for (int i = 0; i < 10; i++) {
            assertNull(at(i, 0), "column cleared");
        }
        assertNotNull(at(1, 1));

        type(3, c(5, 3), c(6, 3));
        at(5, 3).advantageState = AdvantageAnim.State.HORIZONTAL_REMOVE;
        swipe(c(5, 3), c(6, 3));
        for (int j = 0; j < 8; j++) {
            assertNull(at(5, j), "row cleared");
        }

        frames(game, 2.5f);
        // The MOVES bonus adds 3 while the swipe spends 1, so moves end 2 above this value.
        int moves = world.moves;
        type(6, c(3, 3), c(3, 4));
        at(3, 3).advantageState = AdvantageAnim.State.MOVES;
        swipe(c(3, 3), c(3, 4));
        assertTrue(until(game, () -> world.moves == moves + 2, 20), "3 moves added");

        frames(game, 2.5f);
        // A chain of seven leaves a uni fruit on its last cell.
        type(4, c(0, 0), c(0, 1), c(0, 2), c(0, 3), c(0, 4), c(0, 5), c(0, 6));
        swipe(c(0, 0), c(0, 1), c(0, 2), c(0, 3), c(0, 4), c(0, 5), c(0, 6));
        frames(game, 2.5f);
        assertEquals(SwipedElement.UNI_FRUIT_INDEX, at(0, 6).elementIndex, "a chain of 7 leaves a uni fruit");
        assertFalse(at(0, 6).getActor().hasActions(), "it no longer pulses as if selected");

        // (1, 6) is made type 5 so at least one fruit of that type sits beside the uni fruit.
        // Swiping it onto the uni fruit scores the fives and the uni fruit as one chain of fives +
        // 1; with 3 fives that adds 5 + 5 + 10 + 10 = 30. The wait grows by 0.1 s per five.
        int fives = 0;
        at(1, 6).elementIndex = 5;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                fives += at(i, j).elementIndex == 5 ? 1 : 0;
            }
        }
        int expected = world.score;
        for (int k = 1; k <= fives + 1; k++) {
            expected += ((k + 1) / 2) * 5;
        }
        swipe(c(1, 6), c(0, 6));
        frames(game, 0.3f + fives * 0.1f + 0.5f);
        assertEquals(expected, world.score, "every fruit of the type and the uni fruit were collected");
    }

    @Test
    void timedLevelCountsDownTicksGainsClockTimeAndEndsAtZero() {
        // The clock keeps counting down while the CLOCK bonus is added, so the test waits for time
        // to pass 35 rather than checking one value.
        start(6, d -> d.showTarget = 0);
        world.time = 30;
        type(2, c(0, 0), c(0, 1));
        at(0, 0).advantageState = AdvantageAnim.State.CLOCK;
        swipe(c(0, 0), c(0, 1));
        assertTrue(until(game, () -> world.time > 35, 40), "12 s added while the clock runs on");

        // The alarm sound is the mock the harness made; with its calls cleared and time set to 15,
        // the step to 14 plays it exactly once. Set to 1, the clock reaches 0 and ends the game.
        Sound tick = Assets.get(Constants.SOUND_ALARM_CLOCK);
        clearInvocations(tick);
        world.time = 15;
        assertTrue(until(game, () -> world.time == 14, 40));
        verify(tick).play();
        world.time = 1;
        assertTrue(until(game, () -> dialogShows(DialogPanel.TYPE_GAME_OVER), 40));
        assertTrue(world.isGameOver);
    }

    @Test
    void meetingEveryGoalCompletesTheLevelAndUnlocksTheNext() {
        // Stars and best score go under encrypted keys; level 3's stars go from absent, which the
        // -1 default would show, to 0, as for an open level, while current_level is a plain key.
        start(2, d -> d.showTarget = 0);
        completeWithASwipeOfType2("3");
        assertTrue(world.gameCompleted);
        assertTrue(world.score > 2, "bonus for the moves left");
        assertTrue(world.winStars >= 1);
        assertEquals(world.winStars, Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("star_2")));
        assertEquals(world.score, Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("best_score_2")));
        assertEquals(0, Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("star_3"), -1));
        assertEquals(3, Settings.getPrefs().getInteger("current_level"));
        assertEquals(3, LevelData.L.current);
        verify(game.handler).event("Play Game", "Level 2", "game completed");

        // Next opens level 3 in a new GameScreen.
        click(world.dialog.dialog.nextButton);
        assertEquals(3, ((GameScreen) game.getScreen()).levelData.level);
    }

    @Test
    void nextOnTheLastLevelOpensTheMap() {
        start(8, d -> d.showTarget = 0); // the last level
        // On level 8 the second goal is type 6 rather than type 3.
        completeWithASwipeOfType2("6");
        click(world.dialog.dialog.nextButton);
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
    }

    @Test
    void runningOutOfMovesEndsInGameOverWithReload() {
        // With one move left the swipe spends the last; game over shows within 5 s while fruit
        // still fall, and ESCAPE leaves the result dialog open.
        start(2, d -> d.showTarget = 0);
        world.moves = 1;
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        assertTrue(until(game, () -> dialogShows(DialogPanel.TYPE_GAME_OVER), 5));
        assertTrue(at(5, 5).getActor().hasActions(), "elements fall");
        processor.keyDown(Input.Keys.ESCAPE);
        frames(game, 1f);
        assertTrue(world.dialog.visible, "back does not close a result dialog");

        // Reload builds a new GameScreen and a new World on the same level, and
        // GameScreen.instance follows the screen shown.
        World old = world;
        click(world.dialog.dialog.reloadButton);
        assertEquals(2, ((GameScreen) game.getScreen()).levelData.level);
        assertNotSame(old, World.instance);
        assertSame(game.getScreen(), GameScreen.instance);
    }

    @Test
    void catchingTheLastWormWithTheGoalOpenEndsTheGame() {
        // Every infected element but (3, 3) is cured, looping over an array copy so the set can
        // change meanwhile. The swipe beside it catches that worm, counted 1 of 6, shows
        // no_more_worms and, with the worm goal unmet, ends the game.
        start(5, d -> d.showTarget = 0);
        for (SwipedElement e : board.infectedElements.toArray(new SwipedElement[0])) {
            if (e != at(3, 3)) {
                e.infected = false;
                board.infectedElements.remove(e);
            }
        }
        type(1, c(4, 3), c(4, 4));
        swipe(c(4, 3), c(4, 4));
        assertEquals(1, world.collectElementMap.get("WORM").count);
        assertNotNull(world.effects.imageMap.get(Effects.no_more_worms).getParent());
        assertTrue(until(game, () -> dialogShows(DialogPanel.TYPE_GAME_OVER), 5));
        frames(game, 1f);
        click(world.dialog.dialog.levelsButton);
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
    }

    @Test
    void pauseDialogStopsPlayAndTogglesSound() {
        // While paused a swipe spends nothing; the sound button stores sound off and sends a
        // Button in Dialog event.
        start(2, d -> d.showTarget = 0);
        click(world.panelGroup.panelBottom.pauseButton);
        assertTrue(dialogShows(DialogPanel.TYPE_PAUSE));
        int moves = world.moves;
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        assertEquals(moves, world.moves, "no play while paused");

        click(world.dialog.soundButton);
        assertFalse(Settings.isSoundEnabled());
        verify(game.handler).event("Button in Dialog", "Sound", "ON");

        // Play closes the pause dialog, ESCAPE opens and closes it in turn, and game.pause, as
        // when the app is minimised, opens it again.
        click(world.dialog.dialog.playButton);
        frames(game, 1f);
        assertFalse(world.dialog.visible);
        processor.keyDown(Input.Keys.ESCAPE);
        assertTrue(dialogShows(DialogPanel.TYPE_PAUSE));
        processor.keyDown(Input.Keys.ESCAPE);
        frames(game, 1f);
        assertFalse(world.dialog.visible);
        game.pause();
        assertTrue(dialogShows(DialogPanel.TYPE_PAUSE), "minimising pauses");
    }

    @Test
    void tutorialLetsOnlyHandPlacedFruitBePickedUntilTheFirstSwipe() {
        // Level 1 uses BoardInputForManual with a hand shown, and only the hand-placed fruit at
        // (2, 2), (2, 3) and (2, 4) can be swiped; a swipe elsewhere leaves the 12 moves.
        start(1);
        BoardInputForManual input = (BoardInputForManual) board.input;
        assertNotNull(input.hand.getParent());
        swipe(c(0, 0), c(0, 1));
        assertEquals(12, world.moves, "a random fruit cannot be picked");

        swipe(c(2, 2), c(2, 3), c(2, 4));
        assertEquals(11, world.moves);
        assertEquals(3, world.collectElementMap.get("1").count);
        // That first swipe removes the hand and the manual elements, and half a second later each
        // cell of the six-by-six board is selectable.
        assertNull(input.hand.getParent());
        assertTrue(board.manualElements.isEmpty());
        frames(game, 0.5f);
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                assertTrue(at(i, j).selectable);
            }
        }
        assertNotNull(input.bubble.getStage(), "target bubble");
        // Tapping the target bubble puts a different bubble in its place, still on the stage.
        Object target = input.bubble;
        click(input.bubble);
        assertNotSame(target, input.bubble, "a tap skips to the score bubble");
        assertNotNull(input.bubble.getStage());

        // Restarted with that part of the board data replaced, level 1 still fills (0, 0).
        start(1, d -> d.boardData = d.boardData.replace("11,21,31,0,0", "11,12,13,14,15"));
        assertNotNull(at(0, 0), "every type placed by hand: the other cells draw from all types");
    }

    @Test
    void noChainLeftAfterTheRefillEndsInGameOver() {
        // After a swipe and 0.1 s of refill, noChainPattern gives each cell 1 + (i % 2) × 2 + j %
        // 2, so (0, 0), (0, 1), (1, 0) and (1, 1) get 1, 2, 3 and 4 and no neighbours match; with
        // no chain left the game ends.
        start(2, d -> d.showTarget = 0);
        type(1, c(0, 0), c(0, 1));
        swipe(c(0, 0), c(0, 1));
        frames(game, 0.1f);
        noChainPattern();
        assertTrue(until(game, () -> dialogShows(DialogPanel.TYPE_GAME_OVER), 5));
    }
}
