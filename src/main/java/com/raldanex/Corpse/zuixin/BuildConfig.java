package com.raldanex.Corpse.zuixin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
