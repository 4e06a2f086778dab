package com.cyneria.iq.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.fragments.VersionBottomFragment;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SeasonInfo;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.List;

/**
 * Binds a season's episodes to item_episode rows. Each row shows a poster, a name, descriptions
 * and a remaining-time bar, and a tap starts the entitlement and play flow. The list is kept as
 * passed, so any change to it must be followed by a notify call.
 */
public class EpisodeAdapter
		extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

	private FragmentManager fragmentManager;
	private Fragment fragment;
	private List<Products> episodeList;
	private String seriesId;
	private String seasonId;
	private String categoryId;
	private String parentName; // used for series name

	/**
	 * Genre and season name are not shown in the row; they are passed on to the playback metrics
	 * and to the version sheet.
	 */
	private String genre;
	private String seasonName;

	// Adapter has construct parameters for initializing purposes.
	public EpisodeAdapter(
			final FragmentManager fragmentManager,
			final Fragment fragment,
			final SeasonInfo seasonInfo,
			final List<Products> episodeList) {
		// Initializing the class instance fields.
		this.fragmentManager = fragmentManager;
		this.fragment = fragment;
		// seasonInfo must not be null. All season-level values are read once here, so the adapter
		// never sees later changes to seasonInfo.
		this.seriesId = seasonInfo.getSelectedProductId();
		this.seasonId = seasonInfo.getSeasonId();
		this.categoryId = seasonInfo.getEpisodeCategoryId();
		this.episodeList = episodeList;
		this.parentName = seasonInfo.getEpisodeParentName();

		this.genre = seasonInfo.getEpisodeGenre();
		this.seasonName = seasonInfo.getSeasonName();

	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(
			@NonNull final ViewGroup parent,
			int viewType
	) {
		// Inflating the viewholder layout.
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false because RecyclerView attaches the row itself; passing parent still
		// gives the row its layout params.
		final View view = inflater.inflate(R.layout.item_episode, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(
			@NonNull final ViewHolder holder,
			final int position
	) {
		// Getting the episode trough position.
		final Products episode = episodeList.get(position);

		// Control the episode instance nullability.
		if (episode == null) {
			// Null entries are allowed in the list. The row is reset so it shows nothing left over
			// from an episode bound before.
			holder.clear();

			// Return because there is no need to continue running process.
			return;
		}

		// Disable the item's recycling.
		holder.setIsRecyclable(false);

		// Initializing the various data holding objects.
		final String episodeName = episode.getTitleOriginal();

		// Binding the various object with ViewHolder.
		holder.textViewEpisodeName.setText(episodeName);
		// Listeners are set again on every bind so they hold the episode and holder of this
		// position.
		holder.itemView.setOnClickListener(view -> {
			playEpisode(holder, episode);
		});
		holder.imageButtonIndicator.setOnClickListener(view -> {
			switchDescriptionCollapse(holder);
		});

		// Initialize the UI controls of the episode.
		initializeEpisodePoster(holder, episode);
		initializeDescription(holder, episode);
		initializeRemainingTime(holder, episode);
	}

	@Override
	public int getItemCount() {
		// Retrieving the size of the episode list.
		final int listSize = episodeList.size();

		// Return the item count.
		return listSize;
	}


	/**
	 * Initializing the episode poster.
	 *
	 * @param holder  {@link ViewHolder} to update necessary UI controls.
	 * @param episode {@link Products} data object to retrieve required data.
	 */
	private void initializeEpisodePoster(
			ViewHolder holder,
			Products episode) {

		// Retrieve the context.
		final Context context = holder.itemView.getContext();

		// Initializing the poster url.
		Uri posterUri = null;

		// Any exception while decoding or parsing leaves posterUri null, and the poster view is
		// then hidden below.
		try {
			// Decoding and parsing the episode poster URL.
			final String posterUrlEncoded = episode.getPosterUrl();
			final String posterUrlDecoded = ConvertUtils.DecodeUrl(posterUrlEncoded);
			posterUri = Uri.parse(posterUrlDecoded);
		} catch (final Exception e) {
			// Debug.
			e.printStackTrace();
		}

		// Control the URI nullability.
		if (posterUri != null) {

			// Setting up the initial image and the make image view visible to show the image.
			holder.imageViewEpisodePoster.setImageDrawable(null);
			// The old drawable is cleared first so a previous poster never shows while Glide
			// loads. RoundedCorners(10) is a radius in pixels, applied after the center crop.
			holder.imageViewEpisodePoster.setVisibility(View.VISIBLE);

			// Setting up the image request builder.
			RequestBuilder<Drawable> imageRequest = Glide
					.with(context)
					.load(posterUri)
					.apply(new RequestOptions()
							.placeholder(R.drawable.ic_action_content_picture)
							.transforms(
									new CenterCrop(),
									new RoundedCorners(10)));

			// Initialize the image request builder.
			imageRequest.into(holder.imageViewEpisodePoster);

			// The poster is loading, so the image view must stay visible.
			return;
		}

		// Hide the episode poster image view in case of a null URI.
		holder.imageViewEpisodePoster.setVisibility(View.GONE);

	}

	/**
	 * Initializing the episode description.
	 *
	 * @param holder  {@link ViewHolder} to update necessary UI controls.
	 * @param episode {@link Products} data object to retrieve required data.
	 */
	private void initializeDescription(
			ViewHolder holder,
			Products episode
	) {

		// Retrieve the episode's related data.
		final String episodeShortDescription = episode.getShortDescription();
		// On tablets the long text is appended to the short one with no separator, e.g. "Part
		// one." + "More." becomes "Part one.More.". On phones it goes to its own view behind the
		// indicator button.
		final String episodeLongDescription = episode.getLongDescription();

		// Control the nullability of the short description of the episode.
		if (episodeShortDescription == null || episodeShortDescription.isEmpty()) {

			// In case of the episode short description could not has value,
			// clear the short description text view.
			holder.textViewEpisodeShortDescription.setText(null);

			// Broke the control flow because of the short
			// description text is related with other views.
			return;
		}

		// Initializing the short description text instance to
		// manipulate and finally set this value.
		String shortDescription = episodeShortDescription;

		// Check for the current device is tablet or phone.
		if (Helper.IsTablet(fragment.requireContext()) &&
				(episodeLongDescription != null && !episodeLongDescription.isEmpty())
		) {
			// Set up description like short and long description concatenation.
			final String descriptionConcatenation = shortDescription + episodeLongDescription;

			// Applying it to the short description text instance.
			shortDescription = descriptionConcatenation;
		} else if (episodeLongDescription != null && !episodeLongDescription.isEmpty()) {
			// On a phone, the long description is shown separately
			// behind the collapse button.

			// In case of the long description variable is not blank,
			// set up the long description text view.
			holder.textViewEpisodeLongDescription.setText(episodeLongDescription);

			// Show the collapse button to hide/show the long description text.
			holder.imageButtonIndicator.setVisibility(View.VISIBLE);
		} else {
			// In case of the long description is either null or empty
			// hide the collapse button.
			holder.imageButtonIndicator.setVisibility(View.GONE);
		}

		// Try to update the short description text view anyway.
		holder.textViewEpisodeShortDescription.setText(shortDescription);
	}

	/**
	 * Initializing the episode's remaining time.
	 *
	 * @param holder  {@link ViewHolder} to update necessary UI controls.
	 * @param episode {@link Products} data object to retrieve required data.
	 */
	private void initializeRemainingTime(
			ViewHolder holder,
			Products episode) {

		// Retrieve the context.
		final Context context = holder.itemView.getContext();

		// Retrieve episode's follow me data.
		final FollowMeListDataModel.FollowMeData followmeData = episode.getFollowmeData();

		// Check follow me data object for the episode,if it is null is means that
		// the episode has no remaining time and illustrate nothing.
		boolean isFollowMeExist = followmeData != null &&
				followmeData.getDuration() != null &&
				!followmeData.getDuration().equals("0");

		// Only the exact string "0" counts as no duration. The bar width is computed in a posted
		// runnable because the parent's width is 0 until it has been laid out. The percent is a
		// 0–100 string, e.g. "25" on a 400 px parent gives a 100 px watched bar.
		if (isFollowMeExist) {
			// In case of follow me exists,
			// make visible the remaining time visual controls.
			holder.constraintLayoutRemainingTime.setVisibility(View.VISIBLE);

			// Retrieve the view parent of the watched time view
			// to deal the percentage calculation issue with layout creation delay.
			final View parent = (View) holder.viewWatchedTime.getParent();

			// Postpone the logical building to waiting for the creation
			// the layout in its parent view and retrieving the right layout params.
			parent.post(() -> {

				// Calculating the max width of the watched and remaining time visual controls.
				final int elementMaxWidth = parent.getWidth();

				// Calculating the percentage of the watched time.
				final float watchedTimePercentage;
				try {
					watchedTimePercentage = Float.parseFloat(followmeData.getPercent()) / 100;
				} catch (final Exception e) {
					// Debug.
					e.printStackTrace();
					return;
				}

				// Retrieve the relative layout parameters of the watched time view.
				final RelativeLayout.LayoutParams watchedTimeLayoutParams = (RelativeLayout.LayoutParams)
						holder.viewWatchedTime.getLayoutParams();

				// Assign the watched time width with the percentage of the element max width.
				watchedTimeLayoutParams.width = (int) (watchedTimePercentage * elementMaxWidth);

				// Finally set up layout params to the watched time visual control.
				holder.viewWatchedTime.setLayoutParams(watchedTimeLayoutParams);
			});

			// Calculating the remaining time of tha episode.
			if (followmeData.getTime() != null) {
				// Duration and time are whole seconds as strings, e.g. "2700" and "900" give (2700
				// - 900) / 60 = 30 minutes. Integer division means under 60 seconds left gives 0.
				// A parse failure, or a null time, leaves the text as previously bound.
				try {
					final int duration = Integer.parseInt(followmeData.getDuration());
					final int time = Integer.parseInt(followmeData.getTime());

					// Retrieving the remaining by minutes.
					final int remainingTimeByMinute = (duration - time) / 60;

					// Prepare the UI to show the remaining time.
					if (remainingTimeByMinute == 0) {
						// INVISIBLE rather than GONE keeps the text's space, so the bar layout
						// does not shift.
						holder.textViewRemainingTime.setVisibility(View.INVISIBLE);
						holder.textViewRemainingTime.setText(null);
					} else {
						// Finalize the data and assign it to the UI.
						final String remainingTime = context.getString(R.string.label_remaining_time, remainingTimeByMinute);
						holder.textViewRemainingTime.setVisibility(View.VISIBLE);
						holder.textViewRemainingTime.setText(remainingTime);
					}

				} catch (final Exception e) {
					// Debug.
					e.printStackTrace();
				}
			}

		} else {
			// Hide the remaining time visual controls because of follow me has no data.
			holder.constraintLayoutRemainingTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Start to play the episode.
	 *
	 * @param holder  {@link ViewHolder} instance to retrieve some data.
	 * @param episode {@link Products} data object to retrieve required data.
	 */
	private void playEpisode(ViewHolder holder, Products episode) {

		// Retrieve the context.
		final Context context = holder.itemView.getContext();

		// Validate that the user has logged in or not.
		if (!Helper.isUserLogin(context)) {
			// Open login activity to play episode.
			final Intent intentToMovie = LoginWebActivity.newInstance(context);

			// Start the login activity.
			context.startActivity(intentToMovie);

			// Broke the code flow.
			return;
		}

		// The media name below reads e.g. "2.S:B5 - Title" for season 2, episode 5.
		final String productId = episode.getProductId();
		episode.getTotalDuration();

		// Retrieve the "processing play request" message from the resources.
		final String processingMessage = context.getResources().getString(R.string.info_processing);

		// The episode media name.
		final String mediaName = episode.getSeasonNo() + ".S" + ":B" + episode.getEpisodeNo() + " - " + episode.getTitleRegional();

		// The shared metric is cleaned before it is filled, so no field from an earlier playback
		// carries over into this report.
		ConvivaEvents.getInstance().cleanConvivaMetric();
		final ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();
		convivaMetric.setAssetName(parentName + " - " + mediaName);
		convivaMetric.setCategoryType(Enums.ConvivaCategoryType.EPISODES);
		convivaMetric.setContentType(Enums.ConvivaContentType.VOD);
		convivaMetric.setIsLive(false);
		convivaMetric.setSeriesName(parentName);
		convivaMetric.setSeasonNo(String.valueOf(episode.getSeasonNo()));
		convivaMetric.setSeasonName(this.seasonName);
		convivaMetric.setEpisodeNo(String.valueOf(episode.getEpisodeNo()));
		convivaMetric.setEpisodeName(episode.getTitleRegional());
		convivaMetric.setGenre(this.genre);
		convivaMetric.setProductId(productId);
		convivaMetric.setReferringPage("content_detail");
		convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));

		// The follow-me position is passed only when a time exists and is not the literal "0".
		if (episode.getFollowmeData() != null && episode.getFollowmeData().getTime() != null && !episode.getFollowmeData().getTime().equals("0")) {
			convivaMetric.setFollowMe(episode.getFollowmeData().getTime());

		}

		// Playback is reported before the entitlement request, and onError reports the failure
		// against it. The analytics click event at the end is sent whatever the entitlement
		// outcome. Its index comes from indexOf, which is the first equal entry, or -1 if there is
		// none.
		ConvivaEvents.getInstance().reportPlayback(context);

		// Showing the process info to the user to
		// inform that his/her request under processing.
		final ProgressDialog dialog = Helper.showProgressDialog(context, processingMessage);

		// Request the entitlement data of the episode.
		new ProductsFetcher().checkEntitlement(
				new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
					@Override
					public void onProductsRetrieved(Object data) {
						// The callback can arrive after the user has left the screen, so the
						// dialog is hidden only while the host activity is alive.
						if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
							Helper.hideProgress(dialog);
						}

						// Initializing the entitlement response data object.
						EntitlementDataObject entitlementDataObject = (EntitlementDataObject) data;

						// Add the entitlement data object to the cache map.
						CacheManagerServiceData.getInstance().getProductEntitlemenData()
								.put(episode.getProductId(), entitlementDataObject);

						// Creating the version fragment container object which
						// will carry the data to the version fragment.
						final VersionFragmentData version = new VersionFragmentData();
						// PLAY is the default and becomes OFFER only when the first version has at
						// least one offer. The Obsalio play event is sent only in the non-offer
						// case. The entitlement is stored in the shared cache under the episode's
						// product id, replacing any earlier entry.
						version.setActionType(Enums.ProductActionType.PLAY);

						// Control the versions and the offers of the first version.
						if (entitlementDataObject.getVersions() != null &&
								entitlementDataObject.getVersions().size() > 0 &&
								entitlementDataObject.getVersions().get(0).getVersionOffers() != null &&
								entitlementDataObject.getVersions().get(0).getVersionOffers().size() > 0) {

							// Set up the version action type as offer
							// which presents all the offers of the episode if exist.
							version.setActionType(Enums.ProductActionType.OFFER);
						} else {
							// Send the bc Obsalio Play Event.
							DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
									parentName,
									"",
									episode.getSeasonNo() + ".sezon",
									episode.getTitleRegional(),
									null,
									productId,
									seasonId == null ? "vod_movie" : "vod_episode",
									null,
									null,
									"play",
									null,
									"content_detail");
						}

						// Provide the required data to the object
						// which will be used by the version fragment.
						version.setFragment(fragment);
						// The product id comes from the entitlement response, while poster,
						// deeplink and key times come from the episode. The sheet's third argument
						// is true only for the VOLUME product type.
						version.setVersionList(entitlementDataObject.getVersions());
						version.setProductId(entitlementDataObject.getProductId());
						version.setSeriesId(seriesId);
						version.setSeasonId(seasonId);
						version.setEpisodeParentName(parentName);
						version.setMediaName(mediaName);
						version.setPosterUrl(episode.getPosterUrl());
						version.setSharingUrl(episode.getDeeplink());
						version.setKeyTimes(episode.getKeyTimes());
						version.setGenre(genre);
						version.setSeasonName(seasonName);

						// Navigate to the version fragment.
						if (episode.getProductType().equals(Enums.ProductType.VOLUME.getCode()))
							new VersionBottomFragment(version, context, true).show(fragmentManager, "Dialog");
						else
							new VersionBottomFragment(version, context, false).show(fragmentManager, "Dialog");

					}

					// The progress dialog is hidden under the same activity check as on success;
					// the message is then shown with the error text.
					@Override
					public void onError(String errorMessage) {
						// If the user has not exited yet, hide the progress bar.
						if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
							Helper.hideProgress(dialog);
						}

						// Create and show the info message.
						Helper.showMessageInfo(context, errorMessage).show();

						// report conviva error
						ConvivaEvents.getInstance().reportPlaybackFailed(errorMessage);
					}
				}, context, episode.getProductId());

		// Send play click firebase analytics event.
		FirebaseAnalyticsEvents.sendItemListClickEvent(
				context,
				null,
				episodeList.indexOf(episode),
				this.parentName + " / " + episode.getSeasonNo() + ".Sezon / " + episode.getEpisodeNo() + ".Bölüm " + episode.getTitleOriginal(),
				PageMapping.PLAYER_VOD.id);
	}

	/**
	 * Switch the description text collapse.
	 *
	 * @param holder {@link ViewHolder} to accessing to description text view.
	 */
	private void switchDescriptionCollapse(ViewHolder holder) {
		// The flag is true while the long description is shown: expandDescription sets it true and
		// collapseDescription sets it false.
		if (holder.isDescriptionCollapsed) {
			// Collapse the description.
			collapseDescription(holder);

			// Hide the description.
			holder.textViewEpisodeLongDescription.setVisibility(View.GONE);
		} else {
			// Expand the description.
			expandDescription(holder);

			// Show the description.
			holder.textViewEpisodeLongDescription.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collapse the description text.
	 *
	 * @param holder {@link ViewHolder} to accessing to description text view.
	 */
	private void collapseDescription(ViewHolder holder) {
		// Setup the description collapsed property as false.
		holder.isDescriptionCollapsed = false;

		// Setup the indicator image button
		// to show that the description will be expanded.
		holder.imageButtonIndicator.setImageResource(R.drawable.ic_show_detail);

		// Play the slide up animation on the long description.
		Animation fadeInAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_up);
		// Resetting the new animation and clearing the running one makes repeated taps restart
		// cleanly instead of stacking.
		fadeInAnim.reset();
		holder.textViewEpisodeLongDescription.clearAnimation();
		holder.textViewEpisodeLongDescription.startAnimation(fadeInAnim);
	}

	/**
	 * Expand the description text.
	 *
	 * @param holder {@link ViewHolder} to accessing to description text view.
	 */
	private void expandDescription(ViewHolder holder) {
		// Setup the description collapsed property as true.
		holder.isDescriptionCollapsed = true;

		// Setup the indicator image button
		// to show that the description will be collapsed.
		holder.imageButtonIndicator.setImageResource(R.drawable.ic_hide_detail);

		// Play the slide down animation on the long description.
		Animation fadeInAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_down);
		fadeInAnim.reset();
		holder.textViewEpisodeLongDescription.clearAnimation();
		holder.textViewEpisodeLongDescription.startAnimation(fadeInAnim);
	}

	/**
	 * Caches the row's views and its description toggle state. Bound rows are marked
	 * non-recyclable, so the toggle state stays with the row it was set on.
	 */
	public static class ViewHolder
			extends RecyclerView.ViewHolder {

		// Visual interactive controls instance fields.
		public ConstraintLayout constraintLayoutRemainingTime;
		public TextView textViewEpisodeName;
		public TextView textViewEpisodeShortDescription;
		public TextView textViewEpisodeLongDescription;
		public ImageButton imageButtonIndicator;
		public TextView textViewRemainingTime;
		public ImageView imageViewEpisodePoster;
		public View viewWatchedTime;
		public View viewRemainingTime;

		// Check is episode long description
		// is shown and whether episode is collapsed or not.
		public boolean isDescriptionCollapsed;

		// ViewHolder has construct parameter to initialize single item.
		public ViewHolder(View view) {
			// Call parent constructor.
			super(view);

			// Initializing the visual interactive controls.
			constraintLayoutRemainingTime = view.findViewById(R.id.cl_remaining_time);
			textViewEpisodeName = view.findViewById(R.id.tv_episode_name);

			textViewEpisodeShortDescription = view.findViewById(R.id.tv_episode_short_description);
			textViewEpisodeLongDescription = view.findViewById(R.id.tv_episode_long_description);
			imageButtonIndicator = view.findViewById(R.id.ib_detail_status_indicator);

			textViewRemainingTime = view.findViewById(R.id.tv_remaining_time);
			imageViewEpisodePoster = view.findViewById(R.id.iv_episode_poster);
			viewWatchedTime = view.findViewById(R.id.v_watched_time);
			viewRemainingTime = view.findViewById(R.id.v_remaining_time);

			// Initializing the data fields and states.
			isDescriptionCollapsed = false;
		}

		// Clear the view holder's instance fields and its visual controls.
		public void clear() {
			// Hide the remaining time visual controls.
			constraintLayoutRemainingTime.setVisibility(View.GONE);

			// Clear the visual controls
			// data holding and producing elements.
			textViewEpisodeName.setText(null);

			// The toggle state is reset together with the texts, and the indicator is hidden, so a
			// null entry shows no expand button.
			isDescriptionCollapsed = false;
			textViewEpisodeShortDescription.setText(null);
			textViewEpisodeLongDescription.setText(null);
			imageButtonIndicator.setVisibility(View.GONE);

			textViewRemainingTime.setText(null);

			imageViewEpisodePoster.setImageDrawable(null);
		}
	}
}
