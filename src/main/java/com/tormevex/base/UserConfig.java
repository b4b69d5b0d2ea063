package com.tormevex.base;

/**
 * The build's settings: the app's name and the features it has.
 */
public class UserConfig {
    public static final String APP_NAME = "小游电台";
    /** The app's name in the page statistics. */
    public static final String product = "xiaoyou";
    /** A menu of articles can be kept as a favourite. */
    public static final boolean TATA_MENU_FAVOR_SUPPORT = true;
}
