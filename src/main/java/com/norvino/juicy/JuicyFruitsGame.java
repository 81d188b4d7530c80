package com.norvino.juicy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norvino.juicy.screen.SplashScreen;

import java.util.Random;

/**
 * The game: holds the platform handler and the one SpriteBatch that every screen's stage shares,
 * and starts on the splash screen.
 */
public class JuicyFruitsGame extends Game {
    /**
     * Set by each constructor, so it points at the last game built; tests build a new one per
     * case.
     */
    public static JuicyFruitsGame instance;
    private static final Random random = new Random();

    public final IGameHandler handler;
    public SpriteBatch batcher;

    public JuicyFruitsGame(IGameHandler handler) {
        this.handler = handler;
        instance = this;
    }

    public static Random getRandom() {
        return random;
    }

    @Override
    public void create() {
        // Built here and not in the constructor, because a SpriteBatch needs the GL context that
        // exists only once create runs.
        batcher = new SpriteBatch();
        setScreen(new SplashScreen(this));
    }
}
