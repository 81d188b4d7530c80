/*
 * Checks how level data strings are parsed and that each shipped level keeps the rules the game
 * relies on; the last two tests need the headless game from GameHarness for preferences and the
 * level files.
 */
package com.norvino.juicy.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvino.juicy.GameHarness;
import com.norvino.juicy.Settings;
import com.norvino.juicy.utils.sdnUtil;

import org.junit.jupiter.api.Test;

import java.util.Map;

class LevelDataTest {

    /**
     * Data is an inner class, so it is built through a LevelData instance; only the four fields
     * the parsers read are set.
     */
    private static LevelData.Data data(int row, String board, String elements, String collect) {
        LevelData.Data d = new LevelData().new Data();
        d.row = row;
        d.board = board;
        d.elements = elements;
        d.collect = collect;
        return d;
    }

    @Test
    void boardRowsAreReversedSoTheBottomRowComesFirst() {
        assertArrayEquals(new int[]{5, 6, 3, 4, 1, 2}, data(2, "1, 2,3,4,5,6", "", "").getBoard());
    }

    @Test
    void elementWeightsAndCollectGoalsAreParsed() {
        // A trailing percent sign is dropped, an empty string gives an empty map, and an entry
        // with no weight throws.
        LevelData.Data d = data(1, "1", "3-25%, 4-75", "");
        assertEquals(Map.of(3, 25, 4, 75), d.getElements());
        assertTrue(d.getCollect().isEmpty());
        assertEquals(Map.of(2, 15, 5, 7), data(1, "1", "", "2-15, 5-7").getCollect());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> data(1, "1", "3", "").getElements());
    }

    @Test
    void readingLevelsUnlocksTheFirstAndTakesStoredStars() {
        GameHarness.newGame();
        // Values are stored under keys passed through sdnUtil.encryptDecrypt, and L is cleared so
        // the levels are built again from them. The first level gets star 0 with nothing stored,
        // the second takes its stored stars and score, and the third keeps -1.
        Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("star_2"), 2);
        Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("best_score_2"), 1234);
        LevelData.L = null;
        LevelData.readLevelData();
        assertEquals(0, LevelData.L.levels.get(0).star);
        assertEquals(2, LevelData.L.levels.get(1).star);
        assertEquals(1234, LevelData.L.levels.get(1).bestScore);
        assertEquals(-1, LevelData.L.levels.get(2).star);
        assertEquals(1, LevelData.L.current);
        assertEquals(6, LevelData.E.size());
    }

    @Test
    void everyShippedLevelKeepsTheDataRules() {
        GameHarness.newGame();
        for (LevelData level : LevelData.L.levels) {
            LevelData.Data d = level.data;
            assertNotNull(d, "level " + level.level);
            assertTrue(level.x >= 0 && level.x <= 720 && level.y >= 0 && level.y <= 10800);
            int[] board = d.getBoard();
            assertEquals(d.row * d.col, board.length);
            int blocks = 0;
            boolean wormCell = false;
            for (int cell : board) {
                // A cell above 0 adds cell % 10 - 1 blocks, so 13 adds 2 and 11 adds none; a cell
                // from 20 to 39 gives cell / 20 == 1 and counts as a worm cell.
                blocks += cell > 0 ? cell % 10 - 1 : 0;
                wormCell |= cell / 20 == 1;
            }
            int weights = 0;
            for (int w : d.getElements().values()) {
                weights += w;
            }
            // Weights must add to 100, and a level has two or three goals, counting each collect
            // entry, any blocks and any worms; time and moves are never both set, clouds need
            // cloudly of at least 1, and each collect key must name a loaded element.
            assertEquals(100, weights, "level " + level.level);
            int goals = d.getCollect().size() + (blocks > 0 ? 1 : 0) + (d.worm > 0 ? 1 : 0);
            assertTrue(goals == 2 || goals == 3, "level " + level.level);
            assertTrue(d.time == 0 || d.moves == 0);
            assertTrue(d.cloud == 0 || d.cloudly >= 1);
            assertFalse(d.worm > 0 && !wormCell);
            for (Integer key : d.getCollect().keySet()) {
                assertNotNull(LevelData.E.get(key.toString()));
            }
        }
    }
}
