package com.norvino.juicy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.utils.Constants;

import java.lang.reflect.Field;

/**
 * Every asset of the game, loaded through one AssetManager and looked up by its path.
 */
public class Assets {
    /**
     * Static and shared by every screen, so assets stay loaded for the whole run; the test harness
     * relies on this and loads them once per JVM.
     */
    public static AssetManager manager = new AssetManager();

    /**
     * Queues every asset path in Constants by its kind, and the score images that Effects.addScore
     * shows: 1.png, then 5.png to 75.png in steps of 5.
     */
    public static void load() {
        try {
            // Only String fields are queued; a path whose ending matches no branch in queue is
            // skipped without error.
            for (Field field : Constants.class.getFields()) {
                if (field.getType() == String.class) {
                    queue((String) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        manager.load("data/particle/1.png", Texture.class);
        for (int i = 5; i <= 75; i += 5) {
            manager.load("data/particle/" + i + ".png", Texture.class);
        }
    }

    private static void queue(String path) {
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            manager.load(path, Texture.class);
        } else if (path.endsWith(".fnt")) {
            manager.load(path, BitmapFont.class);
        } else if (path.endsWith(".atlas")) {
            manager.load(path, TextureAtlas.class);
        } else if (path.equals(Constants.MUSIC)) {
            manager.load(path, Music.class);
        } else if (path.endsWith(".ogg")) {
            manager.load(path, Sound.class);
        }
    }

    /**
     * Queues the image of each element in the level data; call after LevelData.readLevelData().
     */
    public static void loadElements() {
        for (LevelData.Element element : LevelData.E.values()) {
            manager.load(element.name, Texture.class);
        }
    }

    /**
     * The type comes from the assignment, so a wrong target type fails with ClassCastException
     * where the result is used.
     */
    public static <T> T get(String path) {
        return manager.get(path);
    }

    public static Texture getT(String path) {
        return manager.get(path, Texture.class);
    }

    public static BitmapFont getF(String path) {
        return manager.get(path, BitmapFont.class);
    }
}
