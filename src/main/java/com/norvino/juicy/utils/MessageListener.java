package com.norvino.juicy.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Passes only MessageEvents on, with the actor the listener is attached to.
 */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        // Other events are left unhandled, so this listener can sit beside ordinary ones.
        if (!(event instanceof MessageEvent)) {
            return false;
        }
        // getListenerActor is the actor holding this listener, which may differ from the event's
        // target.
        receivedMessage(((MessageEvent) event).getMessage(), event.getListenerActor());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor actor);
}
