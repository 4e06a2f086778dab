/*
 * Works out a page id and page name for a running screen, given as an activity, a fragment or a
 * class. getPageMapping builds a class path from the hosting activity through each parent fragment
 * down to the fragment itself. It then scans the constants in declaration order and takes the
 * first whose pathTrace equals that path. getPageId and getPageName both start from that match,
 * and for a few page kinds they swap the fixed id or name for data read from the screen object.
 * When isPageLoadOnly is true, constants whose sendPageLoad is false are skipped during the scan.
 */
package com.cyneria.iq.mobil.provider.manager.firebase.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.fragments.MultiProductDetailFragment;
import com.cyneria.iq.fragments.RemoteControllerFragment;
import com.cyneria.iq.fragments.SingleProductDetailFragment;
import com.cyneria.iq.fragments.dialog.ChannelSearchDialog;
import com.cyneria.iq.mobil.LiveHelpActivity;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNew;
import com.cyneria.iq.mobil.landing.LandingPageActivity;
import com.cyneria.iq.mobil.provider.view.disaster.DisasterPageActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.LogoutChildRoomActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.RemoteControllerActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog.ProgramDetailFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.account.AccountFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.childroom.ChildRoomFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments.PackageDetailFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.NotLoggedInListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.contents.PurchasedAndRentListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.watched.WatchedListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite.FavoriteListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.SearchFragment;
import com.cyneria.iq.mobil.provider.view.player.basic.BasicPlayerActivity;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerActivity;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivity;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsFragment;
import com.cyneria.iq.mobil.provider.view.sport.detail.LiveMatchesGroupListFragment;
import com.cyneria.iq.mobil.provider.view.sport.detail.LiveSportsDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchActivity;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchFragment;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.ProfileActivity;
import com.cyneria.iq.mobil.provider.view.web.SssWebActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//When new Activity/Fragment is added, add corresponding enum element and pass correct page name.
// Update pathTrace with related page classes, the complete path to get enum element of that activity/fragment.
// If some enum element does not have pathTrace, it is never resolved from a page object.
public enum PageMapping {
    // GLOBAL & TOP MENU -------------------------------------------------------------------------
    HOME(null, "Ana Sayfa", true, null, HomeActivity.class, MenuDetailFragment.class),
    /**
     * SEARCH, CATEGORY_SEARCH and LIVETV_SEARCH all pass the custom id "SEARCH", so getPageId
     * returns the same id for three different paths while their own name() values stay distinct.
     */
    SEARCH("SEARCH", "Arama", true, null, HomeActivity.class, SearchFragment.class),
    CATEGORY_SEARCH("SEARCH", "Arama", true, null, SearchActivity.class, SearchFragment.class),
    LIVETV_SEARCH("SEARCH", "Arama", true, null, LiveTvChannelsActivity.class, ChannelSearchDialog.class),
    /**
     * ListFragment comes before WatchedListFragment because getPageMapping places parent fragments
     * between the activity and the child, so this path matches only a WatchedListFragment nested
     * inside a ListFragment.
     */
    WATCHED(null, "İzlediklerim", true, null, HomeActivity.class, ListFragment.class, WatchedListFragment.class),
    FAVORITES(null, "Favorilerim", true, null, HomeActivity.class, ListFragment.class, FavoriteListFragment.class),
    /**
     * PURCHASED, RENTED and RECORDED have identical paths, so only extraData tells them apart:
     * getPageMapping compares it with the fragment's getModuleName(), and a module name equal to
     * none of the three yields null.
     */
    PURCHASED(null, "Satın Aldıklarım", true, "SALONLAR/SATIN_ALDIKLARIM", HomeActivity.class, ListFragment.class, PurchasedAndRentListFragment.class),
    RENTED(null, "Kiraladıklarım", true, "SALONLAR/KIRALADIKLARIM", HomeActivity.class, ListFragment.class, PurchasedAndRentListFragment.class),
    RECORDED(null, "Kaydettiklerim", true, "Kaydettiklerim", HomeActivity.class, ListFragment.class, PurchasedAndRentListFragment.class),
    MY_LISTS(null, "Listelerim", true, null, HomeActivity.class, NotLoggedInListFragment.class),
    MY_ACCOUNT(null, "Hesabım", true, null, HomeActivity.class, AccountFragment.class),
    // MAIN ACTIVITY -----------------------------------------------------------------------------
    MENU_DETAIL(null, "MenuDetail", true, null, MenuDetailActivity.class, MenuDetailFragment.class),
    PACKAGE_DETAIL(null, "PackageDetail", true, null, PackageDetailActivity.class, PackageDetailFragment.class),
    /**
     * Only the activity is in this path; getPageId and getPageName then build the real id and name
     * from the CategoryDetailActivity's module, menu and category fields.
     */
    CATEGORY_DETAIL(null, "CategoryDetail", true, null, CategoryDetailActivity.class),
    LIVE_SPORTS(null, "SPOR", true, null, LiveSportsActivity.class, LiveSportsFragment.class),
    LIVE_SPORTS_MATCHES(null, "SPOR/Haftanın Maçları", true, null, LiveSportsDetailActivity.class, LiveMatchesGroupListFragment.class),
    /**
     * Shares pageName and the PackageDetailFragment handling with PACKAGE_DETAIL, but it is
     * matched only when the fragment is hosted by LiveSportsDetailActivity.
     */
    LIVE_SPORTS_PACKAGE_DETAIL(null, "PackageDetail", true, null, LiveSportsDetailActivity.class, PackageDetailFragment.class),
    /**
     * With no classes given, pathTrace is an empty array rather than null. It matches only when
     * the argument is none of Fragment, Activity or Class, because only then is the built path
     * empty. In that case CONTENT_DETAIL is found first, or PARENTAL_CONTROLS_ACTIVATE when
     * isPageLoadOnly excludes the earlier empty-path constants.
     */
    CONTENT_DETAIL(null, "İçerik Detayı", false, null),
    MOVIE_DETAIL(null, "Film Detayı", true, null, ProductDetailActivity.class, SingleProductDetailFragment.class),
    SERIES_DETAIL(null, "Dizi Detayı", true, null, ProductDetailActivity.class, MultiProductDetailFragment.class),
    // PLAYER PAGE -------------------------------------------------------------------------------
    PLAYER_LIVE(null, "Canlı TV Player", true, null, LivePlayerActivity.class),
    PLAYER_VOD(null, "VOD Player", true, null, VodPlayerActivity.class),
    PLAYER_TRAILER(null, "Fragman Player", true, null, BasicPlayerActivity.class),
    // LIVE TV PAGES -----------------------------------------------------------------------------
    LIVETV_CHANNELS(null, "Canlı TV Kanal Listesi", true, null, LiveTvChannelsActivity.class),
    TVGUIDE(null, "Canlı TV Yayın Akışı", true, null, LiveTvChannelsActivity.class, TvGuideDailyProgramListFragment.class),
    /**
     * ProgramDetailFragment must be nested in TvGuideDailyProgramListFragment to match; because
     * sendPageLoad is false, this page is invisible to lookups with isPageLoadOnly true.
     */
    TVGUIDE_DETAIL(null, "Canlı TV Yayın Akış Detayı", false, null, LiveTvChannelsActivity.class, TvGuideDailyProgramListFragment.class, ProgramDetailFragment.class),
    // MATCH DETAIL ------------------------------------------------------------------------------
    MATCH_DETAIL(null, "Maç Detayı", true, null, MatchDetailActivity.class),
    // OTHER PAGES -------------------------------------------------------------------------------
    REMOTE(null,"Sanal Kumanda", true, null, RemoteControllerActivity.class, RemoteControllerFragment.class),
    REMOTE_SETTINGS(null,"Sanal Kumanda Ayarları", true, null, SetTopBoxListPreferencesNew.class),
    LANDING(null, "Landing Page", true, null, LandingPageActivity.class),
    MATCHBEGINS(null, "Maç Başlıyor", true, null, StartingMatchActivity.class, StartingMatchFragment.class),
    DISASTER(null, "Disaster", true, null, DisasterPageActivity.class),
    FAQ(null, "Sıkça Sorulan Sorular", true, null, SssWebActivity.class),
    LIVE_HELP(null, "Canlı Yardım", true, null, LiveHelpActivity.class),
    LEGAL(null, "Legal", false, null),
    // EVENTS ------------------------------------------------------------------------------------
    SHARE(null, "Paylaş", false, null),
    /**
     * LOGIN, FORGOT_PASSWORD and CHANGE_PASSWORD all have the path LoginWebActivity; since the
     * scan stops at the first match, resolving a LoginWebActivity returns LOGIN.
     */
    LOGIN(null, "Giriş Yap", false, null, LoginWebActivity.class),
    LOGINNATIVE(null, "Giriş Yap", false, null, LoginActivity.class),
    /**
     * REGISTER and PACKAGES share the CardSubscribeActivity path, and REGISTER, being declared
     * first, is what resolution returns for it.
     */
    REGISTER(null, "Üye Ol", false, null, CardSubscribeActivity.class),
    FORGOT_PASSWORD(null, "Şifremi Unuttum", false, null, LoginWebActivity.class),
    CHANGE_PASSWORD(null, "Şifre Değiştir", false, null, LoginWebActivity.class),
    PACKAGES(null, "Paket Seçenekleri", false, null, CardSubscribeActivity.class),
    MY_PROFILE(null, "Üyelik Bilgilerim", false, null, ProfileActivity.class),
    MY_PACKAGES(null, "Paketlerim", false, null, MenuDetailActivity.class),
    PARENTAL_CONTROLS_MENU(null, "Çocuk Modu Menü", false, null, HomeActivity.class, ChildRoomFragment.class),
    PARENTAL_CONTROLS_ACTIVATE(null, "Çocuk Modu Etkinleştir", true, null),
    PARENTAL_CONTROLS_EXIT(null, "Çocuk Modu Çıkış", false, null, LogoutChildRoomActivity.class);

