/*
 * Holds the list adapters for the live TV screens: channel lists and grids, per-channel programme
 * guides, a programme's other air times, and smart cards. Each adapter keeps a caller-supplied
 * list and binds one element to one inflated row. It reuses recycled rows through a holder object
 * stored as the row's tag. Channel logos load through the Volley ImageLoader held by
 * VolleyRequestApplication. Two adapters can filter channels by name. The guide adapters compare
 * each programme's start and end with the current local time to pick colours, play arrows and a
 * progress bar. Row buttons either start LiveChannelsTvGuideDailyActivity with the channel's
 * details as extras or open LiveTvProgrammeDetailFragment as a dialog.
 */
package com.cyneria.iq.mobil.livetv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.fragments.LiveChannelsTvGuideDailyFragment;
import com.cyneria.iq.fragments.LiveTvProgrammeDetailFragment;
import com.cyneria.iq.mobil.LiveChannelsTvGuideDailyActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.ProgrammeDetailOthersObject;
import com.cyneria.iq.models.SmartCardObject;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;


/**
 * Only a container for the adapters below. Most are static nested classes and can be built on
 * their own. TvGuideAdapterNew and RemoteControllerAllChannelsAdapter are inner classes, so
 * creating one needs an existing LiveChannelsAdapters instance.
 */
public class LiveChannelsAdapters {

    /**
     * Channel list rows with logo, name, the now and next programme names, and a button that opens
     * the channel's daily TV guide. The list can be filtered by channel name through getFilter.
     */
    public static class LiveChannelsAdapter extends BaseAdapter implements Filterable {

        public Context mContext;
        /**
         * The list currently shown. The filter replaces it with its result, so after filtering
         * this may be a new list rather than the constructor's.
         */
        public List<LiveChannelsObject> channels;
        /**
         * Full unfiltered list. It stays null until the first filtering, which copies the
         * reference from channels into it.
         */
        public List<LiveChannelsObject> originalChannels;

        public LiveChannelsAdapter(Context context, List<LiveChannelsObject> channelList) {
            this.mContext = context;
            this.channels = channelList;
        }

