package com.norvino.juicy;

/**
 * A piece of work the platform handler runs later, for example once its leaderboard connection is
 * up.
 */
public interface IRunner {
    /**
     * Takes no arguments and returns nothing, so any state it needs must be captured.
     */
    void run();
}
