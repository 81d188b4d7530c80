package com.norvino.juicy.utils;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * An event that carries one int, such as ToggleButton.ON or ToggleButton.OFF.
 */
public class MessageEvent extends Event {
    /**
     * Final, so every listener reads the value the sender set.
     */
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
