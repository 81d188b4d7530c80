/*
 * Boots libGDX's headless backend once per run and then drives it by hand. boot swaps in fixed
 * graphics, a mocked GL, input and audio; newGame must follow it, and before each game it resets
 * Timer tasks, preferences and level data. Tests step time with frame, frames or until: each frame
 * nudges the Timer one frame ahead, runs the runnables it posted and renders the game. Touches
 * reach the screen through the processor the screen itself set, and screen and click turn stage
 * points into window touches.
 */
package com.norvino.juicy;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Runs the game with libGDX's headless backend on a mocked GL and mocked audio, in a 720 x 1200
 * window, with preferences in a temporary folder. Frames are stepped by the test: each frame moves
 * the Timer on by one frame's time, runs what it posted, and renders the current screen.
 */
public final class GameHarness {
    /**
     * Also what the mocked graphics report as every frame's delta, so each render moves game
     * animations on by exactly one sixtieth of a second.
     */
    public static final float DT = 1 / 60f;
    /**
     * Set once by boot; a non-null value makes later boot calls return at once.
     */
    public static HeadlessApplication app;
    /**
     * The processor last passed to Gdx.input.setInputProcessor, which is how the screen under test
     * receives the touches and keys that tests send.
     */
    public static InputProcessor processor;
    /**
     * Counts Gdx.app.exit calls, which here do not end the application.
     */
    public static int exits;

    private GameHarness() {
    }

    /**
     * synchronized so that two tests booting at the same time create only one application.
     */
    static synchronized void boot() throws Exception {
        if (app != null) {
            return;
        }
        // Preference files go in a fresh temporary folder, so the player's real preferences are
        // neither read nor written.
        File prefsDir = Files.createTempDirectory("juicy-prefs").toFile();
        prefsDir.deleteOnExit();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative update rate keeps the headless backend from rendering frames itself; the
        // latch then waits until its loop has disposed the empty adapter, so from then on only
        // frame renders.
        config.updatesPerSecond = -1;
        CountDownLatch loopEnded = new CountDownLatch(1);
        // One HeadlessPreferences per name for the whole run, so every getPreferences call with a
        // name returns the same object, and what newGame clears stays cleared for the game.
        Map<String, Preferences> prefs = new HashMap<>();
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                loopEnded.countDown();
            }
        }, config) {
            @Override
            public Preferences getPreferences(String name) {
                return prefs.computeIfAbsent(name, n -> new HeadlessPreferences(new HeadlessFileHandle(new File(prefsDir, n), FileType.Absolute)));
            }

            @Override
            public void exit() {
                exits++;
            }
        };
        loopEnded.await();
        // Set after the loop ended so that these replace the backend's own graphics: the window
        // reports 720 x 1200 to viewports and to the y flip in screen, and every delta is DT.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 720;
            }

            @Override
            public int getHeight() {
                return 1200;
            }

            @Override
            public int getBackBufferWidth() {
                return 720;
            }

            @Override
            public int getBackBufferHeight() {
                return 1200;
            }

            @Override
            public float getDeltaTime() {
                return DT;
            }
        };
        // A mocked GL: every GL object gets the handle 1 and every shader compiles and links.
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // When a shader or program status is asked, the buffer's first int gets 1 for compile
            // and link status and 0 for anything else, so a SpriteBatch shader counts as compiled
            // and linked and reports, for example, zero active uniforms.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            Class<?> type = method.getReturnType();
            // Each int result is 1, a usable object handle, except glGetError, which gives 0 for
            // no error; boolean results are false and every other result, void included, is null.
            return type == int.class ? (name.equals("glGetError") ? 0 : 1) : type == boolean.class ? false : null;
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Input input = mock(Input.class);
        // The processor a screen hands to setInputProcessor is stored in processor and returned by
        // getInputProcessor, so the game and the tests use the same one.
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        when(input.getInputProcessor()).thenAnswer(call -> processor);
        Gdx.input = input;
        Audio audio = mock(Audio.class);
        // Each sound or music file gets its own Mockito mock, so a test can fetch one through
        // Assets.get and verify that it was played.
        when(audio.newSound(any())).thenAnswer(call -> mock(Sound.class));
        when(audio.newMusic(any())).thenAnswer(call -> mock(Music.class));
        Gdx.audio = audio;
    }

    /**
     * A game with a mocked handler, every asset loaded, fresh level data and empty preferences; no
     * screen is shown yet.
     */
    public static JuicyFruitsGame newGame() {
        try {
            boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Drops tasks that screens of an earlier test scheduled, so they cannot fire into this
        // game.
        Timer.instance().clear();
        // Emptied and flushed so that stars, scores, tries and switches stored by earlier tests
        // are gone before the level data is read.
        Settings.getPrefs().clear();
        Settings.getPrefs().flush();
        // Assets load once per run, and the music being loaded marks that done. Level data is read
        // before loadElements because that method queues the image of each element the data names;
        // finishLoading blocks until every queued asset is in.
        if (!Assets.manager.isLoaded(Constants.MUSIC)) {
            Assets.load();
            LevelData.L = null;
            LevelData.readLevelData();
            Assets.loadElements();
            Assets.manager.finishLoading();
        }
        // Read again after the preferences were cleared, so each game starts from level data
        // without stored progress.
        LevelData.L = null;
        LevelData.readLevelData();
        // create is not called, so no splash screen is set; the batch it would have made is set
        // here and the test picks the first screen.
        JuicyFruitsGame game = new JuicyFruitsGame(mock(IGameHandler.class));
        game.batcher = new SpriteBatch();
        return game;
    }

    public static void frame(JuicyFruitsGame game) {
        // (long) (DT * 1000) is 16, so every scheduled task moves 16 ms nearer; restarting the
        // Timer makes it look at its tasks again, the 3 ms sleep gives it time to post those now
        // due, and executeRunnables runs them on this thread before the render.
        Timer timer = Timer.instance();
        timer.delay(-(long) (DT * 1000));
        timer.stop();
        timer.start();
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        app.executeRunnables();
        game.render();
    }

    public static void frames(JuicyFruitsGame game, float seconds) {
        // Runs about seconds × 60 frames; 0.25 s gives 15.
        for (int f = 0; f < seconds / DT; f++) {
            frame(game);
        }
    }

    /**
     * Steps frames until done holds, for at most the given game time; returns whether it held.
     */
    public static boolean until(JuicyFruitsGame game, BooleanSupplier done, float seconds) {
        // done is checked before each frame, so a condition that already holds costs no frame, and
        // the check after the loop tells whether it held in time.
        for (int f = 0; f < seconds / DT && !done.getAsBoolean(); f++) {
            frame(game);
        }
        return done.getAsBoolean();
    }

    /**
     * The window point, top-left origin, of a point of the stage.
     */
    public static Vector2 screen(Stage stage, float x, float y) {
        // project yields a window point with a bottom-left origin; subtracting y from the
        // 1200-pixel height gives the top-left origin that touch events use.
        Vector2 p = stage.getViewport().project(new Vector2(x, y));
        return p.set(p.x, Gdx.graphics.getHeight() - p.y);
    }

    /**
     * Presses and releases the pointer on the centre of the actor, through the input processor the
     * screen set.
     */
    public static void click(Actor actor) {
        // The actor's centre in stage coordinates, taken to window coordinates, is pressed and
        // released with pointer 0 and button 0, the left button.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        p = screen(actor.getStage(), p.x, p.y);
        processor.touchDown((int) p.x, (int) p.y, 0, 0);
        processor.touchUp((int) p.x, (int) p.y, 0, 0);
    }
}
