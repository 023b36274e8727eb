package com.milefen.mytycoontracker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
