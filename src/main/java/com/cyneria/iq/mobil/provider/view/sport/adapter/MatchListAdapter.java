/*
 * Adapter for live sports match rows built on BaseRecyclerListViewAdapter. getViewHolder inflates
 * a row, narrows it on tablets and installs the click listener; bindItemView fills or clears the
 * holder. Attach and detach track the current RecyclerView and layout manager. findHolder uses
 * them to reach the tapped row's views, and sendAnalyticsEvent uses them to choose item-list or
 * sushi-bar reporting. A logged-in tap first asks CheckBlackOut for the live event and opens
 * MatchDetailActivity with the returned offers; a logged-out tap opens it directly with the
 * entertainment catalog.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.facebook.FacebookSdk;

public class MatchListAdapter extends BaseRecyclerListViewAdapter<LiveSportsItem, MatchViewHolder> {

    private String title;
    private boolean isDayGroup;
    private Fragment fragment;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    public MatchListAdapter(Fragment fragment, String title, boolean isDayGroup) {
        this.title = title;
        this.fragment = fragment;
        this.isDayGroup = isDayGroup;
    }

    @Override
    public MatchViewHolder getViewHolder(ViewGroup parent) {

        Context context = parent.getContext();

        boolean isGridLayout = layoutManager instanceof GridLayoutManager;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sports_matches, parent, false);
        // On tablets the row width becomes the screen width minus 60 percent of it, with integer
        // division done first. For 1280 px, 1280 / 100 = 12, times 60 is 720, which gives 560 px
        // rather than an exact 512.
        if(Helper.IsTablet(parent.getContext())){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The metrics come from the application context's window manager, so the width is that
            // of the default display, not of the parent view.
            WindowManager wm = (WindowManager) FacebookSdk.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int roundingsizeHorizontal = width - width / 100 * 60;

            // Inflating with the parent and attachToRoot false gives the view layout params
            // generated by the parent, so fl is not null here.
            ViewGroup.LayoutParams fl = view.getLayoutParams();
            fl.width = roundingsizeHorizontal;
            view.setLayoutParams(fl);
        }

        MatchViewHolder createdHolder = new MatchViewHolder(view);

        // The adapter keeps a single click listener, and it is replaced for every holder created.
        // It looks up the tapped position's holder for the transition views and the analytics
        // position.
        setItemClickListener(new ItemClickListener<LiveSportsItem>() {
            @Override
            public void onItemClicked(int position, LiveSportsItem liveSportsItem) {
                // Prefers the holder now showing this position, so the shared-element views belong
                // to the tapped row. Falls back to the holder created with this listener.
                MatchViewHolder viewHolder = findHolder(position, createdHolder);
                if (Helper.isUserLogin(context)) {
                    // Only onShowOfferPage is handled here, so the detail screen opens only when
                    // CheckBlackOut calls it back.
                    new CheckBlackOut(context).getLiveEventCdnUrl(fragment, liveSportsItem, "PPV", new CheckBlackOut.LiveEventListener() {
                        @Override
                        public void onShowOfferPage(ProductOfferModelNew offers) {
                            Intent intent = new Intent(context, MatchDetailActivity.class);
                            intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", liveSportsItem);
                            intent.putExtra("TAG_EXTRA_OFFERS", offers);
                            // Null offers fall back to the entertainment catalog name.
                            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", offers != null ? offers.getRecommendedCatalog() : "entertainment");
                            context.startActivity(intent, TransitionUtil.getMatchAnimationOptions(context, viewHolder.imageViewHomeTeam, viewHolder.imageViewAwayTeam, viewHolder.textViewHomeTeam, viewHolder.textViewAwayTeam, viewHolder.textViewDate, viewHolder.textViewTime));
                            // Opening a match from inside a match detail screen finishes that
                            // screen after starting the new one, so detail screens replace each
                            // other rather than stacking.
                            if (context instanceof MatchDetailActivity)
                                ((MatchDetailActivity) context).finish();
                            sendAnalyticsEvent(context, viewHolder, liveSportsItem, MatchDetailActivity.class);
                        }
                    }, "match_list");
                } else {
                    // Logged-out users skip the blackout lookup and get no offers extra.
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", liveSportsItem);
                    intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", "entertainment");
                    context.startActivity(intent, TransitionUtil.getMatchAnimationOptions(context, viewHolder.imageViewHomeTeam, viewHolder.imageViewAwayTeam, viewHolder.textViewHomeTeam, viewHolder.textViewAwayTeam, viewHolder.textViewDate, viewHolder.textViewTime));
                    sendAnalyticsEvent(context, viewHolder, liveSportsItem, MatchDetailActivity.class);
                }
            }
        });

        return createdHolder;
    }

    private MatchViewHolder findHolder(int position, MatchViewHolder fallback) {
        // findViewHolderForAdapterPosition returns null when the position is not laid out or while
        // adapter updates are pending. A detached adapter also yields null, and the fallback is
        // used in all these cases.
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof MatchViewHolder ? (MatchViewHolder) holder : fallback;
    }

    @Override
    public void bindItemView(LiveSportsItem item, MatchViewHolder holder) {
        // A null item is cleared through holder.clear, so a recycled row does not show stale data.
        if (item == null) {
            holder.clear();
        } else {
            holder.initializeSportItem(item, isDayGroup);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        layoutManager = recyclerView.getLayoutManager();
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        layoutManager = null;
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void sendAnalyticsEvent(Context context, MatchViewHolder viewHolder, LiveSportsItem item, Class activityClass) {

        // While the adapter is attached, a grid layout means item-list reporting. When it is
        // detached, being shown inside CategoryDetailActivity decides instead.
        boolean isItemList = null == layoutManager ? (context instanceof CategoryDetailActivity) : (layoutManager instanceof GridLayoutManager);

        Category.Builder builder = Category.get();
        builder.custom(title);
        // At most one location is added, chosen by the first matching activity type; any other
        // context keeps just the custom title.
        if (context instanceof HomeActivity) {
            builder.home();
        } else if (context instanceof MenuDetailActivity) {
            builder.menu();
        } else if (context instanceof CategoryDetailActivity) {
            builder.category();
        } else if (context instanceof PackageDetailActivity) {
            builder.packages();
        }

        Category category = builder.build();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is not bound to a
        // current position, and that value is then reported.
        int position = viewHolder.getAdapterPosition();
        // This local title shadows the adapter's title field, which only feeds the custom category
        // above; the event title is home and away names joined by " - ".
        String title = item.getHomeTeamName() + " - " + item.getAwayTeamName();
        String id = item.getCmsContentId();
        // The content id is appended in parentheses: a page name P and id 42 give P(42).
        String pageName = AnalyticsManager.getInstance().getPageName(activityClass) + "(" + id + ")";

        Interface anInterface = isItemList ? Interface.ITEM_LIST : Interface.SUSHI_BAR;
        Event event = anInterface.create(category, Integer.valueOf(position), title, pageName);
        AnalyticsManager.getInstance().sendEvent(event);

        // Firebase receives the same position and title as an item-list or sushi-bar click,
        // matching the interface chosen above.
        if (isItemList) {
            FirebaseAnalyticsEvents.sendItemListClickEvent(context, null, position, title, PageMapping.PLAYER_LIVE.id);
        } else {
            FirebaseAnalyticsEvents.sendSushiBarClickEvent(context, null, position, title, PageMapping.PLAYER_LIVE.id);
        }
    }
}
