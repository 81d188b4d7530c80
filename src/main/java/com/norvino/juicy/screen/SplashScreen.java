/*
 * Shows a splash background while assets load. show adds a blinking loading image and starts
 * Assets.load. When the background finishes fading in, it reads the level data and queues the
 * element assets. render advances the asset manager every frame. Once the manager reports full
 * progress after that fade-in, the background fades out and the menu screen replaces this one, and
 * a short time later a stored high score above 1000 is shown as a message.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.Assets;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.sdnUtil;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SplashScreen extends BaseScreen {
    Image loading;
    /**
     * loaded is recomputed from the manager's progress every frame; splashOut turns true once the
     * fade-in action has queued the remaining loads.
     */
    boolean loaded = false;
    boolean splashOut=false;
    public SplashScreen(JuicyFruitsGame g) {
        super(g);
        g.handler.hideBannerAd();
    }

    @Override
    public void show() {
        super.show();
        // This texture is created here, so dispose releases it.
        loading=new Image(new Texture(Gdx.files.internal("data/loading.png")));
        stage.addActor(loading);

        // The image is centred on x = 360, 200 units up.
        loading.setPosition(360-loading.getPrefWidth()/2,200);
        loading.getColor().a=0;
        // After 0.7 s the image blinks: 0.2 s fading in, 0.2 s shown, 0.2 s fading out and 0.2 s
        // hidden, 0.8 s per blink.
        loading.addAction(
                sequence(
                        delay(0.7f),
                        forever(sequence(fadeIn(0.2f),delay(0.2f),fadeOut(0.2f),delay(0.2f)))
                )
        );

        Assets.load();
    }
    @Override
    public Texture getBackgroundTexture() {
        return  new Texture(Gdx.files.internal("data/bg_splash.jpg"));
    }

    @Override
    protected void backgroundAction() {
        // Replaces the base fade so that level data and element assets are queued only after the
        // 0.75 s fade-in ends.
        background.addAction(
                sequence(
                        fadeIn(0.75f),
                        delay(0),
                        new Action() {
                            @Override
                            public boolean act(float v) {
                                LevelData.readLevelData();
                                Assets.loadElements();
                                // The reset lasts only until the next render, which sets loaded
                                // from progress again.
                                loaded = false;
                                splashOut=true;
                                return true;
                            }
                        }
                )
        );

    }

    @Override
    public void render(float delta) {
        super.render(delta);

        Assets.manager.update();
        // Progress can already reach 1 before loadElements queues more, so the check also waits
        // for splashOut, which is set once they are queued.
        loaded = Assets.manager.getProgress() == 1;
        if (loaded && splashOut) {
            loading.remove();
            background.addAction(
                    sequence(
                            fadeOut(0.75f),
                            new Action() {
                                @Override
                                public boolean act(float v) {
                                    loadMenuScreen();
                                    return true;
                                }
                            }
                    )
            );

        }
    }

    void loadMenuScreen() {
        game.setScreen(new MenuScreen(game));

        // The high-score message waits 0.8 s after the menu screen is set.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                long highScore = 0;
                try {
                    // Both the key and the stored value go through sdnUtil.encryptDecrypt. A value
                    // that can't be parsed leaves highScore at 0, so no message is shown.
                    highScore = Long.parseLong( sdnUtil.encryptDecrypt(Settings.getPrefs().getString(sdnUtil.encryptDecrypt("hightScore"), sdnUtil.encryptDecrypt("0"))));
                } catch (NumberFormatException e) {

                }
                if (highScore > 1000) {
                    game.handler.showMessage("Your HighScore: " + highScore);

                }
            }
        }, 0.8f);
    }

    @Override
    public void dispose() {
        // The loading texture was made with new Texture in show, so this screen disposes it after
        // the stage.
        super.dispose();
        ((TextureRegionDrawable) loading.getDrawable()).getRegion().getTexture().dispose();
    }

    @Override
    String screenName() {
        return "SplashScreen";
    }
}
