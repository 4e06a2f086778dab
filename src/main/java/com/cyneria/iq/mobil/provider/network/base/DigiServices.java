/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Each method maps to one GET or POST
 * path: its @Body argument is serialized by the configured converter, its @Path arguments are
 * filled into the URL, and the reply arrives as an RxJava Single that emits one parsed model or an
 * error. Because every path starts with "/", Retrofit resolves it against the host of the base URL
 * and drops any path segment that base URL carries. A request runs only when its Single is
 * subscribed, and each subscription issues a new request.
 */
package com.cyneria.iq.mobil.provider.network.base;

import com.cyneria.iq.mobil.provider.network.model.request.BlackOutRequest;
import com.cyneria.iq.mobil.provider.network.model.request.ContinueWatchingRequest;
import com.cyneria.iq.mobil.provider.network.model.request.DailyTvGuideModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.DeleteContentsRequest;
import com.cyneria.iq.mobil.provider.network.model.request.FavoriteModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.LiveChannelsModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.LiveSportsRequest;
import com.cyneria.iq.mobil.provider.network.model.request.MenuDetailRequest;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.TicketModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.TvGuideDetailModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.UrlSlugRequest;
import com.cyneria.iq.mobil.provider.network.model.request.content.ModuleContentRequest;
import com.cyneria.iq.mobil.provider.network.model.request.search.ProductListRequest;
import com.cyneria.iq.mobil.provider.network.model.request.search.ProductSearchRequest;
import com.cyneria.iq.mobil.provider.network.model.response.ContinueWatchingResponse;
import com.cyneria.iq.mobil.provider.network.model.response.FeaturedCategoryResponse;
import com.cyneria.iq.mobil.provider.network.model.response.LinkListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.SortingListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.StartModeResponse;
import com.cyneria.iq.mobil.provider.network.model.response.UrlSlugResponse;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuNewResponse;
import com.cyneria.iq.mobil.provider.network.model.response.content.ModuleContentResponse;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.cyneria.iq.mobil.provider.network.model.response.search.ProductListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.search.ProductSearchResponse;
import com.cyneria.iq.models.AboutInfoModel;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.BlackOutResponseModel;
import com.cyneria.iq.models.CdnLiveSportResponseData;
import com.cyneria.iq.models.ChildLockPinCodeModel;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.ContentTicketModel;
import com.cyneria.iq.models.CreateBlackoutDataModel;
import com.cyneria.iq.models.DailySportRequest;
import com.cyneria.iq.models.DailySportResponseData;
import com.cyneria.iq.models.EntitlementDataModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LiveChannelsModel;
import com.cyneria.iq.models.LiveHelpModel;
import com.cyneria.iq.models.LiveSportCdnRequest;
import com.cyneria.iq.models.LiveSportDataModel;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.models.MenuCategoriesData;
import com.cyneria.iq.models.OimUrlModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.ShowCaseModel;
import com.cyneria.iq.models.SssModel;
import com.cyneria.iq.models.TicketDataObject;
import com.cyneria.iq.models.TicketDtoModel;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.models.UserRatingObject;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.cyneria.iq.models.VerifyChildPinCodeModel;
import com.cyneria.iq.models.product.ProductDetailRequest;
import com.cyneria.iq.models.sessionexchange.SessionExchangeRequest;
import com.cyneria.iq.models.sessionexchange.SessionExchangeResponse;
import com.cyneria.iq.models.setrating.RatingValueRequest;
import com.cyneria.iq.models.setrating.RatingValueResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit definition of the backend API.
 */
public interface DigiServices {

    /**
     * Takes an untyped Object body, so any value the converter can serialize is accepted; the
     * reply is parsed as InitialDataModel.
     */
    @POST("/api/init2")
    Single<InitialDataModel> init(@Body Object object);

    /**
     * The login body is a raw Gson JsonObject, so its field names are set by the caller rather
     * than by a request class.
     */
    @POST("/api/login2")
    Single<LoginDataModel> login(@Body JsonObject object);

    @POST("/api/sessionexchangebyauthcode")
    Single<SessionExchangeResponse> sessionExchange(@Body SessionExchangeRequest request);

    /**
     * Logout is a GET with no arguments, yet its reply is parsed into the same LoginDataModel type
     * as login.
     */
    @GET("/api/logout")
    Single<LoginDataModel> logout();

    @GET("/api/v2/getmainmenu")
    Single<MenuCategoriesData> getMainMenu();

    @GET("/api/v2/menunew")
    Single<MenuNewResponse> getMenuNew();

