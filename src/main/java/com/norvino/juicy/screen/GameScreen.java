/*
 * Plays one level. The constructor counts tries per level in preferences and sends analytics
 * events. show builds a World from the LevelData and a WorldRenderer that draws onto the base
 * stage at the centring offset. back and pause open or close the world's dialog. restart and
 * nextLevel hand the game a new GameScreen, and the static instance tracks the newest one.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.norvino.juicy.Assets;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.objects.World;
import com.norvino.juicy.objects.WorldRenderer;

public class GameScreen extends BaseScreen {
    /**
     * Newest GameScreen set by the constructor, restart or nextLevel; hide clears it only if it
     * still points at that screen.
     */
    public static GameScreen instance;
    World world;
    WorldRenderer renderer;
    public LevelData levelData;


    public GameScreen(JuicyFruitsGame g, LevelData levelData) {
        super(g);
        instance = this;
        this.levelData = levelData;

        // Tries are stored under "tried_" plus the level number and counted up before the check,
        // so the fourth try is the first to send "Difficult Game" (stored 3 becomes 4, and 4 > 3).
        int level = Settings.getPrefs().getInteger("tried_" + levelData.level, 0);
        Settings.getPrefs().putInteger("tried_" + levelData.level, ++level);
        if (level > 3) {
            g.handler.event("Difficult Game", "Level " + levelData.level, "" + level);
        }
        g.handler.event("Play Game", "Level " + levelData.level, "start");

        g.handler.showBannerAd();
        try {
            g.handler.setRunner(null);
        } catch (Exception ignore) {
        }

    }

    @Override
    public void show() {
        // The renderer is given the stage created in super.show, so the world and renderer must be
        // built after this call.
        super.show();

        // Initialize game world
        world = new World();
        world.init(levelData);

        // Initialize world renderer
        renderer = new WorldRenderer(world, this.stage, _x, _y);
    }

    @Override
    public Texture getBackgroundTexture() {
        return Assets.get(TEXTURE_LEVEL_BACKGROUND);
    }

    @Override
    public void back() {
        // Once the game is over or completed, back leaves a shown dialog open; otherwise back
        // toggles the dialog.
        if (world.isGameOver && world.isDialogVisible()) return;
        if (world.gameCompleted && world.isDialogVisible()) return;
        if (world.isDialogVisible()) {
            world.setDialogVisible(false);
        } else {
            world.setDialogVisible(true);
        }

    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void hide() {
        super.hide();
        // Clearing statics after dispose lets the old world and screen be collected; a new screen
        // built before this one was hidden keeps its instance.
        World.instance = null;
        if (instance == this)
            instance = null;
        Gdx.input.setInputProcessor(null);
        System.gc();
    }


    public void restart() {
        instance = new GameScreen(game, levelData);
        game.setScreen(instance);
        System.gc();
    }

    public void nextLevel() {
        // The current level number is used as the list index of the next level; once it reaches
        // the list size there is no next entry, so the player goes back to level select.
        if (levelData.level >= LevelData.L.levels.size()) {
            game.setScreen(new LevelSelectScreen(game));
            return;
        }

        LevelData nextLevel = LevelData.L.levels.get(levelData.level);
        instance = new GameScreen(game, nextLevel);
        game.setScreen(instance);
        System.gc();
    }

    @Override
    String screenName() {
        return "GameScreen";
    }

    @Override
    public void pause() {
        // Opens the dialog when the app is paused and no dialog is already showing.
        if (!world.isDialogVisible()) {
            // The flag is raised only while setDialogVisible runs and is lowered right after.
            world.pauseFromPhone = true;
            world.setDialogVisible(true);
            world.pauseFromPhone = false;
        }
    }

}
