/*
 * Runs one level of play: init builds the board and per-level counters from LevelData, derives a
 * target score and may flash the target dialog, and the other methods decide when the level ends.
 * Both the lost and the won endings go through Timer tasks, so their dialogs appear after short
 * delays rather than at once. The newest instance sits in a static field that isTimeTarget and the
 * scheduled tasks read. On completion, stars, best score, a running total and the furthest level
 * are written to preferences under keys passed through sdnUtil.encryptDecrypt.
 */
package com.norvino.juicy.objects;

import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.sdnUtil;

import java.util.HashMap;
import java.util.Map;

public class World {
    /**
     * Set by each constructor; isTimeTarget and scheduled tasks reach the level through it, so
     * only the newest World is seen.
     */
    public static World instance;
    Board board;

    int winStars;
    int targetScore;
    int score;
    int bestScore;

    int moves;
    int time;

    public boolean isGameOver = false;
    public boolean gameCompleted = false;
    public boolean pauseFromPhone = false;

    Map<String, CollectElement> collectElementMap;
    /**
     * Count per collect key, each starting at 0 in init.
     */
    Map<Integer, Integer> collectedMap;
    LevelData levelData;
    int block;
    int worm;

    PanelGroup panelGroup;
    Effects effects;
    DialogPanel dialog;

    /**
     * Clears the animation singletons so they are built again for the new level.
     */
    public World() {
        World.instance = this;
        WormAnim.instance = null;
        AdvantageAnim.instance = null;
    }

    public void init(LevelData params) {

        // Drops any Timer tasks left from an earlier level so their dialogs or game-over steps
        // cannot fire during this one.
        Timer.instance().clear();
        collectElementMap = new HashMap<String, CollectElement>();
        isGameOver = false;
        levelData = params;
        // Half the board width; subtracting it from 360 centres the board on x = 360.
        float wd = params.data.row * Constants.BOARD_WIDTH / 2f;
        int hd = 0, b = 200;
        // Boards with fewer than 10 columns move up by half a cell per missing column, e.g. 8
        // columns gives one BOARD_HEIGHT above the base of 200.
        if (params.data.col < 10)
            hd = (10 - params.data.col) * Constants.BOARD_HEIGHT / 2;
        board = new Board(params, 360 - wd, hd + b);
        params.data.block = block;
        moves = params.data.moves;
        time = params.data.time;
        score = 0;
        block = 0;
        worm = 0;

        collectedMap = new HashMap<Integer, Integer>();
        for (Integer key : params.data.getCollect().keySet()) {
            collectedMap.put(key, 0);
        }

        panelGroup = new PanelGroup();
        effects = new Effects();
        dialog = new DialogPanel();
        //create target score
        float diff = (params.data.difficulty / 10f) + 1;
        if (diff < 0)
            diff = 0;

        // Every 200 levels add 100% to the target, e.g. level 100 gives 1.5.
        float diff_level = (params.level / 200f) + 1;
        // Points expected per move; timed levels use 60 per second and divide the product by 4.
        int times = 45;
        if (isTimeTarget())
            times += 15;

        float adv = (params.data.advantage * 0.1f) + 1;
        // A negative advantage still lowers adv but is left out of adv_p, which can only raise the
        // target.
        int advp = (params.data.advantage < 0) ? 0 : params.data.advantage;
        float adv_p = (advp * 0.01f) + 1;

        float swipe_factor = ((board.elementFactory.swipeBlocksCount * 0.1f / 80) + 1);
        // Each infected element cuts the target by 2% and each glass element by 0.2%; the
        // infection factor reaches 0 at 50 elements.
        float infect_factor = (1 - (board.infectedElements.size() / 50f));
        float glass_factor = 1.0f - (board.glassElements.size / 500f);

        if (isTimeTarget()) {
            targetScore = (int) ((params.data.time * diff * times * diff_level * swipe_factor * glass_factor * infect_factor * adv * adv_p) / 4);
        } else {
            targetScore = (int) (params.data.moves * diff * times * diff_level * swipe_factor * glass_factor * infect_factor * adv * adv_p);
        }
        // Rounds down to a hundred and adds one hundred, e.g. 4370 becomes 4400 and 4400 becomes
        // 4500; a zero product still gives 100.
        targetScore = (targetScore / 100) * 100 + 100;
        winStars = 0; // not calculated
        bestScore = 0;
        System.gc();

        JuicyFruitsGame.instance.handler.showMessage("Target Score : " + targetScore);

        if (params.data.showTarget == 1) {
            // Runs twice: at 0.8 s it shows the target dialog, and 1.8 s later it hides it, but
            // only if the target dialog is still the one on screen.
            Timer.schedule(new Timer.Task() {
                int i = 1;

                public void run() {
                    // first run shows the target dialog, the next one hides it again
                    if (i == 1) {
                        instance.dialog.show(DialogPanel.TYPE_TARGET);
                    } else {
                        if (dialog.visible) {
                            if (dialog.lastDialogType == DialogPanel.TYPE_TARGET) {
                                instance.dialog.hide();
                            }
                        }
                    }
                    i++;
                }
            }, .8f, 1.8f, 1);

        }
    }

    public boolean isDialogVisible() {
        return dialog.visible;
    }

    public void setDialogVisible(boolean b) {
        if (b)
            dialog.show(DialogPanel.TYPE_PAUSE);
        else
            dialog.hide();
    }

    /**
     * A level counts as timed when its time limit exceeds its move limit; it reads the static
     * instance, so a World must exist first.
     */
    static boolean isTimeTarget() {
        return instance.levelData.data.time > instance.levelData.data.moves;
    }

