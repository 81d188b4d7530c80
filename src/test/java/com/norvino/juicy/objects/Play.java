package com.norvino.juicy.objects;

import static com.norvino.juicy.GameHarness.frames;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvino.juicy.GameHarness;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.screen.GameScreen;

import java.util.function.Consumer;

/**
 * Plays a level of data/ on a GameScreen of the headless game, with input through the screen's
 * input processor as a player's touches would come.
 */
final class Play {
    static JuicyFruitsGame game;
    static World world;
    static Board board;

    private Play() {
    }

    static void start(int level) {
        start(level, data -> {
        });
    }

    /**
     * Starts the level with its data changed first by tweak, and waits until the board has slid
     * in and the target dialog, if any, is gone.
     */
    static void start(int level, Consumer<LevelData.Data> tweak) {
        // A new game rereads the level data, so what tweak changes does not carry into the next
        // test.
        game = GameHarness.newGame();
        LevelData levelData = LevelData.L.levels.get(level - 1);
        // Applied before the screen is built, since the screen reads the data as it is
        // constructed.
        tweak.accept(levelData.data);
        game.setScreen(new GameScreen(game, levelData));
        world = World.instance;
        board = world.board;
        // 3.7 s covers the target dialog showing and hiding; without it 1 s lets the board slide
        // in.
        frames(game, levelData.data.showTarget == 1 ? 3.7f : 1f);
    }

    static SwipedElement at(int i, int j) {
        return board.elementsMatrix[i][j];
    }

    /**
     * Gives the elements at the cells, each {i, j}, the fruit type.
     */
    static void type(int type, int[]... cells) {
        for (int[] c : cells) {
            at(c[0], c[1]).elementIndex = type;
        }
    }

    static Vector2 point(int[] cell) {
        Actor a = board.boardMatrixBlock[cell[0]][cell[1]].getActor();
        return GameHarness.screen(board.getStage(), board.getX() + a.getX() + 44, board.getY() + a.getY() + 44);
    }

    /**
     * Touches down on the first cell, drags over the others and lifts on the last one.
     */
    static void swipe(int[]... cells) {
        frames(game, 0.25f); // input reopens 0.2 s after the last swipe
        Vector2 p = point(cells[0]);
        GameHarness.processor.touchDown((int) p.x, (int) p.y, 0, 0);
        for (int k = 1; k < cells.length; k++) {
            p = point(cells[k]);
            GameHarness.processor.touchDragged((int) p.x, (int) p.y, 0);
        }
        // Lifted on the last cell touched; a single cell touches down and up on that one cell.
        GameHarness.processor.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    static int[] c(int i, int j) {
        return new int[]{i, j};
    }

    /**
     * Every element of one type gets that type, four types in a 2 x 2 tiling, so that no two
     * neighbours, diagonals included, share one.
     */
    static void noChainPattern() {
        for (int i = 0; i < board.levelData.data.col; i++) {
            for (int j = 0; j < board.levelData.data.row; j++) {
                if (at(i, j) != null) {
                    // Values run 1 to 4: (0, 0) 1, (0, 1) 2, (1, 0) 3, (1, 1) 4. Any neighbour
                    // differs in the parity of i or j, so no two neighbours match.
                    at(i, j).elementIndex = 1 + (i % 2) * 2 + j % 2;
                }
            }
        }
    }
}
