/*
 * Table of trackable pages: each constant pairs the label sent as a screen name with the exact
 * class path, outermost first, that getPageName must produce for it. A one-class path matches an
 * activity alone, while two classes match an activity hosting that fragment directly;
 * ProductDetailActivity therefore reports PRODUCT_DETAIL itself, FILM_DETAIL for a hosted
 * SingleProductDetailFragment and SERIES_DETAIL for a hosted MultiProductDetailFragment. Pages
 * reached through deeper fragment nesting, or not listed, are not logged. Labels serve as map
 * keys, so each must be unique, and paths should differ because the lookup scans a HashMap in no
 * fixed order.
 */
package com.cyneria.iq.mobil.provider.manager.analytics;

import com.cyneria.iq.fragments.MultiProductDetailFragment;
import com.cyneria.iq.fragments.SingleProductDetailFragment;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.LiveTvChannelsFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog.ProgramDetailFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.account.AccountFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.SearchFragment;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;

public enum PageMapping {

    HOME_MAIN("Ana Sayfa", HomeActivity.class, MenuDetailFragment.class),
    HOME_SEARCH("Arama", HomeActivity.class, SearchFragment.class),
    HOME_LIST("Listelerim", HomeActivity.class, ListFragment.class),
    HOME_ACCOUNT("Hesabım", HomeActivity.class, AccountFragment.class),

    LOGIN("Giriş Yap", LoginWebActivity.class),
    CARD_SUBSCRIBE("Üye Ol", CardSubscribeActivity.class),

    PRODUCT_DETAIL("Ürün Detayı", ProductDetailActivity.class),
    FILM_DETAIL("Film Detayı", ProductDetailActivity.class, SingleProductDetailFragment.class),
    SERIES_DETAIL("Dizi Detayı", ProductDetailActivity.class, MultiProductDetailFragment.class),

    MENU_DETAIL("Menü Detayı", MenuDetailActivity.class),
    PACKAGE_DETAIL("Paket Detayı", PackageDetailActivity.class),
    CATEGORY_DETAIL("Kategori Detayı", CategoryDetailActivity.class),

    LIVE_TV_PLAYER("Canlı Yayın Player", LivePlayerActivity.class),
    LIVE_TV_CHANNELS("Canlı Tv Kanal Listesi", LiveTvChannelsActivity.class, LiveTvChannelsFragment.class),
    DAILY_PROGRAMS("Canlı Tv Program Listesi", LiveTvChannelsActivity.class, TvGuideDailyProgramListFragment.class),
    PROGRAM_DETAIL("Canlı Tv Program Detayı", LiveTvChannelsActivity.class, ProgramDetailFragment.class);

    /**
     * The text reported as the screen name for this page.
     */
    public final String label;
    /**
     * Activity first, then any enclosing fragments, then the page fragment; compared whole with
     * Arrays.equals.
     */
    public final Class[] pathTrace;

    PageMapping(String label, Class... pathTrace) {
        this.label = label;
        this.pathTrace = pathTrace;
    }
}