    /**
     * The channelId string replaces the {channelId} segment; Retrofit URL-encodes it, so an id
     * containing "/" does not add a path level.
     */
    @GET("/api/v2/live/channels/{channelId}/cdn")
    Single<ContentCdnModel> getLiveChannelCdnUrl(
            @Path("channelId") String channelId
    );

    /**
     * Both ids fill their own segments; this call, the channel call and the VOD CDN call all
     * return ContentCdnModel.
     */
    @GET("/api/v2/live/events/{eventId}/usages/{usageSpecId}/cdn")
    Single<ContentCdnModel> getLiveEventCdnUrl(
            @Path("eventId") String eventId,
            @Path("usageSpecId") String usageSpecId
    );

    @GET("/api/v2/vod/contents/{contentId}/usages/{usageSpecId}/assets/{assetId}/cdn")
    Single<ContentCdnModel> getVodCdnUrl(
            @Path("contentId") String contentId,
            @Path("usageSpecId") String usageSpecId,
            @Path("assetId") String assetId
    );

    /**
     * The ticket endpoints for channels, events and VOD all take a raw JsonObject and return
     * ContentTicketModel, differing only in path.
     */
    @POST("/api/v2/live/channels/ticket")
    Single<ContentTicketModel> getLiveTVCdnTicket(@Body JsonObject object);

    @POST("/api/v2/live/events/ticket")
    Single<ContentTicketModel> getLiveEventCdnTicket(@Body JsonObject object);

    @POST("/api/v2/vod/contents/ticket")
    Single<ContentTicketModel> getVodCdnTicket(@Body JsonObject object);

    /**
     * getShowCase takes a raw JsonObject, while getShowCaseByCategoryId posts a typed
     * MenuDetailRequest to another path; both return ShowCaseModel.
     */
    @POST("/api/getshowcasenew")
    Single<ShowCaseModel> getShowCase(@Body JsonObject object);

    @POST("/api/getshowcasebyid")
    Single<ShowCaseModel> getShowCaseByCategoryId(@Body MenuDetailRequest object);

    @POST("/api/getproductsbycategoryid")
    Single<ProductModelNew> getProductsByCategoryId(@Body ProductModelRequest object);

    /**
     * Both product detail calls post the same ProductDetailRequest; only the path differs between
     * this v2 endpoint and the one for the next item.
     */
    @POST("/api/v2/getproductdetails")
    Single<ProductDetailModel> getProductDetails(@Body ProductDetailRequest object);

    @POST("/api/getproductdetailsfornext")
    Single<ProductDetailModel> getProductDetailsForNext(@Body ProductDetailRequest object);

    @GET("/api/getproductssortinglist")
    Single<SortingListResponse> getSortingList();

    @POST("/api/getfeaturedcategoriesbyid")
    Single<FeaturedCategoryResponse> getFeaturedCategoriesById(@Body MenuDetailRequest object);

    @POST("/api/setrating")
    Single<RatingValueResponse> setRating(@Body RatingValueRequest object);

    @POST("/api/membercontentaction/getuserrating")
    Single<UserRatingObject> getUserRating(@Body JsonObject object);

    @GET("/api/getoimurl")
    Single<OimUrlModel> getOimUrl();

    @POST("/api/getsssurl")
    Single<SssModel> getSssUrl();

    @GET("/api/account/liveChatUrl")
    Single<LiveHelpModel> getLiveHelpUrl();

    /**
     * Favorites, category listings and the GET follow-me history all return ProductModelNew, so
     * one parsing model serves all three.
     */
    @POST("/api/getfavoriteproducts")
    Single<ProductModelNew> getFavoriteProducts(@Body FavoriteModelRequest object);

    @GET("/api/getfollowmehistory")
    Single<ProductModelNew> getWatchedList();

    @POST("/api/createblackoutrequest")
    Single<CreateBlackoutDataModel> createBlackoutRequest(@Body JsonObject object);

    @POST("/api/getlivetvchannels")
    Single<LiveChannelsModel> getLiveTvChannels(@Body LiveChannelsModelRequest object);

    @POST("/api/getdailytvguide")
    Single<TvGuideModel> getDailyTvGuide(@Body DailyTvGuideModelRequest object);

    @POST("/api/gettvguidedetails")
    Single<ProgrammeDetailObject> getTvGuideDetail(@Body TvGuideDetailModelRequest object);

    @POST("/api/getlivesports")
    Single<LiveSportDataModel> getLiveSports(@Body JsonObject object);

    /**
     * Unlike the other raw bodies here, this one is an org.json JSONObject rather than a Gson
     * JsonObject, so how it is serialized depends on the converter in use.
     */
    @POST("/api/createticket")
    Single<TicketDataObject> createticket(@Body JSONObject object);

