/*
 * Wraps the app's product, favourites, playback, PVR, DRM and order services: each method builds a
 * request body from its arguments and queues one Volley request through VolleyRequestApplication.
 * Two static methods, getVodCdnUrl and getVodCdnTicket, instead subscribe to NetworkService on the
 * io scheduler and observe on the main thread. Results come back through one of the
 * ProductsFetcherCallBack interfaces. Many listeners read errCode from the parsed model, passing
 * the model or its products on "OK" and the server message to onError otherwise, while transport
 * failures reach onError with Volley's message or a fixed text. Several handlers log the user out
 * on "NEEDAUTH". Instance methods write mContext and, in some cases, mPage, mPageCount, catId and
 * mItems, and listeners that read these fields see the values of the latest call on the same
 * instance; the static methods use no instance state.
 */
package com.cyneria.iq.mobil.products;

import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.ContentTicketModel;
import com.cyneria.iq.models.EntitlementDataModel;
import com.cyneria.iq.models.ProductFavouriteModel;
import com.cyneria.iq.models.ProductTotalCountObject;
import com.cyneria.iq.models.Trailer;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.LiveSportDataModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.ProductOfferModel;
import com.cyneria.iq.models.ProductOfferOthersModel;
import com.cyneria.iq.models.ProductReleaseModel;
import com.cyneria.iq.models.SmsVerificationModel;
import com.cyneria.iq.models.VodDataModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.JsonObjectRequest;
import com.cyneria.iq.utils.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives only in the instance fields below, so the static methods at the end can be called
 * without an instance.
 */
public class ProductsFetcher{
    private ProductsFetcherCallBack mCallback;
    /**
     * Context of the latest call that stores it. Listeners that use mContext rather than their own
     * context parameter read this field when the response arrives, not when the request was made.
     */
    private Context mContext;
    /**
     * Page number of the latest getProductsNew or getEpisodesBySeasonId call; only
     * getEpisodesBySeasonId reads it back, as the Page it sends.
     */
    private int mPage;
    /**
     * Page size from the latest getProductsNew or getEpisodesBySeasonId call.
     * getRecommendedProductsByContentId reports it as the fourth callback argument, so it is still
     * 0 there until one of those two calls has run on the instance.
     */
    private int mPageCount;
    /**
     * Category id from the latest getProductsNew call, read back by
     * getRecommendedProductsByContentId; it is null until getProductsNew has run on the instance.
     */
    private String catId;

    /**
     * Several methods assign a new empty list here, but only parseSeasonData adds items to it, and
     * getEpisodesBySeasonId is the only caller that hands this list on.
     */
    public List<ProductModel> mItems;

