package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;

/**
 * Receives what a push's URL slug stands for, puts that target into the notification's extras
 * (by type: 0 the slug only, 1 a menu, 2 a sub menu, 3 a menu and module, 4 a live channel,
 * 5 a match, 6 a VOD product id) and posts the notification. A failed lookup opens the URL as a
 * web page.
 */
public class UrlSlugObserver extends InterfaceSingleObserver<UrlSlugResponse> {

    private final Bundle bundle;
    private final Context context;
    private final String message;
    private final SharedPreferences sharedPrefs;

    public UrlSlugObserver(Context observerContext, Bundle bundle, Context context, String message,
                           SharedPreferences sharedPrefs) {
        super(observerContext);
        this.bundle = bundle;
        this.context = context;
        this.message = message;
        this.sharedPrefs = sharedPrefs;
    }

    @Override
    public void onResponse(UrlSlugResponse response, Error error) {
        if (response != null) {
            bundle.putString("SLUG", response.getSlug());
            switch (response.getType()) {
                case 0:
                    break;
                case 1:
                    bundle.putParcelable("MENU_ITEM", response.getMenuItem());
                    break;
                case 2:
                    bundle.putBoolean("IS_SUB_MENU", true);
                    bundle.putParcelable("MENU_ITEM", response.getMenuItem());
                    break;
                case 3:
                    bundle.putParcelable("MENU_ITEM", response.getMenuItem());
                    bundle.putParcelable("MODULE_ITEM", response.getModuleItem());
                    break;
                case 4:
                    bundle.putParcelable("LIVE_ITEM", response.getChannelDetail());
                    break;
                case 5:
                    bundle.putParcelable("MATCH_ITEM", response.getMatchDetail());
                    break;
                case 6:
                    bundle.putString("VOD_ITEM_ID", response.getVodDetail().getProduct().getProductId());
                    break;
                default:
                    return;
            }
            NotificationHelper.showNotification(context, message, sharedPrefs, bundle);
        } else if (error != null) {
            bundle.putBoolean("EXTRA_IS_WEB_URL", true);
            NotificationHelper.showNotification(context, message, sharedPrefs, bundle);
        }
    }
}
