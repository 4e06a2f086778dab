/*
 * Shows a paged row of match cards and turns a tap on a card into a trip to the match detail
 * screen, plus analytics. PagedListAdapter diffs incoming pages with DIFF_CALLBACK.
 * onCreateViewHolder inflates each card and wires its click to handleItemClick and to a fixed
 * sushi-bar event. onBindViewHolder fills the card through MatchViewHolder. handleItemClick skips
 * the match already on screen, then either asks CheckBlackOut for offers (logged-in users) or
 * opens the detail screen directly; both paths end in sendAnalyticsEvent, which reads the layout
 * manager saved in onAttachedToRecyclerView to tell a grid item list from a sushi bar.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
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
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

public class MatchListModuleAdapter extends PagedListAdapter<Products, MatchViewHolder> {

    /**
     * Identity is the CMS content id of the live sport info. An entry with no live sport info on
     * either side never counts as the same item, so the pager treats it as a remove plus an
     * insert.
     */
    public static final DiffUtil.ItemCallback<Products> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Products>() {
                @Override
                public boolean areItemsTheSame(@NonNull Products oldItem, @NonNull Products newItem) {
                    return oldItem.getLiveSportInfo() != null && newItem.getLiveSportInfo() != null
                            && oldItem.getLiveSportInfo().getCmsContentId().equals(newItem.getLiveSportInfo().getCmsContentId());
                }

                @Override
                public boolean areContentsTheSame(@NonNull Products oldItem, @NonNull Products newItem) {
                    // Runs only for pairs that areItemsTheSame accepted, so both sides carry live
                    // sport info here. It compares through LiveSportsItem.equals.
                    return oldItem.getLiveSportInfo().equals(newItem.getLiveSportInfo());
                }
            };

    /**
     * Content id of the match the hosting screen already shows. A tap on a card with this id
     * (compared ignoring case) does nothing; when it is null, no card is skipped.
     */
    private String cmsContentIdOfMatch;
    private Fragment fragment;
    private String categoryName;

    /**
     * Saved on attach and read by sendAnalyticsEvent. It stays null if the adapter was never
     * attached.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Used on a match detail screen, so that the match already open is not opened again from the
     * list.
     */
    public MatchListModuleAdapter(String cmsContentId, String categoryName, Fragment fragment) {
        this(categoryName, fragment);
        this.cmsContentIdOfMatch = cmsContentId;
    }

    public MatchListModuleAdapter(String categoryName, Fragment fragment) {
        super(DIFF_CALLBACK);
        this.fragment = fragment;
        this.categoryName = categoryName;
    }

    @Override
    public int getItemViewType(int position) {
        // Every card uses the same single view type.
        return 1;
    }

    @Override
    @NonNull
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_sports_matches, parent, false);
        // On tablets each card takes 40% of the parent's width. For example, a 1000 px parent
        // gives 400 px cards.
        if (Helper.IsTablet(view.getContext())) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) (parent.getWidth() * 0.40);
            view.setLayoutParams(lp);
        }

        final MatchViewHolder matchViewHolder = new MatchViewHolder(view);
        // The listener is set once per holder. Item and position come from the click itself, so a
        // recycled holder reports its current item.
        matchViewHolder.setItemClickListener((item, position) -> {
            handleItemClick(context, matchViewHolder, item.getLiveSportInfo());

            // Sent in addition to the event from sendAnalyticsEvent, with a fixed label rather
            // than categoryName.
            FirebaseAnalyticsEvents.sendSushiBarClickEvent(context,
                    "sushi/Haftan\u0131n \u00d6ne \u00c7\u0131kan Ma\u00e7lar\u0131",
                    position,
                    item.getLiveSportInfo().getHomeTeamName() + " - " +
                            item.getLiveSportInfo().getAwayTeamName(),
                    PageMapping.PLAYER_LIVE.id);

        });
        return matchViewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored before the super call so that analytics can later check whether the list is a
        // grid.
        layoutManager = recyclerView.getLayoutManager();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        Products item = getItem(position);
        // Entries without live sport info are not bound, and their card is hidden.
        holder.itemView.setVisibility(item.getLiveSportInfo() != null ? View.VISIBLE : View.INVISIBLE);
        if (item.getLiveSportInfo() != null) {
            holder.initializeForMatch(item, true);
        }
    }

    private void handleItemClick(final Context context, final MatchViewHolder matchViewHolder, final LiveSportsItem item) {
        CheckBlackOut checkBlackOut = new CheckBlackOut(context);
        // A null item or the match already shown ends the click with no navigation and no
        // analytics.
        if (item == null || item.getCmsContentId().equalsIgnoreCase(cmsContentIdOfMatch)) {

            return;
        }

        // Logged-in users go through CheckBlackOut first. Its callback supplies the offers, and
        // navigation happens only inside that callback.
        if (Helper.isUserLogin(context)) {
            checkBlackOut.getLiveEventCdnUrl(fragment, item, "PPV", pomn -> {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", item);
                intent.putExtra("TAG_EXTRA_OFFERS", pomn);
                // Uses the offers' recommended catalog, or "entertainment" when no offers came
                // back.
                intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", pomn != null ? pomn.getRecommendedCatalog() : "entertainment");
                context.startActivity(intent, TransitionUtil.getMatchAnimationOptions(
                        context,
                        matchViewHolder.imageViewHomeTeam,
                        matchViewHolder.imageViewAwayTeam,
                        matchViewHolder.textViewHomeTeam,
                        matchViewHolder.textViewAwayTeam,
                        matchViewHolder.textViewDate,
                        matchViewHolder.textViewTime));
                // When the list sits on a match detail screen, that screen is closed after the new
                // one starts, so detail screens do not stack up.
                if (context instanceof MatchDetailActivity) {
                    ((MatchDetailActivity) context).finish();
                }
                sendAnalyticsEvent(context, matchViewHolder, item);
            }, "match_module");

        } else {

            // Guests get no offers extra and always get the "entertainment" catalog.
            Intent intent = new Intent(context, MatchDetailActivity.class);
            intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", item);
            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", "entertainment");

            context.startActivity(intent, TransitionUtil.getMatchAnimationOptions(
                    context,
                    matchViewHolder.imageViewHomeTeam,
                    matchViewHolder.imageViewAwayTeam,
                    matchViewHolder.textViewHomeTeam,
                    matchViewHolder.textViewAwayTeam,
                    matchViewHolder.textViewDate,
                    matchViewHolder.textViewTime));
            sendAnalyticsEvent(context, matchViewHolder, item);
        }
    }

    private void sendAnalyticsEvent(final Context context,
                                    final MatchViewHolder matchViewHolder,
                                    final LiveSportsItem item) {

        // A grid layout manager means an item list. If the adapter was never attached, the code
        // falls back to whether the host is CategoryDetailActivity.
        boolean isItemList = layoutManager == null ? context instanceof CategoryDetailActivity : layoutManager instanceof GridLayoutManager;

        // The section title is set first; the host screen type, if it matches one of the four
        // activities, is added on top of it.
        Category.Builder categoryBuilder = Category.get();
        categoryBuilder.custom(categoryName);

        if (context instanceof HomeActivity) {
            categoryBuilder.home();
        } else if (context instanceof MenuDetailActivity) {
            categoryBuilder.menu();
        } else if (context instanceof CategoryDetailActivity) {
            categoryBuilder.category();
        } else if (context instanceof PackageDetailActivity) {
            categoryBuilder.packages();
        }
        Category category = categoryBuilder.build();

        // The holder's position at the time the event is built, not the position reported by the
        // click.
        int position = matchViewHolder.getAdapterPosition();

        String title = item.getHomeTeamName() + " - " + item.getAwayTeamName();
        String cmsContentID = item.getCmsContentId();
        // The detail page name with the content id in brackets. For example, id 123 gives "<page
        // name>(123)".
        String page = AnalyticsManager.getInstance().getPageName(MatchDetailActivity.class) + "(" + cmsContentID + ")";

        // The same decision picks both the analytics event type and the Firebase event below, so
        // the two always agree.
        Event event = isItemList ?
                Interface.ITEM_LIST.create(category, position, title, page) :
                Interface.SUSHI_BAR.create(category, position, title, page);

        AnalyticsManager.getInstance().sendEvent(event);

        if (isItemList) {
            FirebaseAnalyticsEvents.sendItemListClickEvent(context, null,
                    position, title, PageMapping.PLAYER_LIVE.id);
        } else {
            FirebaseAnalyticsEvents.sendSushiBarClickEvent(context,
                    "sushi/" + categoryName,
                    position,
                    title,
                    PageMapping.PLAYER_LIVE.id);
        }
    }
}
