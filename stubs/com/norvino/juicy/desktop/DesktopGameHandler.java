package com.norvino.juicy.desktop;

import com.norvino.juicy.IGameHandler;
import com.norvino.juicy.IRunner;

/**
 * Stand-in, not the real services: on the desktop there are no ads, analytics, Play Games sign-in
 * and leaderboard, store rating or sharing, which the phone build talks to. This handler prints
 * each call with its arguments on stdout. It answers that Play services are available, and its
 * onStart() marks the connection as started and connected and runs the stored runner, as the real
 * connection callback would.
 */
public class DesktopGameHandler implements IGameHandler {
    private IRunner runner;
    private boolean started;
    private boolean connected;

    private void log(String call) {
        System.out.println("[handler] " + call);
    }

    @Override
    public void screenView(String screenName) {
        log("screenView(" + screenName + ")");
    }

    @Override
    public void event(String category, String action, String label) {
        log("event(" + category + ", " + action + ", " + label + ")");
    }

    @Override
    public void event(Exception e) {
        log("event(" + e + ")");
    }

    @Override
    public void showBannerAd() {
        log("showBannerAd()");
    }

    @Override
    public void hideBannerAd() {
        log("hideBannerAd()");
    }

    @Override
    public void setRunner(IRunner runner) {
        log("setRunner(" + runner + ")");
        this.runner = runner;
    }

    @Override
    public void exitAdShown(boolean shown) {
        log("exitAdShown(" + shown + ")");
    }

    @Override
    public void showInterstitialAd() {
        log("showInterstitialAd()");
    }

    @Override
    public void showMessage(String message) {
        log("showMessage(" + message + ")");
    }

    @Override
    public void rate() {
        log("rate()");
    }

    @Override
    public void share() {
        log("share()");
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        log("isGooglePlayServicesAvailable()");
        return true;
    }

    @Override
    public boolean isOnStart() {
        return started;
    }

    @Override
    public void onStart() {
        log("onStart()");
        started = true;
        connected = true;
        if (runner != null) {
            runner.run();
        }
    }

    @Override
    public boolean isOnStarted() {
        return connected;
    }
}