    /**
     * While set, check4GameOver returns without ending the level.
     */
    boolean increaserAction = false;

    /**
     * Returns early for a timed level with time left, for any moves left, while increaserAction is
     * set, or after an earlier game over. The local flag shadows the field and stays true only if
     * every collect element is completed; with an empty map it is true, and forceGameOver then
     * does nothing.
     */
    synchronized void check4GameOver() {

        if (isTimeTarget() && instance.time > 0)
            return;

        if (instance.moves > 0)
            return;
        if (increaserAction)
            return;
        if (isGameOver)
            return;
        boolean isGameOver = true;
        for (CollectElement ele : collectElementMap.values()) {
            isGameOver &= ele.isCompleted();
        }
        forceGameOver(isGameOver);
    }


    /**
     * Acts only when condition is false, meaning some collect target is still open: it marks the
     * level lost, drops the board at 0.5 s with the game-over sound, and shows the game-over
     * dialog and reports the event at 1.2 s.
     */
    synchronized void forceGameOver(boolean condition) {

        if (!condition) {
            isGameOver = true;
            gameCompleted = false;
            board.cloudElement.hide();
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    board.elementsToGround();

                    Settings.playSound(Constants.SOUND_GAME_OVER);

                }

            }, .5f);

            Timer.schedule(new Timer.Task() {
                public void run() {
                    instance.dialog.show(DialogPanel.TYPE_GAME_OVER);
                    JuicyFruitsGame.instance.handler.event("Play Game", "Level " + levelData.level, "game over");
                }
            }, 1.2f);

        }

    }

    /**
     * Returns while any dialog is up or once completion is set, so it fires once per level; every
     * collect element must be completed, and an empty map counts as done.
     */
    synchronized void checkLevelTaskComplated() {

        if (isDialogVisible() || gameCompleted)
            return;
        boolean isComplated = true;

        for (CollectElement ele : collectElementMap.values()) {
            isComplated &= ele.isCompleted();
        }
        if (!isComplated)
            return;
        gameCompleted = true;
        isGameOver = false;
        board.cloudElement.hide();
        Timer.schedule(new Timer.Task() {
            public void run() {
                calculateLastScore();
            }
        }, .1f);
    }

    /**
     * Waits for the delay the score effects report plus 0.3 s before the result is saved and
     * shown.
     */
    void calculateLastScore() {
        effects.addTextCompleted();
        float delaytime = effects.calculateScoreEffects();
        Timer.schedule(new Timer.Task() {
            public void run() {
                complateTheGame();
            }
        }, delaytime + .3f);
    }

    void complateTheGame() {

        // Share of the target reached, e.g. 3600 against 4400 gives about 81.8.
        float per = (score * 100f) / targetScore;

        // 100 or more gives 3 stars, 80 to under 100 gives 2, anything lower 1, so 81.8 gives 2.
        winStars = per >= 100 ? 3 : per < 100 && per >= 80 ? 2 : 1;

        // Like the best score, the stored stars are never lowered by a weaker replay.
        int storedStars = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("star_" + levelData.level), 0);
        Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("star_" + levelData.level), Math.max(winStars, storedStars));

        bestScore = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("best_score_" + levelData.level), 0);

        // A missing or zero stored best takes this score; otherwise the higher of the two is kept.
        if (bestScore <= 0) {
            bestScore = score;
        }
        if (bestScore < score)
            bestScore = score;
        Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("best_score_" + levelData.level), bestScore);
        int next_level = levelData.level + 1;
        // Writes the next level's stars back unchanged, or 0 if absent, so the entry exists for
        // that level.
        int star2 = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("star_" + next_level), 0);
        Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("star_" + next_level), star2);

        Settings.getPrefs().putInteger("current_level", next_level);

        LevelData.L.current = next_level;

        //increase high score
        String hs = Settings.getPrefs().getString(sdnUtil.encryptDecrypt("hightScore"), sdnUtil.encryptDecrypt("0"));

        // Stays 0 when the stored text does not parse, so the total restarts from this score.
        long highscore = 0;
        try {
            highscore = Long.parseLong(sdnUtil.encryptDecrypt(hs));
        } catch (NumberFormatException e) {
            // No Number set in Pref Store
        }

        // The stored value is a running total of every completed level's score, not a maximum.
        highscore = highscore + score;
        Settings.getPrefs().putString(sdnUtil.encryptDecrypt("hightScore"), sdnUtil.encryptDecrypt(highscore + ""));

        // Defaults to next_level, so a missing entry passes the check below and is written; it is
        // replaced only when not above next_level, so it never goes down.
        String ll = Settings.getPrefs().getString(sdnUtil.encryptDecrypt("lastLevel"), sdnUtil.encryptDecrypt(next_level + ""));

        int lastLevel = 1;
        try {
            lastLevel = Integer.parseInt(sdnUtil.encryptDecrypt(ll));
        } catch (NumberFormatException e) {
            // No Number set in Pref Store
        }
        if (lastLevel <= next_level)
            Settings.getPrefs().putString(sdnUtil.encryptDecrypt("lastLevel"), sdnUtil.encryptDecrypt(next_level + ""));

        // Flushes before the completed dialog so the results are persisted whatever the player
        // does next.
        Settings.getPrefs().flush();
        instance.dialog.show(DialogPanel.TYPE_COMPLETED);


        JuicyFruitsGame.instance.handler.event("Play Game", "Level " + levelData.level, "game completed");
    }

}
