package com.norvino.juicy;

/**
 * Services of the platform the game runs on: analytics, ads, Play Games sign-in and leaderboard,
 * store rating, sharing and short messages to the player.
 */
public interface IGameHandler {
    void screenView(String screenName);

    void event(String category, String action, String label);

    void event(Exception e);

    void showBannerAd();

    void hideBannerAd();

    /**
     * The runner is run once the connection started by onStart() is up; null clears it.
     */
    void setRunner(IRunner runner);

    void exitAdShown(boolean shown);

    void showInterstitialAd();

    void showMessage(String message);

    void rate();

    void share();

    boolean isGooglePlayServicesAvailable();

    /**
     * True once onStart() began connecting.
     */
    boolean isOnStart();

    /**
     * Begins the connection; isOnStart turns true at once and isOnStarted only once it is up, and
     * a runner set before then waits for it.
     */
    void onStart();

    /**
     * True once the connection is up.
     */
    boolean isOnStarted();
}
