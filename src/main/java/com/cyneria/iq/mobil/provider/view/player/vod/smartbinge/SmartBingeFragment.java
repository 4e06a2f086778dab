/*
 * Shows a "next episode" card during VOD playback. newInstance puts the episode info, product name
 * and encoded poster URL into the arguments. onViewCreated copies them into fields, fills the
 * views that ButterKnife bound in onCreateView, and loads the poster with Glide. From onCreate
 * onward it observes the shared countdown publisher with the fragment as lifecycle owner. It shows
 * a countdown label while the remaining seconds lie inside the configured start window and hides
 * the label at zero.
 */
package com.cyneria.iq.mobil.provider.view.player.vod.smartbinge;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;

import unnamed.CountdownPublisher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.utils.ConvertUtils;

public class SmartBingeFragment extends Fragment {

    public String nextEpisodeInfo;
    public String productName;
    public TextView textViewNextProgram;
    public TextView textViewNextProgramName;
    public ImageView imageViewPoster;
    public TextView textViewNext;
    public String productImage;
    public SmartBingeListener listener;

    /**
     * Interface to represent actions that taken thank to listener.
     */
    public interface SmartBingeListener {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The owner is the fragment, not its view. The callback writes to textViewNext, which is
        // only assigned once onCreateView has bound the views.
        CountdownPublisher.getInstance().observe(this, freeRemainingSeconds -> {
            // A null emission carries no countdown and is ignored.
            if (freeRemainingSeconds == null) {
                return;
            }
            // The seconds value is a string and is parsed on every check, so a non-numeric value
            // throws NumberFormatException. With a start time of 10, "7" shows the label formatted
            // with "7", "0" hides it, and "15" matches neither branch, so the label keeps its
            // current state.
            if (Integer.parseInt(freeRemainingSeconds.seconds) > 0
                    && Integer.parseInt(freeRemainingSeconds.seconds) <=
                    getResources().getInteger(R.integer.smart_binge_start_time)) {
                textViewNext.setVisibility(View.VISIBLE);
                textViewNext.setText(getResources().getString(R.string.smart_binge_next_program, freeRemainingSeconds.seconds));
            } else if (Integer.parseInt(freeRemainingSeconds.seconds) == 0) {
                textViewNext.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.layout_smart_binge, container, false);
        // Assigns the four view fields through SmartBingeFragment_ViewBinding. These fields must
        // be set before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        rootView.setOnClickListener(v -> {
            SmartBingeListener currentListener = listener;
        });
        return rootView;
    }

    /**
     * The argument keys used here must match the ones read back in onViewCreated.
     */
    public static SmartBingeFragment newInstance(String nextEpisodeInfo, String productName,
                                                 String productImage) {
        Bundle args = new Bundle();
        args.putString("TAG_NEXT_EPISODE_INFO", nextEpisodeInfo);
        args.putString("TAG_PRODUCT_NAME", productName);
        args.putString("TAG_PRODUCT_IMAGE", productImage);
        SmartBingeFragment fragment = new SmartBingeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments, the fields keep their current values, which are null on a new
        // instance, and the text views then show empty text.
        if (getArguments() != null) {
            productName = getArguments().getString("TAG_PRODUCT_NAME");
            nextEpisodeInfo = getArguments().getString("TAG_NEXT_EPISODE_INFO");
            productImage = getArguments().getString("TAG_PRODUCT_IMAGE");
        }

        textViewNextProgram.setText(nextEpisodeInfo);
        textViewNextProgramName.setText(productName);

        Uri imageUri = null;
        // Any exception thrown while decoding or parsing the image string, including on a null
        // value, leaves imageUri null, so the poster is hidden rather than the view failing.
        try {
            imageUri = Uri.parse(ConvertUtils.DecodeUrl(productImage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageUri != null) {
            // The placeholder shows while the image loads. The transformations run in order: the
            // image is scaled to fit the view, then its corners are rounded with a radius of 10
            // pixels.
            Glide.with(getContext())
                    .load(imageUri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_content_picture)
                            .transform(new Transformation[]{new FitCenter(), new RoundedCorners(10)}))
                    .into(imageViewPoster);
        } else {
            imageViewPoster.setVisibility(View.GONE);
        }
    }
}
