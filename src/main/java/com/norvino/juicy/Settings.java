package com.norvino.juicy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The game's one preferences file, and the sound and music switches stored in it.
 */
public class Settings {
    private static Preferences prefs;
    private static Music music;

    public static Preferences getPrefs() {
        // Lazy, because Gdx.app is set only once the application starts; a static initialiser
        // could run before that.
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("com.norvino.juicy");
        }
        return prefs;
    }

    public static boolean isSoundEnabled() {
        // Both switches default to on, so new or cleared preferences play sound and music.
        return getPrefs().getBoolean("sound", true);
    }

    public static boolean isMusicEnabled() {
        return getPrefs().getBoolean("music", true);
    }

    public static void setSoundEnabled(boolean enabled) {
        getPrefs().putBoolean("sound", enabled).flush();
    }

    /**
     * Stores the switch; the music last asked for stops or starts at once.
     */
    public static void setMusicEnabled(boolean enabled) {
        // Flushed at once so the switch survives a kill of the app.
        getPrefs().putBoolean("music", enabled).flush();
        // Null until playMusic has run; then only the switch is stored.
        if (music == null) {
            return;
        }
        if (enabled) {
            music.play();
        } else {
            // Stop, not pause, so switching back on starts the music from the beginning.
            music.stop();
        }
    }

    public static void playSound(String path) {
        if (isSoundEnabled()) {
            ((Sound) Assets.get(path)).play();
        }
    }

    /**
     * Loops the loaded music at path while music is on; it is kept so that the switch can start
     * it later.
     */
    public static void playMusic(String path) {
        music = Assets.get(path);
        music.setLooping(true);
        if (isMusicEnabled()) {
            music.play();
        }
    }
}
