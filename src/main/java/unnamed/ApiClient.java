package unnamed;

import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;

import io.reactivex.Single;

/**
 * The app's service calls used by the push handler, on the Retrofit service of NetworkService.
 */
public class ApiClient {

    private static final ApiClient SERVICE = new ApiClient();

    public static ApiClient getService() {
        return SERVICE;
    }

    /**
     * Which content a notification's URL slug stands for (POST /api/contentdetail/forslug).
     */
    public Single<UrlSlugResponse> getUrlSlug(UrlSlugRequest request) {
        return NetworkService.get().generateNotificationUrlSlug(request);
    }
}
