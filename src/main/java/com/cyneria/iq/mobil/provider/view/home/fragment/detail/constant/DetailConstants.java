/*
 * Holds the string keys under which the detail screens put and read Intent extras and fragment
 * arguments. The pager adapter and fragments here write and read TAG_EXTRA_PACKAGE_NAME,
 * TAG_EXTRA_MENU_ITEM, TAG_EXTRA_PACKAGE_ID and the category keys through these names.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constant keys used by the detail flows
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DetailConstants {
    /**
     * Fields of an annotation interface are implicitly public static final, so each key is a
     * compile-time constant that is inlined where it is used.
     */
    String TAG_EXTRA_SUB_CATEGORY_NAME = "TAG_EXTRA_SUB_CATEGORY_NAME";
    String TAG_EXTRA_CATEGORY_NAME = "TAG_EXTRA_CATEGORY_NAME";

    String TAG_EXTRA_OFFERS = "TAG_EXTRA_OFFERS";
    String TAG_EXTRA_OFFERS_FOR_PRODUCT = "TAG_EXTRA_OFFERS_FOR_PRODUCT";
    String TAG_EXTRA_CATEGORY_ID = "TAG_EXTRA_CATEGORY_ID";
    String TAG_EXTRA_PACKAGE_ID = "TAG_EXTRA_PACKAGE_ID";
    String TAG_EXTRA_MEDIA_ID = "TAG_EXTRA_MEDIA_ID";
    String TAG_EXTRA_MEDIA_NAME = "TAG_EXTRA_MEDIA_NAME";
    String TAG_EXTRA_PACKAGE_NAME = "TAG_EXTRA_PACKAGE_NAME";
    String TAG_EXTRA_OFFER = "TAG_EXTRA_OFFER";

    String TAG_EXTRA_MENU_ITEM = "TAG_EXTRA_MENU_ITEM";
    String TAG_EXTRA_SUB_MENU_ITEM_POS = "TAG_EXTRA_SUB_MENU_ITEM_POS";
    String TAG_EXTRA_LIVE_MATCH_ITEM = "TAG_EXTRA_LIVE_MATCH_ITEM";
    String TAG_OTT_PACKAGES_CATALOG_NAME = "TAG_OTT_PACKAGES_CATALOG_NAME";
    String TAG_EXTRA_POSTER = "TAG_EXTRA_POSTER";
    String TAG_CONTENT_NO_MESSAGE = "TAG_CONTENT_NO_MESSAGE";

    String TAG_IS_LIVE = "TAG_IS_LIVE";
    /**
     * Its value differs from its name, so sender and receiver must both use this constant rather
     * than typing the name as a literal.
     */
    String TAG_MATCH_CONTENT_ID = "CMS_CONTENT_ID";
}
