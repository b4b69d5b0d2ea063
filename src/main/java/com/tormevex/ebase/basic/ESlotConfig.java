package com.tormevex.ebase.basic;

/**
 * The ad slot keys asked for.
 */
public class ESlotConfig {
    public static final String CATEGORY_SLOT_KEY = "listen_category";
}
