/*
 * Header fragment that shows a media name and its poster image. newInstance packs the name, image
 * URL and live flag into arguments. onCreateView inflates and binds the layout, and onViewCreated
 * reads the arguments, sets the name and loads the poster with Glide.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.utils.ConvertUtils;

public class PosterFragment extends BaseFragment {
    private static final String ARG_PRODUCT_NAME = "ARG_PRODUCT_NAME";
    private static final String ARG_PRODUCT_IMAGE = "ARG_PRODUCT_IMAGE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_IS_LIVE = "ARG_IS_LIVE";

    @BindView(R.id.tv_name)
    public TextView textViewContentName;

    @BindView(R.id.iv_detail_poster)
    public ImageView imageViewPoster;

    private String productName;
    private String productImageUrl;
    private boolean isLive = false;


    /**
     * Arguments survive fragment recreation, so the values travel in the bundle rather than in
     * constructor fields.
     */
    public static PosterFragment newInstance(String productName, String productImageUrl, boolean isLive) {
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_NAME, productName);
        args.putString(ARG_PRODUCT_IMAGE, productImageUrl);
        args.putBoolean(ARG_IS_LIVE, isLive);

        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_poster, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the fields stay null and isLive stays false, and the steps below run
        // with those values.
        if (getArguments() != null) {
            productImageUrl = getArguments().getString(ARG_PRODUCT_IMAGE);
            productName = getArguments().getString(ARG_PRODUCT_NAME);
            isLive = getArguments().getBoolean(ARG_IS_LIVE, false);

        }

        textViewContentName.setText(productName);

        // The stored URL is decoded before parsing; a parse exception is reported to analytics and
        // leaves parsedUri null, which skips loading and leaves the image view as the layout set
        // it.
        String url =  ConvertUtils.DecodeUrl(productImageUrl);

        Uri parsedUri = null;
        try {
            parsedUri= Uri.parse(url);
        }  catch(Exception ex){
            AnalyticsManager.getInstance().sendErrorEvent(requireContext(), ex, false);

            ex.printStackTrace();
        }

        if (parsedUri != null) {

            // Live items use FIT_CENTER so the whole image is visible; other items keep the
            // layout's scale type.
            if(isLive){
                imageViewPoster.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The same drawable serves as placeholder and error image, and corners are rounded
            // with a 10-pixel radius.
            Glide.with(this)
                    .load(parsedUri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_content_picture)
                            .error(R.drawable.ic_action_content_picture)
                            .transforms(new RoundedCorners(10)))
                    .into(imageViewPoster);
        }
    }
}
