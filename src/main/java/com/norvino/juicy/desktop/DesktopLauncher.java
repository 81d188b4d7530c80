package com.norvino.juicy.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.norvino.juicy.JuicyFruitsGame;

/**
 * Starts the game in a portrait window; 480 x 800 keeps the 720 x 1200 ratio of the design.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Juicy Fruits");
        // 480 / 800 and 720 / 1200 are both 0.6, so the design scales by 2/3 on each axis.
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new JuicyFruitsGame(new DesktopGameHandler()), config);
    }
}
