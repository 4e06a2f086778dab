package unnamed;

import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;

/**
 * Analytics events of the offline screens.
 */
public final class AnalyticsEvent {

    /** The downloads list was opened in offline mode, where it can be edited. */
    public static final Event ENABLE_EDITABLE_LIST = new Event(new Category("offline/downloads"), "open", new Label("editable list"));

    private AnalyticsEvent() {
    }
}