    /**
     * id is the custom id when one was given, otherwise the constant's name(); pageName is the
     * fixed name returned when no branch in getPageName overrides it.
     */
    public final String id, pageName;
    /**
     * When false, the constant is skipped by any lookup made with isPageLoadOnly true, as if it
     * had no path.
     */
    public final boolean sendPageLoad;
    /**
     * Read only when the object being resolved is a PurchasedAndRentListFragment, where it must
     * equal the fragment's module name; null for every other constant.
     */
    public final String extraData;
    /**
     * Compared with Arrays.equals, so classes must be identical element by element: a subclass of
     * a listed class, or an extra or missing parent fragment, gives no match.
     */
    public final Class[] pathTrace; //Complete path to get this Activity or Fragment (constructs a custom path from root activity to any fragment/activity)

    PageMapping(String customId, String pageName, boolean sendPageLoad, String extraData, Class... pathTrace) {
        id = customId == null ? name() : customId;// falls back to the enum name
        this.pageName = pageName;
        this.sendPageLoad = sendPageLoad;
        this.extraData = extraData;
        this.pathTrace = pathTrace;
    }

    /**
     * Resolves the mapping, then for five page kinds returns an id taken from the screen's own
     * data. Branches compare ids rather than constants, and each compared id here is an enum name,
     * so only that constant enters the branch. For example, a MenuDetailFragment inside
     * HomeActivity maps to HOME, skips the MENU_DETAIL branch and returns "HOME".
     */
    public static String getPageId(Object objectToCheck, boolean isPageLoadOnly) {
        PageMapping mapping = getPageMapping(objectToCheck, isPageLoadOnly);
        if (mapping == null) {
            return null;
        } else if (mapping.id.equals(MENU_DETAIL.id) && objectToCheck instanceof MenuDetailFragment) {
            // Reached only for a MenuDetailFragment hosted by MenuDetailActivity; returns the
            // package's id in place of "MENU_DETAIL".
            return ((MenuDetailFragment) objectToCheck).getPackageModelData().getId();
        } else if ((mapping.id.equals(PACKAGE_DETAIL.id) || mapping.id.equals(LIVE_SPORTS_PACKAGE_DETAIL.id))
                && objectToCheck instanceof PackageDetailFragment) {// Product Detail (Package Detail) but not for Movie-Series Details
            // Covers both package-detail hosts and returns the id of the fragment's menu category
            // data.
            return ((PackageDetailFragment) objectToCheck).getMenuCategoriesData().getId();
        } else if (mapping.id.equals(CATEGORY_DETAIL.id) && objectToCheck instanceof CategoryDetailActivity) {
            CategoryDetailActivity categoryDetailActivity = (CategoryDetailActivity) objectToCheck;
            // A null module name falls back to HOME.id, which is "HOME" because HOME has no custom
            // id.
            return categoryDetailActivity.getModuleName() != null ? categoryDetailActivity.getModuleName() : HOME.id;
        } else if (mapping.id.equals(LIVETV_CHANNELS.id) && objectToCheck instanceof LiveTvChannelsActivity) {
            LiveTvChannelsActivity liveTvChannelsActivity = (LiveTvChannelsActivity) objectToCheck;
            // Matched only when the activity itself is passed, since a fragment inside it produces
            // a longer path; missing package data gives null, the same result as no mapping.
            return liveTvChannelsActivity.getPackageModelData() != null ? liveTvChannelsActivity.getPackageModelData().getId() : null;
        } else if (mapping.id.equals(LIVE_SPORTS.id) && objectToCheck instanceof LiveSportsFragment) {
            LiveSportsFragment liveSportsFragment = (LiveSportsFragment) objectToCheck;
            // LIVE_SPORTS is reached only from the fragment, because its path is
            // LiveSportsActivity followed by LiveSportsFragment.
            return liveSportsFragment.getMenuListItem() != null ? liveSportsFragment.getMenuListItem().getId() : null;
        } else {
            return mapping.id;
        }
    }

