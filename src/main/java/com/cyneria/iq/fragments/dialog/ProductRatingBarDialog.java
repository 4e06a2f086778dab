/*
 * Shows a dialog in which the user rates one product on a star bar and sees any earlier rating
 * they gave it. When the view is created it asks the server for the user's existing rating and
 * shows either that rating or a different prompt, while a blurred copy of the product poster loads
 * into the background. Moving the star bar sends the new rating; on success the result is kept in
 * isUserRatedProduct, which is exposed through a getter and survives recreation, and an analytics
 * rate event is built from the product's metadata. Every network subscription goes into
 * compositeDisposable, which is created in onCreate and cleared in onDestroyView.
 */
package com.cyneria.iq.fragments.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioRateEvent;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductMetaDataModel;
import com.cyneria.iq.models.UserRatingObject;
import com.cyneria.iq.models.setrating.RatingValueRequest;
import com.cyneria.iq.models.setrating.RatingValueResponse;
import com.cyneria.iq.utils.BlurTransformation;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;
import com.obsalio.Obsalio;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog fragment that loads and submits the current user's rating for the product passed to
 * newInstance.
 */
public class ProductRatingBarDialog extends BaseDialogFragment {

    /**
     * Bundle keys shared by the arguments and the saved instance state; the user-rated key is only
     * ever written in onSaveInstanceState.
     */
    private static final String KEY_DATA_PRODUCT_DETAIL = "product_detail";
    private static final String KEY_DATA_IS_FOLLOW_ME = "is_follow_me";
    private static final String KEY_DATA_IS_USER_RATED = "is_user_rated_product";

