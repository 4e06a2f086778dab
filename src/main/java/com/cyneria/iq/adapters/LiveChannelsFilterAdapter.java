/*
 * Renders each menu category as a row showing its title and, when an icon URL is present, a
 * network icon loaded through the shared Volley image loader. Rows are reused through the
 * ViewHolder stored in the view tag, so getView inflates a layout only when no recycled view is
 * offered.
 */
package com.cyneria.iq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.ConvertUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class LiveChannelsFilterAdapter extends ArrayAdapter<MenuCategoriesModel> {

	private Context mContext;
	private List<MenuCategoriesModel> menuItems;

	public LiveChannelsFilterAdapter(Context context, List<MenuCategoriesModel> objects) {
		super(context, R.layout.item_of_filterlist_menu, objects);
		mContext = context;
		menuItems = objects;
	}

	@Override
	public View getView(int position,
	                    View convertView,
	                    ViewGroup parent) {
		// Initializing the image loader.
		ImageLoader imageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();

		View rowView = null;
		final ViewHolder holder;

		// Check and create or get a row view reference.
		if (convertView == null) {
			holder = new ViewHolder();

			// Initializing holder variables.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			// Inflating the row view layout.
			rowView = inflater.inflate(R.layout.item_of_filterlist_menu, parent, false);

			//Initialize the holder variables.
			holder.menuText = rowView.findViewById(R.id.txtListItemName);
			holder.imgMenuIcon = rowView.findViewById(R.id.imgCategoryLogo);

			// The tag carries the holder so that the else branch can recover it from a recycled
			// convertView.
			rowView.setTag(holder);
		} else {
			// Get the holder instance.
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		holder.menuText.setText(menuItems.get(position).getTitle());
		// The icon is hidden first because a recycled row may still show the previous category's
		// icon. It is made visible again only when this item has a non-empty URL.
		holder.imgMenuIcon.setVisibility(View.GONE);

		if (menuItems.get(position).getIconUrl() != null && !menuItems.get(position)
				.getIconUrl()
				.isEmpty()) {

			try {
				// toASCIIString percent-encodes any non-ASCII characters in a parsable URL. If the
				// string fails to parse as a URI, the catch instead passes the URL through
				// ConvertUtils.DecodeUrl.
				URI strUri = new URI(menuItems.get(position).getIconUrl());
				holder.imgMenuIcon.setImageUrl(strUri.toASCIIString(), imageLoader);
			} catch (URISyntaxException e) {

				// Retrieving the category icon uri.
				final String iconUri = menuItems.get(position).getIconUrl();

				// Decoding the retrieved url
				final String iconUrlDecoded = ConvertUtils.DecodeUrl(iconUri);

				// Initialize the icon url.
				holder.imgMenuIcon.setImageUrl(iconUrlDecoded, imageLoader);
			}

			holder.imgMenuIcon.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	/**
	 * Caches the row's views so that reused rows skip the findViewById lookups.
	 */
	public class ViewHolder {

		// Visual interactive controls instance fields.
		public TextView menuText;
		public NetworkImageView imgMenuIcon;
	}
}
