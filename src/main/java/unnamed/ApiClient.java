package unnamed;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceRegistrationResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's service calls used by the push handler, on the Retrofit service of NetworkService, and
 * the secure-device calls (the user's devices, registering one with an SMS code, renaming and
 * logging out a device) on the same Retrofit instance. Secure-device calls run on the I/O
 * scheduler.
 */
public class ApiClient {

    private static final ApiClient SERVICE = new ApiClient();

    public static ApiClient getService() {
        return SERVICE;
    }

    public static ApiClient getInstance() {
        return SERVICE;
    }

    private SecureDeviceServices secureDeviceServices;

    private synchronized SecureDeviceServices devices() {
        if (secureDeviceServices == null) {
            secureDeviceServices = GlobalState.getInstance().getRetrofit().create(SecureDeviceServices.class);
        }
        return secureDeviceServices;
    }

    /** The logged-in user's devices. */
    public Single<DeviceListResponse> getDevices() {
        return devices().getDevices().subscribeOn(Schedulers.io());
    }

    /** Verifies this device with the SMS code ({DeviceName, VerificationCode, UserDeviceId}). */
    public Single<BaseResponse> verifyDevice(JsonObject body) {
        return devices().verifyDevice(body).subscribeOn(Schedulers.io());
    }

    /** Sends the registration SMS code again. */
    public Single<DeviceRegistrationResponse> resendVerificationCode() {
        return devices().resendVerificationCode().subscribeOn(Schedulers.io());
    }

    /** Renames a device ({DeviceName, UserDeviceId}). */
    public Single<BaseResponse> updateDevice(JsonObject body) {
        return devices().updateDevice(body).subscribeOn(Schedulers.io());
    }

    /** Logs a device out and removes it ({UserDeviceId}). */
    public Single<BaseResponse> logoutDevice(JsonObject body) {
        return devices().logoutDevice(body).subscribeOn(Schedulers.io());
    }

    interface SecureDeviceServices {
        @GET("/api/securedevice/devices")
        Single<DeviceListResponse> getDevices();

        @POST("/api/securedevice/verify")
        Single<BaseResponse> verifyDevice(@Body JsonObject body);

        @POST("/api/securedevice/resendcode")
        Single<DeviceRegistrationResponse> resendVerificationCode();

        @POST("/api/securedevice/update")
        Single<BaseResponse> updateDevice(@Body JsonObject body);

        @POST("/api/securedevice/logout")
        Single<BaseResponse> logoutDevice(@Body JsonObject body);
    }

    /**
     * Which content a notification's URL slug stands for (POST /api/contentdetail/forslug).
     */
    public Single<UrlSlugResponse> getUrlSlug(UrlSlugRequest request) {
        return NetworkService.get().generateNotificationUrlSlug(request);
    }
}
