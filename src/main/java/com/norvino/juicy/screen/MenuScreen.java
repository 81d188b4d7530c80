/*
 * Main menu. show places the title, a pulsing play button and a row of five buttons (sound, music,
 * rate, share, leaderboard), then starts the menu music. init attaches the listeners after all the
 * actors exist. Play opens level select, and the two toggles write the music and sound settings
 * and log an event. Rate, share and leaderboard all work through the game handler, and back exits
 * the app.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.norvino.juicy.Assets;
import com.norvino.juicy.IGameHandler;
import com.norvino.juicy.IRunner;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.ui.ToggleButton;
import com.norvino.juicy.ui.UiButton;
import com.norvino.juicy.utils.MessageListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MenuScreen extends BaseScreen {


    Image title;
    Image playButton;

    ToggleButton music;
    ToggleButton sound;
    Image rate;
    Image share;
    Image leaderboard;

    public MenuScreen(JuicyFruitsGame g) {
        super(g);
        g.handler.hideBannerAd();
    }

    @Override
    public void show() {
        super.show();

        music = new ToggleButton(new Image(Assets.getT(BTN_MUSIC_ON_TEXTURE)), new Image(Assets.getT(BTN_MUSIC_OFF_TEXTURE)));
        sound = new ToggleButton(new Image(Assets.getT(BTN_SOUND_ON_TEXTURE)), new Image(Assets.getT(BTN_SOUND_OFF_TEXTURE)));
        rate = new UiButton(Assets.getT(BTN_RATE_TEXTURE));
        share = new UiButton(Assets.getT(BTN_SHARE_TEXTURE));
        leaderboard = new UiButton(Assets.getT(BTN_LEADERBOARD_TEXTURE));

        // The toggles start in the state held by Settings, so the buttons match the saved
        // preferences.
        music.setOn(Settings.isMusicEnabled());
        sound.setOn(Settings.isSoundEnabled());

        // The five buttons sit 125 units apart at y = 100, with the row ending 40 units in from
        // the right. Leaderboard is at _x + WIDTH - 165, then share, rate, music and sound each
        // 125 further left, so sound is at _x + WIDTH - 665.
        sound.setPosition(_x + WIDTH - 125 * 5 - 40, 100);
        music.setPosition(_x + WIDTH - 125 * 4 - 40, 100);
        rate.setPosition(_x + WIDTH - 125 * 3 - 40, 100);
        share.setPosition(_x + WIDTH - 125 * 2 - 40, 100);
        leaderboard.setPosition(_x + WIDTH - 125 - 40, 100);

        title = new Image(Assets.getT(TEXTURE_TITLE));
        playButton = new UiButton(Assets.getT(TEXTURE_PLAY_BUTTON), 3);

        // The title is centred on x = _x + 360, and its bottom sits one and a half title heights
        // below the top, leaving a gap of half its height above it.
        title.setPosition(_x + 360 - title.getPrefWidth() / 2, HEIGHT - title.getPrefHeight() * 1.5f);
        // The play button is centred across the design area and its bottom sits 50 units below the
        // middle.
        playButton.setPosition(_x + WIDTH / 2 - playButton.getPrefWidth() / 2, HEIGHT / 2 - 50);


        // With the origin at its centre, the button's pulse grows from the middle instead of the
        // lower-left corner.
        playButton.setOrigin(playButton.getPrefWidth() / 2, playButton.getPrefHeight() / 2);

        stage.addActor(title);
        stage.addActor(playButton);
        stage.addActor(music);
        stage.addActor(sound);
        stage.addActor(rate);
        stage.addActor(share);
        stage.addActor(leaderboard);

        // Each cycle scales up by 0.08 and back down by the same amount, so the scale returns to
        // its starting value every 1.0 s (0.4 + 0.1 + 0.4 + 0.1).
        playButton.addAction(forever(sequence(
                scaleBy(0.08f, 0.08f, 0.4f), delay(0.1f),
                scaleBy(-0.08f, -0.08f, 0.4f), delay(0.1f)
        )));


        // The title moves right 60, left 120, then right 60, swinging 60 units either side and
        // ending each 4-second cycle where it began.
        title.addAction(forever(sequence(
                moveBy(60, 0, 1f),
                moveBy(-60 * 2, 0, 2f),
                moveBy(60, 0, 1f)
        )));

        // Listeners are attached only after every button above has been created and added.
        init();
        Settings.playMusic(MUSIC);
        try {
            // Clears any runner set earlier, such as the leaderboard one; any exception from the
            // handler is ignored.
            game.handler.setRunner(null);
        } catch (Exception ignore) {
        }
    }

    void init() {
        playButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // This runs on touchUp rather than clicked, so level select opens on any release
                // of a touch that began on the button, even if it was dragged off.
                game.setScreen(new LevelSelectScreen(game));
                super.touchUp(event, x, y, pointer, button);
            }
        });

        music.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // OFF, the state before the click, enables the setting, and the event logs it as
                // "OFF".
                Settings.setMusicEnabled(message == ToggleButton.OFF);
                JuicyFruitsGame.instance.handler.event("Button", "Music", (message == ToggleButton.OFF) ? ("OFF") : ("ON"));
            }
        });
        sound.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                Settings.setSoundEnabled(message == ToggleButton.OFF);
                JuicyFruitsGame.instance.handler.event("Button", "Sound", (message == ToggleButton.OFF) ? ("OFF") : ("ON"));
            }
        });

        rate.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                JuicyFruitsGame.instance.handler.rate();
                JuicyFruitsGame.instance.handler.event("Button", "Rate", "");
            }
        });
        share.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                JuicyFruitsGame.instance.handler.share();
                JuicyFruitsGame.instance.handler.event("Button", "Share", "");
            }
        });
        leaderboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The runner is stored on the handler before any checks, but it is run here only
                // when both isOnStart and isOnStarted are true.
                IGameHandler handler = game.handler;
                IRunner show = new IRunner() {
                    @Override
                    public void run() {
                        game.handler.event("Button", "LeaderBoard", "");
                    }
                };
                handler.setRunner(show);
                // When services are unavailable, the user is told, the event is logged and nothing
                // else happens.
                if (!handler.isGooglePlayServicesAvailable()) {
                    handler.showMessage("Google Play services is not installed or disabled on this device. Or older version is installed. Please update or enable it back.");
                    handler.event("Button", "LeaderBoard", "Not Available GooglePlayServices");
                    return;
                }
                if (!handler.isOnStart()) {
                    // start connecting
                    handler.onStart();
                } else if (!handler.isOnStarted()) {
                    //wait for connection
                    handler.showMessage("Wait for connection...");
                } else {
                    show.run();
                }
            }
        });

    }


    @Override
    public Texture getBackgroundTexture() {
        return Assets.get(TEXTURE_BACKGROUND);
    }

    @Override
    public void back() {
        Gdx.app.exit();
    }

    @Override
    String screenName() {
        return "MenuScreen";
    }
}