    /**
     * Fetches one page of a category's products as a ProductModelNew. On "OK" the callback gets
     * the products, null as the second argument, the category id and the page size. On "NEEDAUTH"
     * the user is logged out and LoginActivity is started without any callback running. Any other
     * errCode goes to onError with the server message.
     */
    public void getProductsNew(final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, final Context context, final String categoryId, int page, final int pageCount){
        // The fields are written before the request so that the listener, which uses mContext for
        // the logout and the login screen, and a later getRecommendedProductsByContentId call,
        // which reads catId and mPageCount, see this call's values.
        mContext = context;
        mPage = page;
        mPageCount = pageCount;
        catId = categoryId;

        JSONObject params = new JSONObject();
        try {
            // count and page are sent as JSON strings, e.g. pageCount 20 and page 1 give
            // "count":"20" and "page":"1", unlike getPVRProducts, which sends numbers.
            params.put("count", String.valueOf(pageCount));
            params.put("page", String.valueOf(page));
            params.put("CategoryId",categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resets mItems to an empty list; this listener never fills it, because the products
        // arrive through the callback instead.
        mItems = new ArrayList<ProductModel>();
        String URL = new ServiceHelper<>().SERVICE_GET_PRODUCTS;
        // The body is params serialised to a string, and the listener receives the reply already
        // parsed into ProductModelNew.
        Request<ProductModelNew> req = new GsonRequest<ProductModelNew>(mContext,com.android.volley.Request.Method.POST, URL, params.toString(), ProductModelNew.class,
                new Response.Listener<ProductModelNew>() {
                    @Override
                    public void onResponse(ProductModelNew response) {
                        // errCode is compared by calling equals on it, so the reply is expected to
                        // carry one. The category id and page size passed on are the final
                        // parameters captured from this call, not the fields.
                        if(response.getErrCode().equals("OK"))
                            callback.onProductsRetrieved(response.getProducts(), null, categoryId, pageCount);
                        else {
                            // NEEDAUTH never reaches the callback. The global login flag is set
                            // before the logout, and the login screen is then started from
                            // mContext as it stands when the reply arrives.
                            if(response.getErrCode().equals("NEEDAUTH")) {
                                GlobalState.getInstance().setNeedLoginForCustom(true);
                                Helper.logOutUser(mContext);
                                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(loginIntent);
                            }
                            else
                                callback.onError(response.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and parse failures pass Volley's message through, which can be null
                // when the error carries no message.
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Loads one page of PVR recordings under a series parent, passing the episode order field and
     * mode through unchanged. The whole PVRRecordsModel goes to the callback on "OK". NEEDAUTH
     * logs the user out and then still reports the server message through onError.
     */
    public void getPVRProducts(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String seriesParentId,String episodeOrderField, String episodeOrderMode,int page, int pageCount){
        JSONObject params = new JSONObject();
        try {
            // Unlike getProductsNew, count and page are sent as JSON numbers here, e.g. "count":20
            // and "page":1.
            params.put("count", pageCount);
            params.put("page", page);
            params.put("SeriesParentId", seriesParentId);
            params.put("episodeOrderField", episodeOrderField);
            params.put("episodeOrderMode", episodeOrderMode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mItems is reset here even though this method neither fills nor reads it, so a list built
        // earlier by parseSeasonData is no longer reachable through the field.
        mItems = new ArrayList<ProductModel>();
        String URL = new ServiceHelper<>().SERVICE_GET_PVR_RECORDS;
        Request<PVRRecordsModel> req = new GsonRequest<PVRRecordsModel>(context,com.android.volley.Request.Method.POST, URL, params.toString(), PVRRecordsModel.class,
                new Response.Listener<PVRRecordsModel>() {
                    @Override
                    public void onResponse(PVRRecordsModel response) {
                        if(response.getErrCode().equals("OK"))
                            callback.onProductsRetrieved(response);
                        else {
                            if(response.getErrCode().equals("NEEDAUTH")) {
                                // The logout uses the context parameter captured by the listener,
                                // not the mContext field, which this method never writes.
                                Helper.logOutUser(context);
                            }
                            // Runs for every errCode other than "OK", including NEEDAUTH after the
                            // logout above.
                            callback.onError(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures get a fixed message instead of Volley's, so onError always
                // receives non-null text here.
                callback.onError("Hata:136 Lütfen daha sonra tekrar deneyiniz.");
            }
        });
        // Queued with the context parameter; nothing in this method depends on instance fields.
        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }
    
    /**
     * Fetches the detail of one product, sending categoryId as CategoryIdFrom. On "OK" the
     * callback gets response.getProduct(); any other errCode, NEEDAUTH included, goes to onError
     * with the server message and no logout.
     */
    public void getProductByIdNew(final ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack callback, final Context context, final String productId, String categoryId){
        mContext = context;

        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
            params.put("CategoryIdFrom", categoryId);
        } catch (JSONException e) {
        }
        String serviceURL = new ServiceHelper<>().SERVICE_GET_SINGLE_PRODUCTS_DETAIL_BY_PRDUCT_ID;
        // The listener reads no fields, so of the instance state only the queue call below depends
        // on mContext.
        Request<ProductDetailModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), ProductDetailModel.class,
                new Response.Listener<ProductDetailModel>() {
                    @Override
                    public void onResponse(ProductDetailModel response) {
                        if(response.getErrCode().equals("OK"))
                            callback.onProductsRetrieved(response.getProduct());
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Same body, parsing and reply handling as the four-argument overload. The only difference is
     * that the request is handed to the queue together with requestTag.
     */
    public void getProductByIdNew(final ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack callback, final Context context, final String productId, String categoryId,String requestTag){
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
            params.put("CategoryIdFrom", categoryId);
        } catch (JSONException e) {
        }
        String serviceURL = new ServiceHelper<>().SERVICE_GET_SINGLE_PRODUCTS_DETAIL_BY_PRDUCT_ID;
        Request<ProductDetailModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), ProductDetailModel.class,
                new Response.Listener<ProductDetailModel>() {
                    @Override
                    public void onResponse(ProductDetailModel response) {
                        if(response.getErrCode().equals("OK"))
                            callback.onProductsRetrieved(response.getProduct());
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req, requestTag);
    }
    
    /**
     * Loads one page of a season's episodes as raw JSON and turns it into ProductModel items with
     * parseSeasonData. The callback then receives mItems, the fixed string "0" and the page. No
     * errCode is checked, so any reply Volley can parse as a JSON object reaches
     * onProductsRetrieved.
     */
    public void getEpisodesBySeasonId(final ProductsFetcherCallBack callback, final Context context, final String seasonId,String episodeOrderField, String episodeOrderMode,final int page, final int count) {
        // The listeners below use the callback and page of this call, so a later call on this
        // instance does not change where, or with what page, an earlier response is reported.
        this.mCallback = callback;
        // The fields are set first because the body below is built from mPage and mPageCount, and
        // the queue call reads mContext.
        this.mContext = context;
        this.mPage = page;
        this.mPageCount = count;

        JSONObject params = new JSONObject();
        try {
            // Keys here are capitalised as Page, Count and SeasonId, unlike the lower-case count
            // and page that getProductsNew sends.
            params.put("Page", mPage);
            params.put("Count", mPageCount);
            params.put("SeasonId", seasonId);
            params.put("episodeOrderField", episodeOrderField);
            params.put("episodeOrderMode", episodeOrderMode);
        } catch (JSONException e) {
        }
        String serviceURL = new ServiceHelper<>().SERVICE_GET_EPISODES_BY_SEASON_ID;
        // JsonObjectRequest takes the JSONObject itself and delivers an org.json JSONObject, which
        // is why the items are built by hand in parseSeasonData instead of by Gson.
        JsonObjectRequest req = new JsonObjectRequest(context, Request.Method.POST, serviceURL, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // parseSeasonData assigns a new mItems, so the list passed on next is the
                        // one built from this reply. If parsing stops part way, the callback still
                        // runs with the items added before the failure.
                        parseSeasonData(response,seasonId);
                        // mItems is read from the field right after parsing, on the same thread,
                        // so this listener passes the list that parseSeasonData has just built.
                        callback.onProductsRetrieved(mItems, "0", page);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Builds a new mItems from the "products" array, giving each item the passed seasonId as its
     * parent id. Each field is read with getString, so a missing key throws JSONException and ends
     * the whole loop: items finished before it stay in mItems, and the rest are dropped. For
     * example, if the third of five products lacks one of the keys read, mItems ends with two
     * items.
     */
    public void parseSeasonData(JSONObject response,String seasonId){
        // A new list is assigned instead of clearing the old one, so a list already given to a
        // callback keeps its items.
        mItems = new ArrayList<ProductModel>();

        try {
         // getJSONArray throws when "products" is missing or is not an array, which leaves mItems
         // empty and skips the loop.
         JSONArray jsonArrayObject = response.getJSONArray("products");
        for (int i = 0; i < jsonArrayObject.length(); i++) {
            JSONObject season = (JSONObject)jsonArrayObject.get(i);
            ProductModel item = new ProductModel();

            if(season != null) {
                item.setProductId(season.getString(ProductModel.PRODUCT_ID));
                item.setShortDescription(season.getString(ProductModel.SHORT_DESCRIPTION));
                item.setTitleRegional(season.getString(ProductModel.TITLE_REGIONAL));
                item.setFollowMe(season.getString(ProductModel.FOLLOWME));
                item.setLongDescription(season.getString(ProductModel.LONG_DESCRIPTION));
                item.setPoster(season.getString(ProductModel.POSTER_URL));
                // The product type text is mapped through Enums.ProductType.get, which decides
                // what an unknown value turns into.
                item.setProductType(Enums.ProductType.get(season.getString(ProductModel.PRODUCT_TYPE)));
                item.setTitleOriginal(season.getString(ProductModel.TITLE_ORIGINAL));
                // The parent id comes from the argument, not from the JSON, so every item points
                // at the season that was asked for.
                item.setProductParentId(seasonId);

                // optJSONArray returns null when "buttons" is absent, so such a product gets an
                // empty button list.
                JSONArray releaseJSONArray = season.optJSONArray("buttons");
                List<ProductReleaseModel> releaseList = new ArrayList<ProductReleaseModel>();
                if (releaseJSONArray != null && releaseJSONArray.length() > 0) {
                    for (int j = 0; j < releaseJSONArray.length(); j++) {
                        ProductReleaseModel item2 = new ProductReleaseModel();
                        JSONObject obj2 = (JSONObject) releaseJSONArray.get(j);
                        // Each button needs id, text and buttonType; a missing key throws and ends
                        // parsing as described for this method, dropping this product too.
                        item2.setReleaseId(obj2.getString("id"));
                        item2.setButtonText(obj2.getString("text"));
                        item2.setButtonType(obj2.getString("buttonType"));
                        releaseList.add(item2);
                    }
                }
                item.setButtons(releaseList);

                // An absent "offerButtons" key likewise gives an empty offer list.
                JSONArray offersJSONArray = season.optJSONArray("offerButtons");
                List<ProductOfferModel> offerList = new ArrayList<ProductOfferModel>();
                if (offersJSONArray != null && offersJSONArray.length() > 0) {
                    for (int j = 0; j < offersJSONArray.length(); j++) {
                        ProductOfferModel item2 = new ProductOfferModel();
                        JSONObject obj2 = (JSONObject) offersJSONArray.get(j);
                        // Offer buttons need the same three keys plus price, basePrice, message,
                        // needVerification and verificationMessage, all of them read as strings.
                        item2.setReleaseId(obj2.getString("id"));
                        item2.setText(obj2.getString("text"));
                        item2.setButtonType(obj2.getString("buttonType"));
                        item2.setPrice(obj2.getString("price"));
                        item2.setBasePrice(obj2.getString("basePrice"));
                        item2.setMessage(obj2.getString("message"));
                        // needVerification is read as text and then parsed, so a JSON true or the
                        // text "TRUE" gives true, while "1" or "yes" give false.
                        item2.setNeedVerification(Boolean.parseBoolean(obj2.getString("needVerification")));
                        item2.setVerificationMessage(obj2.getString("verificationMessage"));
                        offerList.add(item2);
                    }
                }
                item.setOffer(offerList);
                // A product is added only after all its fields and both lists are filled, so an
                // exception midway through a product leaves that product out entirely.
                mItems.add(item);
            }
        }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads one page of the user's favourites. On "OK" the callback receives the products, null,
     * an empty category id and the page size. On other codes it gets onError with the server
     * message, preceded by a logout when errCode is NEEDAUTH.
     */
    public void getFavouriteProducts(final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, final Context context, int page, final int pageCount){
        JSONObject params = new JSONObject();
        mContext = context;
        try {
            // Sent as strings, the same as getProductsNew, e.g. "count":"20".
            params.put("count", String.valueOf(pageCount));
            params.put("page", String.valueOf(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String serviceURL = new ServiceHelper<>().SERVICE_GET_FAVOURITE_PRODUCTS;

        Request<ProductModelNew> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL,
                params.toString(), ProductModelNew.class, new Response.Listener<ProductModelNew>() {
            @Override
            public void onResponse(ProductModelNew response) {
                if(!response.getErrCode().equals("OK")) {
                    // The logout uses the mContext field as it stands when the reply arrives;
                    // onError follows in either case.
                    if(response.getErrCode().equals("NEEDAUTH"))
                        Helper.logOutUser(mContext);
                    callback.onError(response.getMessage());
                }
                else
                    callback.onProductsRetrieved(response.getProducts(), null, "",pageCount);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Loads the last-watched list with a GET and an empty body. page is not sent at all, and
     * pageCount only comes back through the callback.
     */
    public void getLastWatchedProducts(final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, final Context context, int page, final int pageCount){
        mContext = context;

        String serviceURL = new ServiceHelper<>().SERVICE_LAST_WATCH_PRODUCTS;

        Request<ProductModelNew> req = new GsonRequest<>(mContext, Request.Method.GET, serviceURL,
                "", ProductModelNew.class, new Response.Listener<ProductModelNew>() {
            @Override
            public void onResponse(ProductModelNew response) {
                // Success is decided by the message, not by errCode: a null or empty message
                // reaches onProductsRetrieved, so a reply with errCode "ERR" but message "" is
                // handed over as products. Any non-empty message goes to onError, after a logout
                // when errCode is NEEDAUTH.
                if(response.getMessage()!=null && !response.getMessage().equals("")) {
                    if(response.getErrCode().equals("NEEDAUTH"))
                        Helper.logOutUser(mContext);
                    callback.onError(response.getMessage());
                }
                else
                    callback.onProductsRetrieved(response.getProducts(), null, "",pageCount);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Adds a product to the favourites and hands over the BasicResponseModel unless errCode is
     * exactly "ERR".
     */
    public void addProductToMyFavourites(final Context context, final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, String productId) {
        this.mContext = context;
        String ServiceUrl = new ServiceHelper<>().SERVICE_ADD_TO_MY_FAVOURITES;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<BasicResponseModel> req = new GsonRequest<>(mContext, com.android.volley.Request.Method.POST, ServiceUrl, params.toString(),
                BasicResponseModel.class, new Response.Listener<BasicResponseModel>() {
            @Override
            public void onResponse(BasicResponseModel response) {
                // Written as "ERR".equals(...), so a null errCode counts as success. NEEDAUTH and
                // any other code also go to onProductsRetrieved, and the caller inspects the
                // model.
                if(!"ERR".equals(response.getErrCode())) {
                    callback.onProductsRetrieved(response);
                }
                else {
                    callback.onError(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Mirror of addProductToMyFavourites against the removal endpoint, with the same rule that
     * only "ERR" is a failure.
     */
    public void removeProductFromMyFavourites(final Context context, final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, String productId) {
        String ServiceUrl = new ServiceHelper<>().SERVICE_REMOVE_FROM_FAVOURITES;
        this.mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<BasicResponseModel> req = new GsonRequest<>(mContext, com.android.volley.Request.Method.POST, ServiceUrl, params.toString(),
                BasicResponseModel.class, new Response.Listener<BasicResponseModel>() {
            @Override
            public void onResponse(BasicResponseModel response) {
                if(!"ERR".equals(response.getErrCode())) {
                    callback.onProductsRetrieved(response);
                }
                else {
                    callback.onError(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Asks for the follow-me data of several episodes in one request; only errCode "OK" reaches
     * onProductsRetrieved with the whole FollowMeListDataModel.
     */
    public void getFollowMe(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, List<String> productList) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_FOLLOW_ME;
        // The list is copied into a JSONArray, so the ids keep their order and duplicates are sent
        // exactly as given.
        JSONArray arrayProductIds = new JSONArray(productList);
        JSONObject params = new JSONObject();
        try {
            params.put("ProductEpisodeIds", arrayProductIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<FollowMeListDataModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceUrl, params.toString(), FollowMeListDataModel.class,
                new Response.Listener<FollowMeListDataModel>() {
                    @Override
                    public void onResponse(FollowMeListDataModel response) {
                        if(response.getErrCode().equals("OK"))
                            callback.onProductsRetrieved(response);
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Loads the live sport products of a category. No errCode is checked, so the callback gets
     * getLiveSportList() of any parsed reply, whatever code the server set.
     */
    public void getLiveSportProducts(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, String categoryId) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_LIVE_SPORT_PRODUCTS;
        JSONObject params = new JSONObject();
        try {
            params.put("CategoryId", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<LiveSportDataModel> req=new GsonRequest<>(mContext, com.android.volley.Request.Method.POST, serviceUrl, params.toString(), LiveSportDataModel.class,
                new Response.Listener<LiveSportDataModel>() {
                    @Override
                    public void onResponse(LiveSportDataModel response) {

                        callback.onProductsRetrieved(response.getLiveSportList());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Requests the playback data of one release, built at high priority and with the retry policy
     * set below.
     */
    public void getVodUrl(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, String productId, String releaseId) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_VOD_URL;
        JSONObject params = new JSONObject();
        try {
            // The keys are sent exactly as productId and releaseID, with different casing from the
            // other bodies here.
            params.put("productId", productId);
            params.put("releaseID", releaseId);
            // The request is built and queued inside the try, so if a put throws, nothing is sent
            // and the callback never runs.
            GsonRequest<VodDataModel> req=new GsonRequest<VodDataModel>(mContext, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    Request.Priority.HIGH,VodDataModel.class,
                    new Response.Listener<VodDataModel>() {
                        @Override
                        public void onResponse(VodDataModel response) {
                            // Checked step by step, so a null reply or a null errCode falls into
                            // the else branch instead of throwing.
                            if(response!=null && response.getErrCode()!=null && response.getErrCode().equals("OK"))
                                callback.onProductsRetrieved(response);
                            else {
                                // This runs when the response is null or errCode is not "OK".
                                // Logout happens for NEEDAUTH, and onError still follows with the
                                // server message, or the fixed message when there is no response.
                                if(response!=null && "NEEDAUTH".equals(response.getErrCode()))
                                    Helper.logOutUser(context);
                                callback.onError(response!=null ? response.getMessage() : "Hata: 111 Lütfen daha sonra tekrar deneyiniz.");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures, including a timeout after the retry, give the fixed
                    // message instead of Volley's text.
                    callback.onError("Hata: 111 Lütfen daha sonra tekrar deneyiniz.");
                }
            });
            // With DefaultRetryPolicy(30000, 1, 1.0f), Volley allows one retry and grows the
            // timeout by timeout times multiplier before it. The first attempt waits 30 s, the
            // retry 60 s, so an unresponsive server is reported after about 90 s.
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            req.setRetryPolicy(policy);
            VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the four-argument overload except that the request is queued with requestTag. Its
     * NEEDAUTH logout uses the mContext field as it stands when the reply arrives, rather than the
     * context parameter.
     */
    public void getVodUrl(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, String productId, String releaseId, String requestTag) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_VOD_URL;
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("releaseID", releaseId);
            GsonRequest<VodDataModel> req = new GsonRequest<VodDataModel>(mContext, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    Request.Priority.HIGH, VodDataModel.class,
                    new Response.Listener<VodDataModel>() {
                        @Override
                        public void onResponse(VodDataModel response) {
                            if (response != null && response.getErrCode() != null && response.getErrCode().equals("OK"))
                                callback.onProductsRetrieved(response);
                            else {
                                if (response != null && "NEEDAUTH".equals(response.getErrCode()))
                                    Helper.logOutUser(mContext);
                                callback.onError(response != null ? response.getMessage() : "Hata: 111 Lütfen daha sonra tekrar deneyiniz.");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata: 111 Lütfen daha sonra tekrar deneyiniz.");
                }
            });
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            req.setRetryPolicy(policy);
            VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req, requestTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a trailer's playback data at high priority and parses it into VodDataModel like
     * getVodUrl. It has no NEEDAUTH logout and sets no retry policy of its own.
     */
    public void getTraileUrl(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, String productId, String releaseId) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_TRAILER_URL;
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("releaseID", releaseId);
            GsonRequest<VodDataModel> req=new GsonRequest<VodDataModel>(mContext, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    Request.Priority.HIGH,VodDataModel.class,
                    new Response.Listener<VodDataModel>() {
                        @Override
                        public void onResponse(VodDataModel response) {
                            if(response!=null && response.getErrCode()!=null && response.getErrCode().equals("OK"))
                                callback.onProductsRetrieved(response);
                            else
                                callback.onError(response!=null ? response.getMessage() : "Hata: 140 Lütfen daha sonra tekrar deneyiniz.");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata: 140 Lütfen daha sonra tekrar deneyiniz.");
                }
            });
            VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a playback position for a product. Both listeners are empty, so the callback passed in
     * is never called and no outcome is reported. The reply is parsed only as a plain Object.
     */
    public void setFollowMe(final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, String productId, String time, String duration) {
        mContext = context;
        String serviceUrl = new ServiceHelper<>().SERVICE_SET_FOLLOW_ME;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
            // Time and Duration go out as the strings given, not as numbers.
            params.put("Time", time);
            params.put("Duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<Object> req = new GsonRequest<>(mContext, com.android.volley.Request.Method.POST, serviceUrl, params.toString(), Object.class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }
    
    /**
     * Searches products by keyword with page and count sent as numbers. It uses only the context
     * parameter and writes no field.
     */
    public void searchProducts(final Context context, final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, String keyword, int page, final int count) {
        String serviceUrl = new ServiceHelper<>().SERVICE_SEARCH_PRODUCTS;
        JSONObject params = new JSONObject();
        try {
            params.put("Keyword", keyword);
            params.put("Page", page);
            params.put("Count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<ProductModelNew> req = new GsonRequest<>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(), ProductModelNew.class,
                new Response.Listener<ProductModelNew>() {
                    @Override
                    public void onResponse(ProductModelNew response) {
                        // Success is judged by the message and errCode is not read. A null message
                        // or "OK" passes the products with the page size; any other text goes to
                        // onError.
                        if(response.getMessage()!=null && !response.getMessage().equals("OK"))
                            callback.onError(response.getMessage());
                        else
                            callback.onProductsRetrieved(response.getProducts(), null, "", count);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures get a fixed message instead of Volley's.
                callback.onError("Hata:116 Lütfen daha sonra tekrar deneyiniz ");
            }
        });
        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Creates a PVR recording order for a series. recordType must be non-null, because its code is
     * read before the request is built. Every parsed reply is handed over whatever its errCode,
     * and transport failures give onError a short fixed text.
     */
    public void createPVROrder(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, String seriesParentId, Enums.PVRRecordType recordType) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_CREATE_PVR_ORDER;
        try {
            params.put("SeriesParentId", seriesParentId);
            // RecordType is sent as the enum's code, not its name.
            params.put("RecordType", recordType.getCode());
            GsonRequest<BasicResponseModel> req=new GsonRequest<BasicResponseModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata");
                }
            });

            // Uses only the context parameter; the PVR, DRM, offer and order methods from here on
            // write no field.
            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the PVR order of a series, with the same reply handling as createPVROrder.
     */
    public void deletePVROrder(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, String seriesParentId) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_DELETE_PVR_ORDER;
        try {
            params.put("SeriesParentId", seriesParentId);
            GsonRequest<BasicResponseModel> req=new GsonRequest<BasicResponseModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one recorded volume by VolumeId, with the same reply handling as createPVROrder.
     */
    public void deletePVRRecord(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, String volumeId) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_DELETE_PVR_RECORD;
        try {
            params.put("VolumeId", volumeId);

            GsonRequest<BasicResponseModel> req=new GsonRequest<BasicResponseModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether this device may play DRM content. The BasicResponseModel goes to the callback
     * whatever its errCode, so the caller decides from its contents.
     */
    public void checkIsAvailableForDRM(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, String DeviceUniqueId, String DeviceToken) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_CHECK_IS_AVAILABLE_FOR_DRM;
        try {
            params.put("DeviceUniqueId", DeviceUniqueId);
            params.put("DeviceToken", DeviceToken);
            GsonRequest<BasicResponseModel> req=new GsonRequest<BasicResponseModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the device for DRM with the same two fields and the same reply handling as
     * checkIsAvailableForDRM, but against its own endpoint.
     */
    public void registerDeviceForDRM(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, String DeviceUniqueId, String DeviceToken) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_REGISTER_DEVICE_FOR_DRM;
        try {
            params.put("DeviceUniqueId", DeviceUniqueId);
            params.put("DeviceToken", DeviceToken);
            GsonRequest<BasicResponseModel> req = new GsonRequest<BasicResponseModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads further offers for a product, sending the productId argument under the key
     * usageSpecId. Only errCode "OK" reaches onProductsRetrieved with the whole
     * ProductOfferOthersModel.
     */
    public void getOffers(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String productId) {
        JSONObject params = new JSONObject();
        String serviceUrl = new ServiceHelper<>().SERVICE_GET_OFFERS;
        try {
                    params.put("usageSpecId", productId);
                    GsonRequest<ProductOfferOthersModel> req = new GsonRequest<ProductOfferOthersModel>(context, com.android.volley.Request.Method.POST, serviceUrl, params.toString(),
                            ProductOfferOthersModel.class,
                            new Response.Listener<ProductOfferOthersModel>() {
                                @Override
                                public void onResponse(ProductOfferOthersModel response) {
                                    if(response.getErrCode().equals("OK"))
                                        callback.onProductsRetrieved(response);
                                    else
                                        callback.onError(response.getMessage());

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError("Hata:144 Lütfen daha sona tekrar deneyiniz.");
                        }
                    });

                    VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
    }

    /**
     * Places an order for an offer. smsValidation picks the endpoint, and the reply is parsed as
     * SmsVerificationModel either way; only errCode "OK" is handed over.
     */
    public void addOrder(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, boolean smsValidation,
                         String mUsageSpecId, String mBillFrequency, String mBillFrequencyTypeCd,
                         String mOfferFromId,String mOfferToId, String mServiceAccountId) {
        JSONObject params = new JSONObject();
        try {
            // Starts from the verification endpoint and swaps to the plain one only when
            // smsValidation is false: false posts to SERVICE_ADD_ORDER, and true to
            // SERVICE_ADD_ORDER_WITH_VERIFICATION.
            String serviceUrl= new ServiceHelper<>().SERVICE_ADD_ORDER_WITH_VERIFICATION;
            if (!smsValidation)
                serviceUrl = new ServiceHelper<>().SERVICE_ADD_ORDER;

            // A null argument leaves its key out of the body, because JSONObject.put with a null
            // value removes the mapping instead of storing a JSON null.
            params.put("UsageSpecId", mUsageSpecId);
            params.put("BillFrequency", mBillFrequency);
            params.put("BillFrequencyTypeCd", mBillFrequencyTypeCd);
            params.put("OfferFromId", mOfferFromId);
            params.put("OfferToId", mOfferToId);
            params.put("ServiceAccountId", mServiceAccountId);

            GsonRequest<SmsVerificationModel> req=new GsonRequest<SmsVerificationModel>(context, com.android.volley.Request.Method.POST, serviceUrl,
                    params.toString(), SmsVerificationModel.class,new Response.Listener<SmsVerificationModel>() {
                @Override
                public void onResponse(SmsVerificationModel response) {
                    if(response.getErrCode().equals("OK"))
                        callback.onProductsRetrieved(response);
                    else
                        callback.onError(response.getMessage());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata:141 Lütfen daha sonra tekrar deneyiniz.");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorter form of addOrder that sends only UsageSpecId, with the same endpoint choice and
     * reply handling but its own fixed transport message.
     */
    public void addOrderByUsageSpecId(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, boolean smsValidation, String usageSpecId) {
        JSONObject params = new JSONObject();
        try {
            String serviceUrl= new ServiceHelper<>().SERVICE_ADD_ORDER_WITH_VERIFICATION;
            if (!smsValidation)
                serviceUrl = new ServiceHelper<>().SERVICE_ADD_ORDER;
            params.put("UsageSpecId", usageSpecId);
            GsonRequest<SmsVerificationModel> req=new GsonRequest<SmsVerificationModel>(context, com.android.volley.Request.Method.POST, serviceUrl,
                    params.toString(), SmsVerificationModel.class,new Response.Listener<SmsVerificationModel>() {
                @Override
                public void onResponse(SmsVerificationModel response) {
                    if(response.getErrCode().equals("OK"))
                        callback.onProductsRetrieved(response);
                    else
                        callback.onError(response.getMessage());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata:143 Lütfen daha sonra tekrar deneyiniz.");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a verification code and queues the request with requestTag; only errCode "OK" reaches
     * onProductsRetrieved.
     */
    public void checkVerificationCode(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String verificationCode, String requestTag) {
        JSONObject params = new JSONObject();
        try {
            String serviceUrl= new ServiceHelper<>().SERVICE_CHECK_VERIFICATION;
            params.put("VerificationCode", verificationCode);
            GsonRequest<SmsVerificationModel> req=new GsonRequest<SmsVerificationModel>(context, com.android.volley.Request.Method.POST, serviceUrl,
                    params.toString(), SmsVerificationModel.class,new Response.Listener<SmsVerificationModel>() {
                @Override
                public void onResponse(SmsVerificationModel response) {
                    if(response.getErrCode().equals("OK"))
                        callback.onProductsRetrieved(response);
                    else
                        callback.onError(response.getMessage());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError("Hata:145 Lütfen daha sonra tekrar deneyiniz.");
                }
            });

            VolleyRequestApplication.getInstance(context).addToRequestQueue(req, requestTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads recommendations for a content id. The listener reports catId and mPageCount read from
     * the fields when the reply arrives. These reflect the latest getProductsNew call on this
     * instance, and for mPageCount also getEpisodesBySeasonId, or null and 0 if neither has run.
     */
    public void getRecommendedProductsByContentId(final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, final Context context, String contentId) {
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("contentId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mItems is reset here but is neither filled nor read by this method.
        mItems = new ArrayList<ProductModel>();
        String URL = new ServiceHelper<>().SERVICE_GET_RECOMMENDED_PRODUCTS;
        Request<ProductModelNew> req = new GsonRequest<ProductModelNew>(mContext,com.android.volley.Request.Method.POST, URL, params.toString(), ProductModelNew.class,
                new Response.Listener<ProductModelNew>() {
                    @Override
                    public void onResponse(ProductModelNew response) {
                        if (!response.getErrCode().equals("OK"))
                            callback.onError(response.getMessage());
                        else
                            callback.onProductsRetrieved(response.getProducts(), null, catId, mPageCount);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Episode page of a season: the products plus the season's trailers when the answer has them.
     */
    static class EpisodesResponse extends ProductModelNew {
        /**
         * Gson fills this from either "trailers" or "Trailers". When neither key is present it
         * stays null, and that null is what the callback receives.
         */
        @SerializedName(value = "trailers", alternate = {"Trailers"})
        List<Trailer> trailers;

        /**
         * Accepts "totalCount" or "TotalCount"; without either key the field keeps the int default
         * 0.
         */
        @SerializedName(value = "totalCount", alternate = {"TotalCount"})
        int totalCount;
    }

    /**
     * Loads one page of a season's episodes with their trailers. The season id is echoed back as
     * the third argument and the total episode count as the fourth.
     */
    public void getEpisodesBySeasonIdNew(final ProductsFetcherCallBack.ProductsFetcherGSONCallBack callback, final Context context, final String seasonId, String episodeOrderField, String episodeOrderMode, int page, int count) {
        // Only mContext is stored. page and count go straight into the body and Gson maps the
        // reply, so, unlike getEpisodesBySeasonId, mItems and the paging fields are left alone.
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("Page", page);
            params.put("Count", count);
            params.put("SeasonId", seasonId);
            params.put("episodeOrderField", episodeOrderField);
            params.put("episodeOrderMode", episodeOrderMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serviceURL = new ServiceHelper<>().SERVICE_GET_EPISODES_BY_SEASON_ID;
        Request<EpisodesResponse> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), EpisodesResponse.class,
                new Response.Listener<EpisodesResponse>() {
                    @Override
                    public void onResponse(EpisodesResponse response) {
                        // "OK".equals makes a null errCode a failure instead of a crash; NEEDAUTH
                        // gets no logout here.
                        if ("OK".equals(response.getErrCode()))
                            callback.onProductsRetrieved(response.getProducts(), response.trailers, seasonId, response.totalCount);
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Asks what the user may do with a product (its versions, buttons and resume point). The
     * callback receives the EntitlementDataObject. On NEEDAUTH the user is logged out and onError
     * gets the message.
     */
    public void checkEntitlement(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String productId) {
        // Only mContext is stored, and the NEEDAUTH logout reads it when the reply arrives.
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serviceURL = new ServiceHelper<>().SERVICE_CHECK_ENTITLEMENT;
        Request<EntitlementDataModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), EntitlementDataModel.class,
                new Response.Listener<EntitlementDataModel>() {
                    @Override
                    public void onResponse(EntitlementDataModel response) {
                        // An "OK" reply without an entitlement object is still treated as a
                        // failure and goes to onError with the server message.
                        if ("OK".equals(response.getErrCode()) && response.getEntitlement() != null)
                            callback.onProductsRetrieved(response.getEntitlement());
                        else {
                            if ("NEEDAUTH".equals(response.getErrCode()))
                                Helper.logOutUser(mContext);
                            callback.onError(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Asks whether the product is in the user's favourites. The callback receives the
     * ProductFavouriteModel.
     */
    public void checkIsFavourite(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String productId) {
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serviceURL = new ServiceHelper<>().SERVICE_CHECK_ISFAVOURITE;
        Request<ProductFavouriteModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), ProductFavouriteModel.class,
                new Response.Listener<ProductFavouriteModel>() {
                    @Override
                    public void onResponse(ProductFavouriteModel response) {
                        // Any errCode other than "OK", null included, goes to onError with the
                        // server message and no logout.
                        if ("OK".equals(response.getErrCode()))
                            callback.onProductsRetrieved(response);
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Counts the products of a category. The callback receives the ProductTotalCountModel, which
     * carries the category id back.
     */
    public void getTotalProductCount(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, final Context context, String categoryId) {
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            params.put("CategoryId", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serviceURL = new ServiceHelper<>().SERVICE_GET_TOTAL_COUNT;
        Request<ProductTotalCountObject> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), ProductTotalCountObject.class,
                new Response.Listener<ProductTotalCountObject>() {
                    @Override
                    public void onResponse(ProductTotalCountObject response) {
                        // On "OK" only getData() is passed on, not the wrapper that carries
                        // errCode.
                        if ("OK".equals(response.getErrCode()))
                            callback.onProductsRetrieved(response.getData());
                        else
                            callback.onError(response.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Removes the given contents from one of the user's lists (Enums.RemoveContentType code).
     */
    public void deletePVRRecordsBulk(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback, final Context context, List<String> contentIds, int type) {
        mContext = context;
        JSONObject params = new JSONObject();
        try {
            // contentIds becomes a JSON array and type is sent as a number, e.g. ids "x" and "y"
            // with type 2 give {"ContentIds":["x","y"],"Type":2}.
            params.put("ContentIds", new JSONArray(contentIds));
            params.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serviceURL = new ServiceHelper<>().SERVICE_DELETE_PVR_RECORD_BULK;
        Request<BasicResponseModel> req = new GsonRequest<>(mContext, Request.Method.POST, serviceURL, params.toString(), BasicResponseModel.class,
                new Response.Listener<BasicResponseModel>() {
                    @Override
                    public void onResponse(BasicResponseModel response) {
                        // Handed over whatever its errCode; only transport failures reach onError.
                        callback.onProductsRetrieved(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Gets the CDN addresses of a trailer. The ContentCdnModel is handed over whatever its errCode;
     * the receiver checks it.
     */
    public static void getTrailerCdnUrl(final Context context, String contentId, String assetId, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {
        // Fills the URL template by plain text replacement of every occurrence. String.valueOf
        // turns a null id into the text "null", so contentId null and assetId "7" put "null" and
        // "7" in place of #contentId# and #assetId#.
        String serviceURL = new ServiceHelper<>().SERVICE_GET_TRAILER_CDN_URL
                .replace("#contentId#", String.valueOf(contentId))
                .replace("#assetId#", String.valueOf(assetId));
        // A GET with an empty body; being static, it reads and writes no instance field.
        Request<ContentCdnModel> req = new GsonRequest<>(context, Request.Method.GET, serviceURL, "", ContentCdnModel.class,
                new Response.Listener<ContentCdnModel>() {
                    @Override
                    public void onResponse(ContentCdnModel response) {
                        // A reply is passed on as soon as it has any errCode. A null reply or a
                        // missing errCode gives the formatted general error instead.
                        if (response != null && response.getErrCode() != null)
                            callback.onProductsRetrieved(response);
                        else
                            callback.onError(context.getString(R.string.msg_general_error, 140));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(context.getString(R.string.msg_general_error, 140));
            }
        });
        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Gets the CDN addresses of one asset of a title. The ContentCdnModel is handed over whatever
     * its errCode, so the receiver shows the server's message; a transport failure goes to
     * onError.
     */
    public static void getVodCdnUrl(final Context context, String productId, String usageSpecId, String assetId, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {
        // Goes through NetworkService instead of Volley. The call runs on the io scheduler and the
        // observer on the main thread, so the callback runs on the main thread.
        NetworkService.get()
                .getVodCdnUrl(productId, usageSpecId, assetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentCdnModel>(context) {
                    @Override
                    public void onResponse(ContentCdnModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        // If the reply is null or has no errCode and error is also null, neither
                        // callback method runs, so the caller gets no answer.
                        if (response != null && response.getErrCode() != null) {
                            // NEEDAUTH logs the user out but the model is still handed over,
                            // unlike getVodUrl, which sends NEEDAUTH to onError.
                            if ("NEEDAUTH".equals(response.getErrCode()))
                                Helper.logOutUser(context);
                            callback.onProductsRetrieved(response);
                        } else if (error != null) {
                            callback.onError(error.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer handles the throwable
                        // before the callback gets the general error formatted with 201.
                        super.onError(e);
                        callback.onError(context.getResources().getString(R.string.msg_general_error, 201));
                    }
                });
    }

    /**
     * Asks for the playback tickets of a title's CDN address. Only "OK" reaches
     * onProductsRetrieved with the ContentTicketModel.
     */
    public static void getVodCdnTicket(final Context context, String cdnType, String productId, String usageSpecId, String assetId, String streamFormat, String cdnUri, String eventData, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {
        // The body is a Gson JsonObject with snake_case keys, unlike the org.json bodies of the
        // Volley methods.
        JsonObject params = new JsonObject();
        params.addProperty("cdn_type", cdnType);
        params.addProperty("content_id", productId);
        params.addProperty("usage_spec_id", usageSpecId);
        params.addProperty("asset_id", assetId);
        params.addProperty("stream_format", streamFormat);
        params.addProperty("cdn_uri", cdnUri);
        params.addProperty("event_data", eventData);
        NetworkService.get()
                .getVodCdnTicket(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentTicketModel>(context) {
                    @Override
                    public void onResponse(ContentTicketModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        // A null reply or a null errCode gives no callback at all. NEEDAUTH gets
                        // no logout here and goes to onError like any other code that is not "OK".
                        if (response != null && response.getErrCode() != null) {
                            if (response.getErrCode().equals("OK"))
                                callback.onProductsRetrieved(response);
                            else
                                callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same order as in getVodCdnUrl: the base observer first, then the general
                        // error formatted with 201.
                        super.onError(e);
                        callback.onError(context.getResources().getString(R.string.msg_general_error, 201));
                    }
                });
    }
}
