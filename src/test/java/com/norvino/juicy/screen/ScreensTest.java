/*
 * Drives the menu-side screens through GameHarness. newGame builds a game whose handler, music and
 * sounds are mocks that the tests verify. click and processor feed input, while frames and until
 * advance time. The tests cover the splash screen loading every asset and the level data before
 * handing over to the menu. They also cover the menu's toggles and buttons and their handler
 * calls, the leaderboard's connection steps, and the level map's states, scroll position and
 * navigation.
 */
package com.norvino.juicy.screen;

import static com.norvino.juicy.GameHarness.click;
import static com.norvino.juicy.GameHarness.frames;
import static com.norvino.juicy.GameHarness.newGame;
import static com.norvino.juicy.GameHarness.processor;
import static com.norvino.juicy.GameHarness.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvino.juicy.Assets;
import com.norvino.juicy.GameHarness;
import com.norvino.juicy.IGameHandler;
import com.norvino.juicy.JuicyFruitsGame;
import com.norvino.juicy.Settings;
import com.norvino.juicy.model.LevelData;
import com.norvino.juicy.ui.TextMessage;
import com.norvino.juicy.ui.UiLevelElement;
import com.norvino.juicy.utils.Constants;
import com.norvino.juicy.utils.sdnUtil;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

class ScreensTest {

    /**
     * Opens a fresh MenuScreen as the current screen; opening it plays the menu music, as the
     * toggle test verifies.
     */
    private static MenuScreen openMenu(JuicyFruitsGame game) {
        MenuScreen menu = new MenuScreen(game);
        game.setScreen(menu);
        return menu;
    }

    @Test
    void splashLoadsEverythingThenFadesToTheMenuAndShowsTheHighScore() throws Exception {
        JuicyFruitsGame game = newGame();
        // Empties the asset manager and the level data, and stores a high score of 1500 with key
        // and value passed through sdnUtil.encryptDecrypt. create() must then load everything
        // again, and the menu has a score to show.
        Assets.manager.clear();
        LevelData.L = null;
        Settings.getPrefs().putString(sdnUtil.encryptDecrypt("hightScore"), sdnUtil.encryptDecrypt("1500"));

        game.create();
        assertInstanceOf(SplashScreen.class, game.getScreen());
        // until advances the game until the menu is current, with 20 as its limit; the splash
        // screen comes first.
        assertTrue(until(game, () -> game.getScreen() instanceof MenuScreen, 20));

        // Every public String constant in Constants is taken as an asset path that must be loaded,
        // and so is each element texture named in LevelData.E.
        for (Field field : Constants.class.getFields()) {
            if (field.getType() == String.class) {
                assertTrue(Assets.manager.isLoaded((String) field.get(null)), field.getName());
            }
        }
        assertTrue(Assets.manager.isLoaded("data/particle/75.png"));
        assertNotNull(LevelData.L);
        for (LevelData.Element element : LevelData.E.values()) {
            assertTrue(Assets.manager.isLoaded(element.name, Texture.class), element.name);
        }
        // After one second on the menu, the stored high score is shown through the handler.
        frames(game, 1f);
        verify(game.handler).showMessage("Your HighScore: 1500");
    }

    @Test
    void menuTogglesStoreTheSwitchStopTheMusicAndSilenceSounds() {
        JuicyFruitsGame game = newGame();
        Music music = Assets.get(Constants.MUSIC);
        // Earlier calls on the music mock are cleared so that the verified play comes from opening
        // the menu.
        clearInvocations(music);
        MenuScreen menu = openMenu(game);
        verify(music).play();

        // Turning music off is stored, stops the music and reports an event with label "ON"; a
        // second click turns music back on.
        click(menu.music);
        assertFalse(Settings.isMusicEnabled());
        verify(music).stop();
        verify(game.handler).event("Button", "Music", "ON");
        click(menu.music);
        assertTrue(Settings.isMusicEnabled());

        click(menu.sound);
        assertFalse(Settings.isSoundEnabled());
        verify(game.handler).event("Button", "Sound", "ON");
        // With sound off, clicking rate must not play the click sound; the sound's earlier calls
        // are cleared first.
        Sound click = Assets.get(Constants.SOUND_CLICK_1);
        clearInvocations(click);
        click(menu.rate);
        verify(click, never()).play();
    }

    @Test
    void rateAndShareGoToTheHandler() {
        JuicyFruitsGame game = newGame();
        MenuScreen menu = openMenu(game);
        click(menu.rate);
        verify(game.handler).rate();
        verify(game.handler).event("Button", "Rate", "");
        click(menu.share);
        verify(game.handler).share();
        verify(game.handler).event("Button", "Share", "");
    }