    /**
     * Uses the same branch tests as getPageId and returns titles instead of ids, joined with "/"
     * where several levels exist; if no branch applies, it returns the constant's fixed pageName.
     */
    public static String getPageName(Object objectToCheck, boolean isPageLoadOnly) {
        PageMapping mapping = getPageMapping(objectToCheck, isPageLoadOnly);
        if (mapping == null) {
            return null;
        } else if (mapping.id.equals(MENU_DETAIL.id) && objectToCheck instanceof MenuDetailFragment) {
            return ((MenuDetailFragment) objectToCheck).getPackageModelData().getTitle();
        } else if ((mapping.id.equals(PACKAGE_DETAIL.id) || mapping.id.equals(LIVE_SPORTS_PACKAGE_DETAIL.id))
                && objectToCheck instanceof PackageDetailFragment) {// Product Detail (Package Detail) but not for Movie-Series Details
            PackageDetailFragment packageDetailFragment = (PackageDetailFragment) objectToCheck;
            // A menu title "A" and category title "B" give "A/B".
            return packageDetailFragment.getMenuTitle() + "/" + packageDetailFragment.getMenuCategoriesData().getTitle();
        } else if (mapping.id.equals(CATEGORY_DETAIL.id) && objectToCheck instanceof CategoryDetailActivity) {
            CategoryDetailActivity categoryDetailActivity = (CategoryDetailActivity) objectToCheck;
            // With a null menu title, category "Film" and no subcategory this gives "Ana
            // Sayfa/Film"; with subcategory "Aksiyon" it gives "Ana Sayfa/Film/Aksiyon".
            String moduleName = categoryDetailActivity.getMenuTitle() != null ? categoryDetailActivity.getMenuTitle() : HOME.pageName;
            return categoryDetailActivity.getSubCategoryName() == null ?
                    moduleName + "/" + categoryDetailActivity.getCategoryName() :
                    moduleName + "/" + categoryDetailActivity.getCategoryName() + "/" + categoryDetailActivity.getSubCategoryName();
        } else if (mapping.id.equals(LIVETV_CHANNELS.id) && objectToCheck instanceof LiveTvChannelsActivity) {
            LiveTvChannelsActivity liveTvChannelsActivity = (LiveTvChannelsActivity) objectToCheck;
            return liveTvChannelsActivity.getPackageModelData() != null ? liveTvChannelsActivity.getPackageModelData().getTitle() : null;
        } else if (mapping.id.equals(LIVE_SPORTS.id) && objectToCheck instanceof LiveSportsFragment) {
            LiveSportsFragment liveSportsFragment = (LiveSportsFragment) objectToCheck;
            return liveSportsFragment.getMenuListItem() != null ? liveSportsFragment.getMenuListItem().getTitle() : null;
        } else {
            return mapping.pageName;
        }
    }

