/*
 * String keys for notification extras. A key is its string value, not the constant name, so
 * EXTRA_CHANNEL_ITEM is stored under "LIVE_ITEM", and a changed value no longer matches data
 * stored under the old one.
 */
package com.cyneria.iq.mobil.provider.common;

public class NotificationConstants {
    public static final String EXTRA_SLUG = "SLUG";
    public static final String EXTRA_VOD_ITEM_ID = "VOD_ITEM_ID";
    public static final String EXTRA_IS_SUB_MENU = "IS_SUB_MENU";
    public static final String EXTRA_IS_WEB_URL = "EXTRA_IS_WEB_URL";

    public static final String EXTRA_MODULE_ITEM = "MODULE_ITEM";
    public static final String EXTRA_MENU_ITEM = "MENU_ITEM";
    public static final String EXTRA_CHANNEL_ITEM = "LIVE_ITEM";
    public static final String EXTRA_MATCH_ITEM = "MATCH_ITEM";

}