    @GET("/api/getchildlockpincode")
    Single<ChildLockPinCodeModel> getChildLockPinCode();

    @POST("/api/verifychildpincode")
    Single<VerifyChildPinCodeModel> verifyChildPinCode(@Body JsonObject object);

    @POST("/api/contentdetail/forslug")
    Single<UrlSlugResponse> generateNotificationUrlSlug(@Body UrlSlugRequest object);

    @POST("/api/getmodulecontent")
    Single<ModuleContentResponse> getModuleContent(@Body ModuleContentRequest moduleContentRequest);

    @GET("/api/getstartmode")
    Single<StartModeResponse> getStartMode();

    @POST("/api/content/continuewatching/list")
    Single<ContinueWatchingResponse> getContinueWatchingList(@Body ContinueWatchingRequest request);

    /**
     * Removes contents from a list and returns only the generic BasicResponseModel, with no
     * updated list in the reply.
     */
    @POST("/api/removecontentsfromcontentlist")
    Single<BasicResponseModel> deleteContentsFromList(@Body DeleteContentsRequest request);

    /**
     * The create, activate and cancel blackout calls for match beginnings take the same
     * BlackOutRequest body and return BlackOutResponseModel; this interface does not enforce any
     * order between them.
     */
    @POST("/api/matchbegins/blackout/createrequest")
    Single<BlackOutResponseModel> createrequest(@Body BlackOutRequest object);

    @POST("/api/matchbegins/blackout/activate")
    Single<BlackOutResponseModel> activateBlackoutMatchBeginning(@Body BlackOutRequest request);

    @POST("/api/matchbegins/blackout/cancel")
    Single<BlackOutResponseModel> cancelBlackoutRequestForMatchBeginning(@Body BlackOutRequest request);

    @GET("/api/GetUserProfileLinks")
    Single<LinkListResponse> getUserProfileLinks();

    /**
     * Match-beginning live sports use their own ticket, daily and CDN endpoints with typed bodies,
     * separate from the generic live event ticket and CDN calls above.
     */
    @POST("/api/matchbegins/livesports/ticket")
    Single<TicketDtoModel> getTicketLiveSport(@Body TicketModelRequest object);

    @POST("/api/matchbegins/livesports/getdaily")
    Single<DailySportResponseData> getLiveSportDaily(
            @Body DailySportRequest object
    );

    @POST("/api/matchbegins/livesports/cdn")
    Single<CdnLiveSportResponseData> getCdnLiveSport(@Body LiveSportCdnRequest object);

    /**
     * The weekly list and the grouped list post the same LiveSportsRequest, while the detail call
     * takes a raw JsonObject; all three return LiveSportsResponse.
     */
    @POST("/api/livesportslist")
    Single<LiveSportsResponse> getLiveSportsForWeeklyModule(@Body LiveSportsRequest request);

    @POST("/api/LiveSportDetail")
    Single<LiveSportsResponse> getLiveSportDetail(@Body JsonObject object);

    /**
     * Returns the same SortingListResponse type as the product sorting list, from a separate GET
     * path.
     */
    @GET("/api/LiveSportsSortingList")
    Single<SortingListResponse> getLiveSportsSortingList();

    @POST("/api/LiveSportsListWithGroup")
    Single<LiveSportsResponse> getLiveSportsWithGroup(@Body LiveSportsRequest request);

    /**
     * Search and list use the "2"-suffixed content paths, each with its own typed request and
     * response model.
     */
    @POST("/api/content/search2")
    Single<ProductSearchResponse> searchProducts(@Body ProductSearchRequest request);

    @POST("/api/content/list2")
    Single<ProductListResponse> listProducts(@Body ProductListRequest request);

    /**
     * The preferred watching option is read by GET and written back by posting the same
     * UserVideoPreferredModel type; the setter answers with BasicResponseModel.
     */
    @GET("/api/membercontentaction/getuserpreferredwatchingoption")
    Single<UserVideoPreferredModel> getUserPreferredWatchingOption();

    @POST("/api/membercontentaction/setuserpreferredwatchingoption")
    Single<BasicResponseModel> setUserPreferredWatchingOption(@Body UserVideoPreferredModel userVideoPreferredModel);

    @POST("/api/account/getaboutus")
    Single<AboutInfoModel> getAboutInfo();

    /**
     * Checks the entitlement for the next episode of the playing series.
     *
     * @param jsonObject object
     * @return type of {@link EntitlementDataModel} and rxjava2 single
     */
    @POST("/api/checkentitlementfornext")
    Single<EntitlementDataModel> checkEntitlementForNextEpisode(@Body JsonObject jsonObject);

}