        @Override
        public int getCount() {

            // A null list shows as an empty list, so the adapter can be built before data arrives.
            if (channels == null) {
                return 0;
            } else {
                return channels.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Channel ids must be decimal strings: Long.parseLong throws NumberFormatException for
            // anything else, such as an empty id.
            return Long.parseLong(channels.get(position).getChannelId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LiveChannelsObject item = channels.get(position);
            ViewHolder holder;
            View view;

            // Only a freshly inflated row looks up its child views. A recycled row gets its holder
            // back from the tag set here, so every field below must be rebound on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_of_live_channels_list, parent, false);
                holder.channelLogo = (NetworkImageView) view.findViewById(R.id.imgChannelLogo);
                holder.holderChannelName = (TextViewRoboto) view.findViewById(R.id.txtVwChannelName);
                holder.holderChannelNow = (TextViewRoboto) view.findViewById(R.id.txtVwChannelNow);
                holder.holderChannelNext = (TextViewRoboto) view.findViewById(R.id.txtVwChannelNext);
                holder.holderImgBtnChannelTvGuide = (ImageButton) view.findViewById(R.id.imgButtonChannelTvGuide);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

                // Placeholder shown while the logo loads, or when no URL is given.
                holder.channelLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);

            holder.channelLogo.setContentDescription(item.getChannelName());

            holder.holderChannelName.setText(item.getChannelName());
            holder.holderChannelName.setContentDescription(item.getChannelName());
            // Both programme slots are cleared when missing, so a recycled row never keeps the
            // previous channel's programme names.
            if (item.getNowProgramme() != null) {
                holder.holderChannelNow.setText(item.getNowProgramme().getProgramName());
                holder.holderChannelNow.setContentDescription(item.getNowProgramme().getProgramName());
            } else {
                holder.holderChannelNow.setText("");
                holder.holderChannelNow.setContentDescription("");
            }

            if (item.getNextProgramme() != null) {
                holder.holderChannelNext.setText(item != null ? item.getNextProgramme().getProgramName() : "");
                holder.holderChannelNext.setContentDescription(item != null ? item.getNextProgramme().getProgramName() : "");
            } else {
                holder.holderChannelNext.setText("");
                holder.holderChannelNext.setContentDescription("");
            }

            // The decoded URL must not be null, because isEmpty is called on it. An empty URL
            // passes null to the view, which then shows only the placeholder.
            String imageUrl = ConvertUtils.DecodeUrl(item.getChannelImage());
            if (!imageUrl.isEmpty()) {
                holder.channelLogo.setImageUrl(imageUrl, VolleyRequestApplication.getInstance(mContext).getImageLoader());
            } else {
                holder.channelLogo.setImageUrl(null, VolleyRequestApplication.getInstance(mContext).getImageLoader());
            }

            // Alternating row colours on tablets
            if (Helper.IsTablet(mContext)) {
                // Even positions get the grey colour and odd ones black; for example position 3 is
                // black. On phones no colour is set here, so rows keep the layout's background.
                if (position % 2 == 0)
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.item_livetv_row_grey));
                else
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.item_livetv_row_black));

            }

            // The listener is set again on each bind so it captures this position's item, not the
            // one the recycled row showed before.
            holder.holderImgBtnChannelTvGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LiveChannelsTvGuideDailyActivity.class);
                    // The daily guide screen gets the channel name as its page title, plus the
                    // channel number, id and category. The category id goes in under two keys.
                    intent.putExtra("com.cyneria.iq.extra_page_title", item.getChannelName());
                    intent.putExtra("com.cyneria.iq.extra_channelno", item.getChannelNo());
                    intent.putExtra("com.cyneria.iq.extra_channelid", item.getChannelId());
                    intent.putExtra("com.cyneria.iq.extra_channel_cat_id", item.getChannelCategoryId());
                    intent.putExtra("com.cyneria.iq.extra_selected_menu_categoryid", item.getChannelCategoryId());
                    intent.putExtra("com.cyneria.iq.extra_channel_cat_name", item.getChannelCategoryName());
                    mContext.startActivity(intent);
                }
            });

            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering. It swaps the shown list and
                    // redraws the rows.
                    channels = (List<LiveChannelsObject>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new Filter.FilterResults();
                    ArrayList<LiveChannelsObject> items = new ArrayList<LiveChannelsObject>();
                    // The snapshot is taken only on the first filtering. Every later query,
                    // including an empty one, works from it, so assigning a new list to channels
                    // afterwards is not seen by the filter.
                    if (originalChannels == null) {
                        originalChannels = channels;
                    }
                    // An empty or null query gives back the snapshot list object itself, not a
                    // copy, which restores the full list.
                    if (constraint == null || constraint.length() == 0) {

                        results.count = originalChannels.size();
                        results.values = originalChannels;
                    } else {
                        // Match case-insensitively with both English and Turkish lower-casing rules
                        for (LiveChannelsObject item : originalChannels) {
                            // A channel matches if either comparison succeeds. For example, the
                            // query "iz" matches "İZMİR" only under Turkish rules, which
                            // lower-case İ to a plain i. English rules give i followed by a
                            // combining dot, which does not contain "iz". Matching is a plain
                            // substring test, so "tv" also matches "ATV".
                            if (item.getChannelName().toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH)) || item.getChannelName().toLowerCase(new Locale("tr")).contains(constraint.toString().toLowerCase(new Locale("tr")))) {
                                items.add(item);
                            }
                        }

                        results.values = items;
                        results.count = items.size();
                    }
                    return results;
                }
            };
        }

        /**
         * Caches the row's child views so getView skips findViewById on recycled rows.
         */
        public class ViewHolder {
            public NetworkImageView channelLogo;
            public TextViewRoboto holderChannelName;
            public TextViewRoboto holderChannelNext;
            public TextViewRoboto holderChannelNow;
            public ImageButton holderImgBtnChannelTvGuide;
        }
    }


    /**
     * Main-screen channel tiles that show only a logo and the channel name. Nothing in this
     * adapter handles clicks.
     */
    public static class LiveChannelsMainScreenAdapter extends BaseAdapter {

        public Context mContext;
        public List<LiveChannelsObject> channels;

        public LiveChannelsMainScreenAdapter(Context context, List<LiveChannelsObject> channelList) {
            this.mContext = context;
            this.channels = channelList;
        }

        @Override
        public int getCount() {
            // There is no null guard here, unlike LiveChannelsAdapter, so the list passed in must
            // not be null.
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(channels.get(position).getChannelId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            View view;

            if (convertView == null) {

                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.item_of_main_screen_livetv_list, parent, false);


                holder.channelLogo = (NetworkImageView) view.findViewById(R.id.itemChannelLogo);
                holder.channelDescription = (TextView) view.findViewById(R.id.itemChannelDescription);


                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            // If the list has shrunk below this position, the row is returned without being bound
            // and keeps whatever it showed before.
            if (channels.size() <= position) {
                return view;
            }
            LiveChannelsObject item = channels.get(position);
            holder.channelDescription.setText(item.getChannelName());
            holder.channelDescription.setContentDescription(item.getChannelName());
            // The placeholder is set before the URL so it shows during loading and for an empty
            // URL, for which null is passed to the view.
            holder.channelLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);
            holder.channelLogo.setContentDescription(item.getChannelName());
            String imageUrl = ConvertUtils.DecodeUrl(item.getChannelImage());
            if (!imageUrl.isEmpty()) {
                holder.channelLogo.setImageUrl(imageUrl, VolleyRequestApplication.getInstance(mContext).getImageLoader());
            } else {
                holder.channelLogo.setImageUrl(null, VolleyRequestApplication.getInstance(mContext).getImageLoader());
            }

            return view;
        }


        public class Holder {
            private NetworkImageView channelLogo;
            private TextView channelDescription;
        }
    }

    /**
     * Compact channel list over the player. It uses a plain ImageView and requests logos itself
     * from the ImageLoader, rather than using NetworkImageView.
     */
    public static class LiveChannelsQuickListScreenAdapter extends BaseAdapter {

        public Context mContext;
        public List<LiveChannelsObject> channels;

        public LiveChannelsQuickListScreenAdapter(Context context, List<LiveChannelsObject> channelList) {
            this.mContext = context;
            this.channels = channelList;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(channels.get(position).getChannelId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            View view;

            if (convertView == null) {
                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.item_of_player_livetv_quick_list, parent, false);

                holder.channelLogo = (ImageView) view.findViewById(R.id.itemChannelLogo);
                holder.channelDescription = (TextView) view.findViewById(R.id.itemChannelDescription);



                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            // The name is bound first; the item read on the next line is the same element.
            holder.channelDescription.setText(channels.get(position).getChannelName());
            final LiveChannelsObject item = channels.get(position);


            // The placeholder is reset first so a recycled row does not show the previous
            // channel's logo while the new one loads.
            holder.channelLogo.setImageResource(R.drawable.ic_action_content_picture);

            String imageUrl = ConvertUtils.DecodeUrl(item.getChannelImage());
            // The view's tag records which URL this row now wants. A response that arrives later
            // is only applied if it still matches.
            holder.channelLogo.setTag(imageUrl);
            if (!imageUrl.isEmpty()) {
                // The image loader may call onResponse at once with a cached bitmap, or with a
                // null bitmap before a later call that carries the fetched one. The null check
                // below handles both cases.
                VolleyRequestApplication.getInstance(mContext).getImageLoader().get(imageUrl,
                        new ImageLoader.ImageListener() {
                            // Errors leave the placeholder set above in place.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                Bitmap img = response.getBitmap();
                                // Example: a row bound to logo A is recycled for logo B before A
                                // arrives. The tag now holds B's URL, so A's late bitmap is
                                // dropped and cannot overwrite B's row.
                                if (img != null && response.getRequestUrl() != null
                                        && response.getRequestUrl().equals(holder.channelLogo.getTag()))
                                    holder.channelLogo.setImageBitmap(img);
                            }
                        });
            }

            return view;
        }

        public class Holder {
            private ImageView channelLogo;
            private TextView channelDescription;
        }
    }


    /**
     * Grid of channel logos with names. Tapping a logo opens the channel's daily guide.
     */
    public class TvGuideAdapterNew extends BaseAdapter {

        public Context mContext;
        public List<LiveChannelsObject> mChannels;
        public String mCatId;
        public ImageLoader mImageLoader;

        /**
         * Leaves every field null, so getCount and getView can only work after the other
         * constructor is used.
         */
        public TvGuideAdapterNew() {
        }

        public TvGuideAdapterNew(Context context, String catId, List<LiveChannelsObject> channelList) {
            this.mContext = context;
            this.mChannels = channelList;
            this.mCatId = catId;
            mImageLoader = VolleyRequestApplication.getInstance(context).getImageLoader();
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(mChannels.get(position).getChannelId());
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            View view;
            final LiveChannelsObject item = mChannels.get(position);
            if (convertView == null) {
                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.item_of_gridview_tv_guide, parent, false);


                holder.channelLogo = (NetworkImageView) view.findViewById(R.id.imgChannelLogo);
                holder.channelDescription = (TextView) view.findViewById(R.id.txtChannel);
                // A Typeface is loaded from the asset font once per inflated row and kept in the
                // holder, so recycled rows do not reload it.
                holder.typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }


            String imageUrl = ConvertUtils.DecodeUrl(item.getChannelImage());

            holder.channelDescription.setTypeface(holder.typeface);
            holder.channelDescription.setText(item.getChannelName());

            // The helper is called twice and its first two entries are used as the logo's width
            // and height. The parameters assume the logo sits in a RelativeLayout.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Helper.calculatePosterSize(mContext)[0],
                    Helper.calculatePosterSize(mContext)[1]);
            holder.channelLogo.setLayoutParams(rlp);
            holder.channelLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);
            // This passes the decoded URL as is, with no empty-URL check as in the list adapters.
            holder.channelLogo.setImageUrl(imageUrl, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            // The click is on the logo, not the whole cell, and is set again on every bind to
            // capture the current item.
            holder.channelLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LiveChannelsTvGuideDailyActivity.class);
                    intent.putExtra("com.cyneria.iq.extra_page_title", item.getChannelName());
                    intent.putExtra("com.cyneria.iq.extra_channelno", item.getChannelNo());
                    intent.putExtra("com.cyneria.iq.extra_channelid", item.getChannelId());
                    intent.putExtra("com.cyneria.iq.extra_channel_cat_id", item.getChannelCategoryId());
                    intent.putExtra("com.cyneria.iq.extra_selected_menu_categoryid", item.getChannelCategoryId());
                    // Unlike the list adapter's intent, this one also tells the guide screen that
                    // live viewing is off for this launch.
                    intent.putExtra("com.cyneria.iq.extra_programme_can_watch_live_tv", false);
                    intent.putExtra("com.cyneria.iq.extra_channel_cat_name", item.getChannelCategoryName());
                    mContext.startActivity(intent);
                }
            });

            return view;
        }

        public class Holder {
            private NetworkImageView channelLogo;
            private TextView channelDescription;
            private Typeface typeface;
        }
    }

    /**
     * One channel's daily programme list with start time and name, all drawn in white. The
     * constructor's channel ids, name, number and DVR limit are stored but not read in the shown
     * code.
     */
    public static class TvGuideDailyAdapter extends BaseAdapter {

        public Context context;
        public List<TvProgrammeObject> programmes;
        public long dvrTime;
        public LiveChannelsTvGuideDailyFragment.ListViewLoadedCallback loadedCallback;

        public String channelIdOnDBS;
        public String channelIdOnCMS;
        public String channelNo;
        public String channelName;
        public long dvrMaxTime;

        public TvGuideDailyAdapter(Context context1, List<TvProgrammeObject> programmes1,
                                   String cmsId, String dbsId, String channelNo, String channelName,
                                   long maxDVRTime, LiveChannelsTvGuideDailyFragment.ListViewLoadedCallback callBack) {

            programmes = programmes1;
            context = context1;
            loadedCallback = callBack;
            channelIdOnDBS = dbsId;
            channelIdOnCMS = cmsId;
            dvrMaxTime = maxDVRTime;
            this.channelNo = channelNo;
            this.channelName = channelName;
        }


        /**
         * Walks every programme and calls hasLoaded with the index of each one on air now. The
         * test uses strict comparisons, so a programme that starts exactly at this moment is not
         * reported. If intervals overlap, the callback runs more than once.
         */
        public void findCurrentItem() {
            for (int i = 0; i < programmes.size(); i++) {
                TvProgrammeObject programme = programmes.get(i);
                // Start and end are read as UTC timestamps with milliseconds and a literal Z, and
                // converted by the helper for the device zone.
                Date programmeStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date programmeEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());
                Date now = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

                if (programmeEndDate.after(now) && programmeStartDate.before(now)) {
                    loadedCallback.hasLoaded(i);
                }

            }
        }

        @Override
        public int getCount() {
            return programmes.size();
        }

        @Override
        public Object getItem(int position) {
            return programmes.get(position);
        }

        @Override
        public long getItemId(int programmeId) {
            // The argument is a list position, despite its name, and the programme id at that
            // position is returned.
            return programmes.get(programmeId).getProgramId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderProgrammeListDaily holder;

            TvProgrammeObject programme = programmes.get(position);

            if (convertView == null) {

                LayoutInflater viewInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = viewInflater.inflate(R.layout.item_of_tv_guide_daily, parent, false);


                holder = new ViewHolderProgrammeListDaily();

                holder.holderProgrammeStartTime = (TextViewRoboto) convertView.findViewById(R.id.txtVwStartTimeProgramme);
                holder.holderProgrammeName = (TextViewRoboto) convertView.findViewById(R.id.txtVwTvGuideNowProgrammeName);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolderProgrammeListDaily) convertView.getTag();
            }
            Date programmeStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
            Date programmeEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());
            Date now = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

            // Shows only the start time as hours and minutes, e.g. 20:05.
            holder.holderProgrammeStartTime.setText(Helper.GetTimeFromUTCTimeDate(programmeStartDate,
                    "HH:mm"));
            holder.holderProgrammeName.setText(programme.getProgramName());
            // Colours are set on every bind so recycled rows all look alike.
            holder.holderProgrammeName.setTextColor(context.getResources().getColor(R.color.White));
            holder.holderProgrammeStartTime.setTextColor(context.getResources().getColor(R.color.White));


            return convertView;
        }

        public class ViewHolderProgrammeListDaily {

            public ImageButton holderImgInfoButton;
            public ImageView holderImgPlayProgramme;
            public LinearLayout holderLnrProgressTime;
            public TextViewRoboto holderProgrammeName;
            public TextViewRoboto holderProgrammeStartTime;
            public View holderProgressRemain;
            public View holderProgressWatched;
        }
    }

    /**
     * Daily guide for one channel with play arrows, a progress bar for the programme on air and an
     * info button per row. Past programmes within dvrMaxTime milliseconds of their end get a play
     * arrow; older ones are greyed out.
     */
    public static class LiveChannelsTvGuideDailyAdapter extends BaseAdapter {

        public Context context;
        public List<TvProgrammeObject> programmes;
        public long dvrTime;
        public LiveChannelsTvGuideDailyFragment.ListViewLoadedCallback loadedCallback;

        public String channelIdOnDBS;
        public String channelIdOnCMS;
        public String channelNo;
        public String channelName;
        public long dvrMaxTime;

        public LiveChannelsTvGuideDailyAdapter(Context context1, List<TvProgrammeObject> programmes1,
                                               String cmsId, String dbsId, String channelNo, String channelName,
                                               long maxDVRTime, LiveChannelsTvGuideDailyFragment.ListViewLoadedCallback callBack) {

            programmes = programmes1;
            context = context1;
            loadedCallback = callBack;
            channelIdOnDBS = dbsId;
            channelIdOnCMS = cmsId;
            dvrMaxTime = maxDVRTime;
            this.channelNo = channelNo;
            this.channelName = channelName;
        }


        /**
         * Same search as TvGuideDailyAdapter.findCurrentItem. It reports, through hasLoaded, the
         * index of each programme whose interval strictly contains the current time.
         */
        public void findCurrentItem() {
            for (int i = 0; i < programmes.size(); i++) {
                TvProgrammeObject programme = programmes.get(i);
                Date programmeStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date programmeEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());
                Date now = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

                if (programmeEndDate.after(now) && programmeStartDate.before(now)) {
                    loadedCallback.hasLoaded(i);
                }

            }
        }

        @Override
        public int getCount() {
            return programmes.size();
        }

        @Override
        public Object getItem(int position) {
            return programmes.get(position);
        }

        @Override
        public long getItemId(int programmeId) {
            return programmes.get(programmeId).getProgramId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderProgrammeListDaily holder;

            final TvProgrammeObject programme = programmes.get(position);

            if (convertView == null) {

                LayoutInflater viewInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = viewInflater.inflate(R.layout.item_of_channel_tv_guide_daily, parent, false);


                holder = new ViewHolderProgrammeListDaily();

                holder.holderProgrammeStartTime = (TextViewRoboto) convertView.findViewById(R.id.txtVwStartTimeProgramme);
                holder.holderProgrammeName = (TextViewRoboto) convertView.findViewById(R.id.txtVwTvGuideNowProgrammeName);

                holder.holderProgressWatched = convertView.findViewById(R.id.watchedTime);
                holder.holderProgressRemain = convertView.findViewById(R.id.remainingTime);
                holder.holderImgPlayProgramme = (ImageView) convertView.findViewById(R.id.imgPlay);
                holder.holderImgInfoButton = (ImageButton) convertView.findViewById(R.id.imgInfoBtnGuideDaily);
                holder.holderLnrProgressTime = (LinearLayout) convertView.findViewById(R.id.lnrProgressTime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderProgrammeListDaily) convertView.getTag();
            }

            // The bar, white text and hidden default arrow are reset first because rows are
            // recycled. Only the branches below switch them back on for the rows that need it.
            holder.holderLnrProgressTime.setVisibility(View.GONE);

            Date programmeStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
            Date programmeEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());
            Date now = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

            holder.holderProgrammeStartTime.setText(Helper.GetTimeFromUTCTimeDate(programmeStartDate,
                    "HH:mm"));
            holder.holderProgrammeName.setText(programme.getProgramName());
            holder.holderProgrammeName.setTextColor(context.getResources().getColor(R.color.White));
            holder.holderProgrammeStartTime.setTextColor(context.getResources().getColor(R.color.White));

            holder.holderImgPlayProgramme.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tv_guide_daily_arrow_default));
            holder.holderImgPlayProgramme.setVisibility(View.INVISIBLE);

            // A programme is on air when it started before now and ends after now. Programmes that
            // have not started fall through every branch and keep the white text with no arrow.
            if ((programmeEndDate.after(now) && programmeStartDate.before(now))) {
                // Currently airing: show progress bar weighted by watched/remaining time
                holder.holderLnrProgressTime.setVisibility(View.VISIBLE);
                holder.holderImgPlayProgramme.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tv_guide_daily_arrow_red));
                holder.holderImgPlayProgramme.setVisibility(View.VISIBLE);

                // Example: a programme from 20:00 to 21:00 viewed at 20:15 gives total 3,600,000
                // ms and remaining 2,700,000 ms.
                long remainingTime = programmeEndDate.getTime() - now.getTime();
                long totalTime = programmeEndDate.getTime() - programmeStartDate.getTime();

                LinearLayout.LayoutParams watchedParam = (LinearLayout.LayoutParams) holder.holderProgressWatched.getLayoutParams();
                // In the example the watched weight is 900,000 and the remaining weight 2,700,000.
                // The bar then splits 1:3, a quarter filled.
                watchedParam.weight = (totalTime - remainingTime);
                holder.holderProgressWatched.setLayoutParams(watchedParam);
                LinearLayout.LayoutParams remainParam = (LinearLayout.LayoutParams) holder.holderProgressRemain.getLayoutParams();
                remainParam.weight = remainingTime;
                holder.holderProgressRemain.setLayoutParams(remainParam);

            } else if ((now.getTime() - programmeEndDate.getTime()) > dvrMaxTime) {
                holder.holderProgrammeName.setTextColor(context.getResources().getColor(R.color.pragramme_item_text_default_color));
                holder.holderProgrammeStartTime.setTextColor(context.getResources().getColor(R.color.pragramme_item_text_default_color));
                holder.holderImgPlayProgramme.setVisibility(View.INVISIBLE);
            } else if ((programmeEndDate.before(now))) {
                holder.holderImgPlayProgramme.setVisibility(View.VISIBLE);
            }

            // Opens the detail dialog for this programme, with its EPG id, name and UTC times and
            // this channel's ids, number and name.
            holder.holderImgInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String epgId = programme.getEpgProgramId();
                    String programmeName = programme.getProgramName();
                    String startTime = programme.getUtcStartDateTime();
                    String endTime = programme.getUtcEndDateTime();
                    LiveTvProgrammeDetailFragment instance = LiveTvProgrammeDetailFragment.createInstance(epgId,
                            programmeName, startTime, endTime, channelIdOnCMS, channelIdOnDBS, channelNo, channelName,
                            true);

                    // The cast requires the adapter's context to be an AppCompatActivity; another
                    // Context type throws ClassCastException on tap.
                    FragmentManager manager = ((AppCompatActivity)context).getSupportFragmentManager();

                    instance.show(manager, "ProgrammeDetailFragment");
                }
            });
            return convertView;
        }

        public class ViewHolderProgrammeListDaily {

            public TextViewRoboto holderProgrammeName;
            public TextViewRoboto holderProgrammeStartTime;
            public ImageView holderImgPlayProgramme;
            public ImageButton holderImgInfoButton;
            public View holderProgressWatched;
            public View holderProgressRemain;
            public LinearLayout holderLnrProgressTime;
        }
    }

    /**
     * Programme guide of one channel shown over the player. The programme that covers dvrTime
     * (the moment being played) is shown in red; programmes that can be played back (started,
     * and not ended longer ago than the DVR window of duration milliseconds) in white; the
     * rest greyed out.
     */
    public static class LiveChannelsTvGuideAdapter extends BaseAdapter {

        public Context context;
        public List<TvProgrammeObject> programmes;
        public long duration;
        /**
         * When null, no row is drawn in red.
         */
        public Date dvrTime;

        public LiveChannelsTvGuideAdapter(Context context1, List<TvProgrammeObject> programmes1, long duration, Date dvrTime) {
            context = context1;
            programmes = programmes1;
            this.duration = duration;
            this.dvrTime = dvrTime;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list.
            return programmes == null ? 0 : programmes.size();
        }

        @Override
        public Object getItem(int position) {
            return programmes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return programmes.get(position).getProgramId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderProgrammeList holder;
            TvProgrammeObject programme = programmes.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_of_tv_guide_daily, parent, false);
                holder = new ViewHolderProgrammeList();
                holder.holderProgrammeStartTime = (TextViewRoboto) convertView.findViewById(R.id.txtVwStartTimeProgramme);
                holder.holderProgrammeName = (TextViewRoboto) convertView.findViewById(R.id.txtVwTvGuideNowProgrammeName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderProgrammeList) convertView.getTag();
            }

            // These timestamps are parsed without milliseconds, unlike the daily adapters, and any
            // of the three dates may come back null. The null checks below cover that.
            Date start = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
            Date end = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());
            Date now = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

            // A start that cannot be read leaves the time blank instead of failing.
            holder.holderProgrammeStartTime.setText(start == null ? "" : Helper.GetTimeFromUTCTimeDate(start, "HH:mm"));
            holder.holderProgrammeName.setText(programme.getProgramName());

            // Grey is the fallback, used also when any of the three dates is missing.
            int color = context.getResources().getColor(R.color.pragramme_item_text_default_color);
            if (start != null && end != null && now != null) {
                // The start is inclusive and the end exclusive. For example, with a programme from
                // 20:00 to 21:00, a dvrTime of 20:00 turns it red and one of 21:00 does not. The
                // red case is checked first, so it wins over white.
                if (dvrTime != null && !start.after(dvrTime) && end.after(dvrTime)) {
                    color = context.getResources().getColor(R.color.Red_ActionBar);
                } else if (!start.after(now) && now.getTime() - end.getTime() <= duration) {
                    color = context.getResources().getColor(R.color.White);
                }
            }
            holder.holderProgrammeName.setTextColor(color);
            holder.holderProgrammeStartTime.setTextColor(color);
            return convertView;
        }

        public class ViewHolderProgrammeList {
            public TextViewRoboto holderProgrammeName;
            public TextViewRoboto holderProgrammeStartTime;
        }
    }

    /**
     * The other air times of a programme, one checkbox per row. At most one row is checked at a
     * time.
     */
    public static class LiveChannelsProgrammeDetailOthersAdapter extends BaseAdapter {

        public Context mContext;
        public List<ProgrammeDetailOthersObject> otherItemsList;
        /**
         * Position of the checked row, or -1 when none is checked. It starts at 0, so the first
         * row shows as checked on first display.
         */
        public int selectedItemIndex = 0;
        /**
         * Row view that last showed the checked box; selectRow unchecks it before moving the
         * selection.
         */
        public View selectedRow;

        public LiveChannelsProgrammeDetailOthersAdapter(Context context, List<ProgrammeDetailOthersObject> otherItemsList) {
            this.mContext = context;
            this.otherItemsList = otherItemsList;
        }

        /**
         * Requires selectedRow to be set, either by getView drawing the selected position or by
         * selectRow.
         */
        public void unSelectRow() {
            ((CheckBox) selectedRow.findViewById(R.id.chkBoxDate)).setChecked(false);
        }

        public int getSelectedItemIndex() {
            return selectedItemIndex;
        }

        /**
         * Called with the tapped checkbox's parent. The previous row's box is unchecked first.
         * Tapping the selected position sets the index to -1 and leaves the box cleared. Any other
         * position becomes the selection and is checked.
         */
        public void selectRow(View callerView, int position) {

            if(selectedRow != null)
                unSelectRow();
            // Tapping the already selected row clears the selection
            if (selectedItemIndex == position) {
                selectedItemIndex = -1;
            } else {
                selectedItemIndex = position;
                selectedRow = callerView;
                ((CheckBox) selectedRow.findViewById(R.id.chkBoxDate)).setChecked(true);
                // Redraws so that rows getView binds from selectedItemIndex match the new
                // selection.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return otherItemsList.size();
        }

        @Override
        public Object getItem(int position) {
            return otherItemsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids of these items must be decimal strings or Long.parseLong throws.
            return Long.parseLong(otherItemsList.get(position).getId());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolderOtherProgrammeList holder;

            if (convertView == null) {

                LayoutInflater viewInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = viewInflater.inflate(R.layout.item_of_programme_detail_others, parent, false);

                holder = new ViewHolderOtherProgrammeList();

                holder.holderChkBoxDate = (CheckBox) convertView.findViewById(R.id.chkBoxDate);
                holder.holderProgrammeOtherDate = (TextViewRoboto) convertView.findViewById(R.id.txtVwOtherProgrammeDate);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolderOtherProgrammeList) convertView.getTag();
            }

            String sProgrammeTime = otherItemsList.get(position).getProgrammeDate();
            // The stored value is day.month.year hours:minutes. It is re-shown with the full
            // Turkish month name and weekday, for example with the day number, month name, a dash,
            // the weekday and the time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("tr"));
            // If the text does not parse, the raw string is shown unchanged.
            try {
                Date date = simpleDateFormat.parse(sProgrammeTime);
                sProgrammeTime = new SimpleDateFormat("dd MMMM - EEEE HH:mm", new Locale("tr")).format(date);
            } catch (ParseException e) {
            }

            final int pos = position;
            // The listener is replaced on every bind so the captured position matches the row's
            // current item.
            holder.holderChkBoxDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checkbox's direct parent stands for the row; selectRow finds chkBoxDate
                    // inside it to check and later uncheck it.
                    View commonParent = (View) v.getParent();
                    selectRow(commonParent, pos);
                }
            });

            holder.holderProgrammeOtherDate.setText(sProgrammeTime);

            // The check state is always set from selectedItemIndex because recycled rows keep the
            // previous row's state.
            if (selectedItemIndex != position) {
                holder.holderChkBoxDate.setChecked(false);
            } else {
                holder.holderChkBoxDate.setChecked(true);
                // Keeps selectedRow pointing at whichever recycled view now shows the selected
                // position.
                selectedRow = convertView;
            }
            return convertView;
        }

        public class ViewHolderOtherProgrammeList {
            public CheckBox holderChkBoxDate;
            public TextViewRoboto holderProgrammeOtherDate;

        }
    }




    /**
     * Plain list showing each smart card's id as text.
     */
    public static class SmartCardListAdapter extends BaseAdapter {

        public Context mContext;
        public List<SmartCardObject> smartCardList;
        public TextViewRoboto txtViewCardId;

        public SmartCardListAdapter(Context context, List<SmartCardObject> smartCardList) {
            this.mContext = context;
            this.smartCardList = smartCardList;
        }

        @Override
        public int getCount() {
            return smartCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return smartCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Card ids must be decimal strings for Long.parseLong.
            return Long.parseLong(smartCardList.get(position).getSmartCardId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HolderSmartCardList holder;

            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_of_smartcard_list, parent, false);

                holder = new HolderSmartCardList();
                holder.holderSmartCardId = (TextViewRoboto) convertView.findViewById(R.id.txtVwSmartCardId);


                convertView.setTag(holder);
            } else {
                holder = (HolderSmartCardList) convertView.getTag();
            }

            holder.holderSmartCardId.setText(smartCardList.get(position).getSmartCardId());

            return convertView;
        }

        public class HolderSmartCardList {

            public TextViewRoboto holderSmartCardId;
        }
    }


    /**
     * Channel list for the remote control screen, showing logo, name and channel number,
     * filterable by name like LiveChannelsAdapter. The no-argument constructor leaves every field
     * null.
     */
    public class RemoteControllerAllChannelsAdapter extends BaseAdapter
            implements Filterable {

        public Context mContext;
        public List<LiveChannelsObject> mChannels;
        public List<LiveChannelsObject> originalChannels;
        public ImageLoader mImageLoader;

        public RemoteControllerAllChannelsAdapter() {
        }

        public RemoteControllerAllChannelsAdapter(Context context, List<LiveChannelsObject> channelList) {
            this.mContext = context;
            this.mChannels = channelList;
            mImageLoader = VolleyRequestApplication.getInstance(context).getImageLoader();
        }


        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(mChannels.get(position).getChannelId());
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            View view;
            LiveChannelsObject item = mChannels.get(position);

            if (convertView == null) {

                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_of_remote_controller_all_channels_list, parent, false);

                holder.channelLogo = (NetworkImageView) view.findViewById(R.id.imgChannelLogo);
                holder.channelDescription = (TextViewRoboto) view.findViewById(R.id.txtVwChannelName);
                holder.channelNo = (TextViewRoboto) view.findViewById(R.id.txtVwChannelNo);
                // Like TvGuideAdapterNew, each inflated row loads the font once and keeps it in
                // its holder.
                holder.typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            String imageUrl = ConvertUtils.DecodeUrl(item.getChannelImage());

            holder.channelDescription.setTypeface(holder.typeface);
            holder.channelDescription.setText(item.getChannelName());

            holder.channelNo.setTypeface(holder.typeface);
            // The channel number is shown as text as given, with no numeric conversion.
            holder.channelNo.setText(item.getChannelNo());
            holder.channelLogo.setDefaultImageResId(R.drawable.ic_action_content_picture);
            // The placeholder is set before the URL so it shows during loading. The decoded URL is
            // passed without an empty check.
            holder.channelLogo.setImageUrl(imageUrl, VolleyRequestApplication.getInstance(mContext).getImageLoader());

            return view;

        }


        /**
         * Same filtering rules as LiveChannelsAdapter.getFilter, applied to mChannels.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mChannels = (List<LiveChannelsObject>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new Filter.FilterResults();
                    ArrayList<LiveChannelsObject> items = new ArrayList<LiveChannelsObject>();
                    // The snapshot is taken from mChannels only on the first filtering and is the
                    // base for every later query.
                    if (originalChannels == null) {
                        originalChannels = mChannels;
                    }
                    if (constraint == null || constraint.length() == 0) {

                        results.count = originalChannels.size();
                        // An empty query restores the snapshot list object itself.
                        results.values = originalChannels;

                    } else {

                        // Match case-insensitively with both English and Turkish lower-casing rules
                        for (LiveChannelsObject item : originalChannels) {
                            if (item.getChannelName().toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH)) || item.getChannelName().toLowerCase(new Locale("tr")).contains(constraint.toString().toLowerCase(new Locale("tr")))) {
                                items.add(item);
                            }
                        }

                        results.values = items;
                        results.count = items.size();
                    }


                    return results;


                }
            };

        }

        /**
         * Caches the row views and the font for reuse by recycled rows.
         */
        public class Holder {

            private NetworkImageView channelLogo;
            private TextViewRoboto channelDescription;
            private TextViewRoboto channelNo;
            private Typeface typeface;
        }
    }
}
