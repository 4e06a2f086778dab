package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Action;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchFragment;
import com.cyneria.iq.models.ShowCaseData;

import java.util.List;

/**
 * Reports each banner the user pages to on the match-beginning screen (the banner slider of the
 * page), with the banner's place in the list and its title.
 */
public class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final StartingMatchFragment fragment;

    public BannerPageChangeListener(StartingMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.pagerAdapter == null) return;
        List<ShowCaseData> items = fragment.pagerAdapter.mItems;
        if (items == null || items.isEmpty()) return;
        // The pager loops over the banners, so its position wraps around the list.
        int realPosition = position % items.size();
        Category category = Category.get().banner().build();
        AnalyticsManager.getInstance().sendEvent(Interface.SLIDER.create(category, Action.select.name(),
                Integer.valueOf(realPosition), items.get(realPosition).getTitle(), null, null));
    }
}
