/*
 * Shows the level map. show places a LevelPanel in a ScrollPane that covers the view, then builds
 * one UiLevelElement per level in list order. Each element reads its stars and best score from
 * preferences, is added to the panel, and scrolls the pane into view if it is the current level.
 * Clicking an unlocked element starts a GameScreen for that level. back returns to the menu and,
 * past a progress threshold, may show an interstitial ad.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.norvino.juicy.Assets;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.ui.UiLevelElement;
import com.norvino.juicy.utils.sdnUtil;

public class LevelSelectScreen extends BaseScreen {

    ScrollPane scrollPane;
    LevelPanel panel;

    /**
     * Counts the elements built so far; it is incremented after each build.
     */
    int levelIndex = 0;

    public LevelSelectScreen(JuicyFruitsGame g) {
        super(g);
        g.handler.hideBannerAd();
        g.handler.exitAdShown(false);
    }

    @Override
    public void show() {
        super.show();

        panel = new LevelPanel();
        panel.init();

        scrollPane = new ScrollPane(panel);
        scrollPane.layout();
        scrollPane.setOverscroll(false, false);
        scrollPane.setupOverscroll(0, 20, 50);

        // The pane covers the whole design area from the origin.
        scrollPane.setBounds(0, 0, WIDTH, HEIGHT);
        stage.addActor(scrollPane);

        for (LevelData levelData : LevelData.L.levels) {
            build(levelData);
            levelIndex++;
        }

    }

    @Override
    protected Viewport getViewport() {
        // A FillViewport keeps the aspect ratio and fills the screen by cropping, so the map shows
        // no margins.
        return new FillViewport(WIDTH, HEIGHT, cam);
    }

    private UiLevelElement build(LevelData levelData) {

        // Both keys go through sdnUtil.encryptDecrypt, so the code that saves these values must
        // build the keys the same way. A missing star entry reads as -1 and a missing best score
        // as 0.
        levelData.star = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt(("star_" + levelData.level)), -1);
        levelData.bestScore = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt(("best_score_" + levelData.level)), 0);

        UiLevelElement element = new UiLevelElement(levelData);
        // Only the element whose level equals LevelData.L.current is marked current and scrolled
        // to.
        if (levelData.level == LevelData.L.current) {
            element.current();
            // scrollTo puts this point on the view's bottom edge, so the view's top edge stands 300
            // above the current level and puts some map above it in view.
            scrollPane.scrollTo(0, levelData.y + 300 - HEIGHT, 0, 0);
        }
        panel.addActor(element);
        element.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                UiLevelElement ls = (UiLevelElement) event.getListenerActor();
                // A locked level ignores the click and plays no sound.
                if (ls.state == UiLevelElement.State.LOCKED) return;

                Settings.playSound(SOUND_CLICK_1);
                game.setScreen(new GameScreen(game, ls.levelData));
            }
        });
        return element;
    }

    @Override
    public Texture getBackgroundTexture() {
        return Assets.get(TEXTURE_LEVEL_BACKGROUND);
    }

    @Override
    public void back() {
        game.setScreen(new MenuScreen(game));
        // The ad check runs only once current_level is above 30. nextInt(30) % 4 == 0 holds for 0,
        // 4, 8, 12, 16, 20, 24 and 28, which is 8 of 30 values, so about one back press in four
        // shows an interstitial.
        if (Settings.getPrefs().getInteger("current_level", 1) > 30) {
            if (JuicyFruitsGame.getRandom().nextInt(30) % 4 == 0) {
                game.handler.showInterstitialAd();
                game.handler.exitAdShown(true);
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    String screenName() {
        return "LevelSelectScreen";
    }
}