    private static PageMapping getPageMapping(Object objectToCheck, boolean isPageLoadOnly) {
        List<Class> classes = new ArrayList<>();
        if (objectToCheck instanceof Fragment) {
            Fragment fragment = (Fragment) objectToCheck;
            // A fragment with no activity has no root for its path, so the lookup ends here with
            // null.
            if (fragment.getActivity() == null) return null;
            classes.add(fragment.getActivity().getClass());
            classes.add(fragment.getClass());
            // parent fragments are inserted right after the activity
            while (fragment.getParentFragment() != null) {
                fragment = fragment.getParentFragment();
                // Inserting each ancestor at index 1 puts the outermost parent next to the
                // activity: fragment C in B in A in activity X starts as [X, C], then becomes [X,
                // B, C], then [X, A, B, C].
                classes.add(1, fragment.getClass());
            }
        } else if (objectToCheck instanceof Activity) {
            // An activity yields a one-element path; any fragments it hosts are not included.
            classes.add(objectToCheck.getClass());
        } else if (objectToCheck instanceof Class) {
            // A Class argument is treated like an instance of that class, which only works for
            // single-element paths such as activity-only pages.
            classes.add((Class) objectToCheck);
        }
        Class[] pathTrace = new Class[classes.size()];
        classes.toArray(pathTrace);


        // values() follows declaration order, so when paths collide, the constant declared
        // earliest wins.
        for (PageMapping type : PageMapping.values()) {
            // A constant matches when its path is equal, it passes the sendPageLoad filter when
            // that filter is requested, and, for a PurchasedAndRentListFragment only, its
            // extraData equals the fragment's module name.
            if (Arrays.equals(type.pathTrace, pathTrace) && (!isPageLoadOnly || type.sendPageLoad)
                    && (!(objectToCheck instanceof PurchasedAndRentListFragment) || ((PurchasedAndRentListFragment) objectToCheck).getModuleName().equals(type.extraData))) {
                return type;
            }
        }
        return null;
    }
}