    @Test
    void leaderboardWalksThroughTheConnectionStates() {
        JuicyFruitsGame game = newGame();
        MenuScreen menu = openMenu(game);
        IGameHandler handler = game.handler;

        // Each leaderboard click takes the next step as the mocked answers change. Without
        // services it shows a message and event and never calls onStart. With services but not
        // started, it calls onStart; started but not connected, it shows a wait message;
        // connected, it sends the event with an empty label. Stubbed answers stay in force, so
        // each step builds on the ones before.
        click(menu.leaderboard);
        verify(handler).showMessage(anyString());
        verify(handler).event("Button", "LeaderBoard", "Not Available GooglePlayServices");
        verify(handler, never()).onStart();

        when(handler.isGooglePlayServicesAvailable()).thenReturn(true);
        click(menu.leaderboard);
        verify(handler).onStart();

        when(handler.isOnStart()).thenReturn(true);
        click(menu.leaderboard);
        verify(handler).showMessage("Wait for connection...");

        when(handler.isOnStarted()).thenReturn(true);
        click(menu.leaderboard);
        verify(handler).event("Button", "LeaderBoard", "");
    }

    @Test
    void playOpensTheMapAndBackOnTheMenuExits() {
        JuicyFruitsGame game = newGame();
        MenuScreen menu = openMenu(game);
        int exits = GameHarness.exits;
        // Escape on the menu exits the game, which GameHarness.exits counts.
        processor.keyDown(Input.Keys.ESCAPE);
        assertEquals(exits + 1, GameHarness.exits);

        click(menu.playButton);
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
    }

    @Test
    void levelMapShowsEachLevelByItsStarsAndKeepsTheCurrentOneInView() {
        JuicyFruitsGame game = newGame();
        // Levels 1 to 7 get level % 4 stars: level 2 gets 2, level 3 gets 3 and level 4 gets 0, so
        // level 4 shows as OPEN. Level 8 has nothing stored and is LOCKED. The current level, 7,
        // is stored under a plain key.
        for (int level = 1; level <= 7; level++) {
            Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("star_" + level), level % 4);
        }
        Settings.getPrefs().putInteger("current_level", 7);
        LevelData.L = null;
        // Level data is read again after being cleared, so the map uses positions from the file.
        LevelData.readLevelData();
        LevelSelectScreen map = new LevelSelectScreen(game);
        game.setScreen(map);

        // Indexed by level number, so 9 slots cover levels up to 8; levels.get(1) holds level 2's
        // position.
        UiLevelElement[] elements = new UiLevelElement[9];
        for (Actor actor : map.panel.getChildren()) {
            if (actor instanceof UiLevelElement) {
                elements[((UiLevelElement) actor).level] = (UiLevelElement) actor;
            }
        }
        assertEquals(UiLevelElement.State.TWO_STAR, elements[2].state);
        assertEquals(UiLevelElement.State.TREE_STAR, elements[3].state);
        assertEquals(UiLevelElement.State.OPEN, elements[4].state);
        assertEquals(UiLevelElement.State.LOCKED, elements[8].state);
        assertEquals(LevelData.L.levels.get(1).x, elements[2].getX());
        assertEquals(LevelData.L.levels.get(1).y, elements[2].getY());
        // A level with stars ends with a TextMessage, a locked level has a single child and the
        // current level has three.
        assertTrue(elements[2].getChildren().peek() instanceof TextMessage);
        assertEquals(1, elements[8].getChildren().size);
        assertEquals(3, elements[7].getChildren().size, "icon, number and arrow");
        // the view's top edge stands 300 above the current level
        float top = map.panel.getHeight() - map.scrollPane.getScrollY();
        assertEquals(LevelData.L.levels.get(6).y + 300, top, 1);

        // After two seconds, clicking locked level 8 stays on the map, while clicking current
        // level 7 opens its game screen.
        frames(game, 2f);
        click(elements[8].background);
        assertSame(map, game.getScreen());
        click(elements[7].background);
        assertInstanceOf(GameScreen.class, game.getScreen());
        assertEquals(7, ((GameScreen) game.getScreen()).levelData.level);

        // A fresh map goes back to the menu on Escape.
        LevelSelectScreen again = new LevelSelectScreen(game);
        game.setScreen(again);
        processor.keyDown(Input.Keys.ESCAPE);
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }
}