    private ConstraintLayout clProductRating;
    private ConstraintLayout clMainContainer;
    private TextView beforeRatePoint;
    private ScaleRatingBar ratingBarProduct, beforeRatingBarProduct;
    private ImageButton imageButtonCloseDialog;
    private TextSwitcher textSwitcherRatingStatus;
    private ProductDetailModel.ProductDetail productDetail;
    private ImageView imageViewPosterBackground;
    /**
     * isUserRatedProduct becomes true after a successful rating request, and isFollowMe is copied
     * into the analytics event.
     */
    private boolean isUserRatedProduct = false, isFollowMe = false;
    private ProgressBar progressbar;
    /**
     * Holds the rating fetch and every rating submit so they can be dropped together when the view
     * is destroyed.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Factory that packs the product and the follow flag into the arguments, so they are restored
     * when the fragment is recreated.
     */
    public static ProductRatingBarDialog newInstance(ProductDetailModel.ProductDetail productDetail, boolean isFollowMe) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA_PRODUCT_DETAIL, productDetail);
        // The boolean is boxed and stored as a Serializable; getBoolean in onCreate still reads it
        // back because the stored object is a Boolean.
        args.putSerializable(KEY_DATA_IS_FOLLOW_ME, isFollowMe);
        ProductRatingBarDialog fragment = new ProductRatingBarDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority: arguments are only read further down if productDetail is
        // still null after this block.
        if (savedInstanceState != null) {
            productDetail = (ProductDetailModel.ProductDetail) savedInstanceState.getSerializable(KEY_DATA_PRODUCT_DETAIL);
            isFollowMe = savedInstanceState.getBoolean(KEY_DATA_IS_FOLLOW_ME);
            // Only saved state can carry this flag, because newInstance never puts it into the
            // arguments.
            isUserRatedProduct = savedInstanceState.getBoolean(KEY_DATA_IS_USER_RATED, false);
        }
        Bundle arguments = getArguments();
        if (arguments != null && productDetail == null) {
            productDetail = (ProductDetailModel.ProductDetail) arguments.getSerializable(KEY_DATA_PRODUCT_DETAIL);
            isFollowMe = arguments.getBoolean(KEY_DATA_IS_FOLLOW_ME);
        }
        // Without a product there is nothing to rate, so the dialog dismisses itself and
        // compositeDisposable is left null; onDestroyView checks for that.
        if (productDetail == null) {
            dismissAllowingStateLoss();
        }else {
            compositeDisposable = new CompositeDisposable();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rating_bar, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageViewPosterBackground = view.findViewById(R.id.iv_poster_background);
        textSwitcherRatingStatus = view.findViewById(R.id.ts_rating_status);
        beforeRatePoint = view.findViewById(R.id.before_rate_point);
        ratingBarProduct = view.findViewById(R.id.rb_product);
        imageButtonCloseDialog = view.findViewById(R.id.ib_close_dialog);
        beforeRatingBarProduct = view.findViewById(R.id.rb_product_before);
        clProductRating = view.findViewById(R.id.cl_user_rating);
        clMainContainer = view.findViewById(R.id.cl_main_container);
        progressbar = view.findViewById(R.id.dl_rating_bar_progress);

        // The request body is a JSON object whose only property is contentId, set to the product
        // id.
        JsonObject object = new JsonObject();
        object.addProperty("contentId", productDetail.getProductId());
        compositeDisposable.add(
                NetworkService.get().getUserRating(object)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<UserRatingObject>(getActivity()){
                            @Override
                            public void onResponse(UserRatingObject userRatingObject, Error error) {
                                super.onResponse(userRatingObject, error);
                                String msg;
                                // A null response or a null rating inside it counts as no earlier
                                // rating, so the previous-rating section is hidden and the
                                // alternative prompt is used.
                                if(userRatingObject == null || userRatingObject.getUserRating() == null){
                                    msg = getString(R.string.message_rate_product_2);
                                    clProductRating.setVisibility(View.GONE);
                                }else {
                                    msg = getString(R.string.message_rate_product);
                                    // The int cast truncates, so a stored 3.5 is shown as 3 in the
                                    // text while the bar below still receives 3.5.
                                    beforeRatePoint.setText("Önceki puanınız: "+(int)userRatingObject.getUserRating().getRating() );
                                    beforeRatingBarProduct.setRating(userRatingObject.getUserRating().getRating());
                                    clProductRating.setVisibility(View.VISIBLE);
                                }
                                textSwitcherRatingStatus.setText(msg);
                                // The main content stays hidden behind the progress bar until this
                                // first response arrives, whichever branch it took.
                                clMainContainer.setVisibility(View.VISIBLE);
                                progressbar.setVisibility(View.GONE);
                            }
                        })
        );

        imageButtonCloseDialog.setOnClickListener((v)-> dismissAllowingStateLoss());

        ratingBarProduct.setOnRatingChangeListener((BaseRatingBar baseRatingBar, float v) -> {
            // The float from the bar is truncated to a short, so 4.0 becomes 4 and 2.5 would
            // become 2.
            updateUserRating((short)v);
        });

        processProductPoster();
    }

    /**
     * Writes the same keys that onCreate reads back, so the product, the follow flag and the rated
     * result outlive recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(KEY_DATA_PRODUCT_DETAIL, productDetail);
        outState.putSerializable(KEY_DATA_IS_FOLLOW_ME, isFollowMe);
        outState.putSerializable(KEY_DATA_IS_USER_RATED, isUserRatedProduct);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // black dialog background
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.black);
        }
    }

    @Override
    public void onDestroyView() {
        if (compositeDisposable != null) {
            // Clearing disposes both the initial fetch and any pending rating submit, so none of
            // their callbacks reach views after they are gone.
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    /**
     * Loads the poster, blurs it and scales it to the width of the background image view.
     */
    private void processProductPoster() {
        Context context = getContext();
        // Returns early when the fragment is not attached, because the blur transformation needs a
        // Context.
        if (context == null) {
            return;
        }

        String encodedUrl = productDetail.getPosterUrl();
        // The poster URL is stored encoded and must be decoded before it can be parsed; if parsing
        // throws, the exception is printed and no poster is loaded.
        String decodedUrl = ConvertUtils.DecodeUrl(encodedUrl);
        Uri posterUri = null;
        try {
            posterUri = Uri.parse(decodedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (posterUri != null) {
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(context, 5));

            Glide.with(this)
                    .load(posterUri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            float drawableWidth = resource.getIntrinsicWidth();
                            // The scale is the view width divided by the drawable's intrinsic
                            // width; for example a 1080-pixel-wide view and a 540-pixel-wide
                            // drawable give 2.0.
                            float scale2 = ((float) imageViewPosterBackground.getWidth()) / drawableWidth;
                            Matrix originalMatrix = imageViewPosterBackground.getMatrix();
                            // The view's matrix is copied so that postScale does not change the
                            // matrix the view itself returned.
                            Matrix matrixCopy = new Matrix(originalMatrix);
                            matrixCopy.postScale(scale2, scale2);
                            imageViewPosterBackground.setImageMatrix(matrixCopy);

                            imageViewPosterBackground.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Sends the chosen rating for this product, then updates the status text and reports an
     * analytics event when it succeeds.
     */
    private void updateUserRating(final short rating) {
        // The bar stays disabled while the request runs and is enabled again only on the error
        // branch, so after a success the user cannot rate again in this dialog.
        ratingBarProduct.setEnabled(false);
        final String productId = productDetail.getProductId();
        RatingValueRequest request = new RatingValueRequest();
        request.setRating(rating);
        request.setContentId(productId);
        // The blocking progress dialog is dismissed inside the response handler, and only when the
        // fragment is still added.
        final Dialog progressDialog = Helper.showProgressDialog(getContext(), "işlem yapılıyor");
        Disposable disposable =
                NetworkService.get()
                        .setRating(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<RatingValueResponse>(getContext()) {
                            @Override
                            public void onResponse(RatingValueResponse response, Error error) {
                                // The flag is set before the isAdded check, so a success still
                                // counts when the fragment has already been detached.
                                if (response != null) {
                                    //success
                                    isUserRatedProduct = true;
                                }
                                // Views and the progress dialog are only touched while the
                                // fragment is attached.
                                if (isAdded()) {
                                    progressDialog.dismiss();
                                    if (response != null) {
                                        //success
                                        String successMessage = response.getMessage();
                                        textSwitcherRatingStatus.setText(successMessage);
                                        ArrayList<String> genre = new ArrayList<>(),
                                                director = new ArrayList<>(),
                                                casts = new ArrayList<>();
                                        // Only the genre, director and cast metadata fields are
                                        // collected, matched by their exact labels; values are
                                        // split on commas without trimming, so "A, B" gives "A"
                                        // and " B".
                                        for (ProductMetaDataModel model : productDetail.getMetaData()) {
                                            String field = model.getField();
                                            switch (field) {
                                                case "Tür":
                                                    Collections.addAll(genre, model.getValue().split(","));
                                                    break;
                                                case "Yönetmen":
                                                    Collections.addAll(director, model.getValue().split(","));
                                                    break;
                                                case "Oyuncular":
                                                    Collections.addAll(casts, model.getValue().split(","));
                                                    break;
                                            }
                                        }
                                        // SINGLE maps to "movie", SERIESPARENT and VOLUME map to
                                        // "series", and any other type leaves the content type as
                                        // an empty string.
                                        Enums.ProductType productType = Enums.ProductType.get(productDetail.getProductType());
                                        String productTypeStr = "";
                                        switch (productType) {
                                            case SINGLE:
                                                productTypeStr = "movie";
                                                break;
                                            case SERIESPARENT:
                                            case VOLUME:
                                                productTypeStr = "series";
                                                break;

                                        }

                                        BCObsalioRateEvent event = new BCObsalioRateEvent();
                                        // The score is sent as text, so a rating of 4 becomes "4".
                                        event.setScoreInfo(String.valueOf(rating));
                                        event.setCmsContentId(productId);
                                        event.setContentTitle(productDetail.getTitleOriginal());
                                        event.setContentCategory(genre);
                                        event.setContentType(productTypeStr);
                                        event.setIsFollowMe(isFollowMe);
                                        event.setCastName(casts);
                                        event.setDirectorName(director);
                                        Obsalio.sendEvent(event);
                                    } else if (error != null) {
                                            // On this path the error is handed to the base
                                            // observer's onResponse, which the success path never
                                            // calls, and the bar is enabled again so the user can
                                            // retry.
                                            super.onResponse(null, error);
                                            textSwitcherRatingStatus.setText(error.getMessage());
                                            ratingBarProduct.setEnabled(true);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                            }
                        });
        // Added to the shared container so that onDestroyView also disposes a pending submit.
        compositeDisposable.add(disposable);
    }

    /**
     * Lets callers check after the dialog closes whether a rating was successfully submitted.
     */
    public boolean isUserRatedProduct() {
        return isUserRatedProduct;
    }

}
