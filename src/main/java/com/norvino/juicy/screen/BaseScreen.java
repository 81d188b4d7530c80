/*
 * Base for every screen here. The constructor works out how far to shift content (_x, _y) so the
 * fixed WIDTH by HEIGHT design area sits centred in the current window, and it reports the screen
 * name to the game handler. show() then builds a camera, a stage on the shared batcher, an input
 * multiplexer and a full-screen background that fades in. Subclasses supply the background texture
 * and screen name, and may override getViewport, backgroundAction and back. render clears the
 * screen and draws the stage, and hide disposes the stage that show built.
 */
package com.norvino.juicy.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.utils.Constants;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public abstract class BaseScreen extends ScreenAdapter implements Constants {
    /**
     * Window pixels per design unit on each axis, set on every resize; static, so all screens
     * share them.
     */
    public static float W_SCALE;
    public static float H_SCALE;
    public static float ASPECT_RATIO;
    public static int W;
    public static int H = -1;
    public JuicyFruitsGame game;
    public OrthographicCamera cam;
    public static int HEIGHT = CAMERA_HEIGHT;
    public static int WIDTH = CAMERA_WIDTH;

    public float _x;
    public float _y = 0;

    public Stage stage;
    public Image background;
    public InputMultiplexer input;


    protected BaseScreen(final JuicyFruitsGame g) {
        game = g;
        float scale = 1;
        // A window that is relatively taller than the design area is fitted by width, otherwise by
        // height. For example, if WIDTH were 720 and HEIGHT 1280 on a 1080 by 2340 window,
        // 1280/720 is about 1.78 and 2340/1080 is about 2.17, so scale = 1080/720 = 1.5.
        if (HEIGHT / (float) WIDTH < Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()) {
            scale = Gdx.graphics.getWidth() / (float) WIDTH;
        } else {
            scale = Gdx.graphics.getHeight() / (float) HEIGHT;
        }
        // Half the spare design units on each axis, the margin that centres the design area; in
        // the example, _x = (1080/1.5 - 720)/2 = 0 and _y = (2340/1.5 - 1280)/2 = 140.
        _x = (Gdx.graphics.getWidth() / scale - WIDTH) / 2;
        _y = (Gdx.graphics.getHeight() / scale - HEIGHT) / 2;

        g.handler.screenView(screenName());
    }

    @Override
    public void show() {
        // The camera is centred on the design area, so world (0,0) is its lower-left corner.
        cam = new OrthographicCamera(WIDTH, HEIGHT);
        cam.position.set(WIDTH / 2, (HEIGHT) / 2, 0);

        // getViewport reads cam, so the camera must exist before this call.
        Viewport v = getViewport();
        stage = new Stage(v, game.batcher) {
            @Override
            public boolean keyDown(int keyCode) {
                // Back is caught only because setCatchKey(BACK, true) is set below; the key still
                // reaches the stage afterwards.
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    back();
                }
                return super.keyDown(keyCode);
            }
        };

        input = new InputMultiplexer();


        input.addProcessor(stage);
        Gdx.input.setInputProcessor(input);
        // Without this the back key goes to the system instead of reaching keyDown above.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        background = new Image(getBackgroundTexture());
        // Filling the parent stretches the background over the whole stage, margins included.
        background.setFillParent(true);

        stage.addActor(background);
        backgroundAction();
    }

    protected Viewport getViewport() {
        return new ExtendViewport(WIDTH, HEIGHT, cam);
    }

    protected void backgroundAction() {
        // Alpha starts at zero so the half-second fade-in begins from invisible.
        background.getColor().a = 0;
        background.addAction(sequence(fadeIn(0.5f)));

    }

    @Override
    public void render(float delta) {
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act advances actions such as the fade before draw paints the result.
        stage.act(delta);

        stage.draw();
    }


    /**
     * Does nothing by default; subclasses override it to react to back or escape.
     */
    public void back() {

    }

    public abstract Texture getBackgroundTexture();

    @Override
    public void hide() {
        // Hiding a screen disposes it, so leaving a screen frees its stage.
        super.hide();
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Needs show to have run first, since stage is created there.
        stage.dispose();
    }

    abstract String screenName();

    @Override
    public void resize(int width, int height) {
        if (W < 0) {
            W = width;
            H = height;
        }
        W_SCALE = (float) width / WIDTH;
        H_SCALE = (float) height / HEIGHT;
        // Height over width, e.g. 2340/1080, about 2.17.
        ASPECT_RATIO = (float) height / width;
        // true recentres the camera in the updated viewport.
        stage.getViewport().update(width, height, true);
    }
}
