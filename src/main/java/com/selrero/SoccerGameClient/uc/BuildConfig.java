package com.selrero.SoccerGameClient.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
