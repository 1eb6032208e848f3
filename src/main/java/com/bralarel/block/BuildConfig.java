package com.bralarel.block;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
