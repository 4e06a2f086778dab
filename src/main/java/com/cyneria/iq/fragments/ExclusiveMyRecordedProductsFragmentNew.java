/*
 * Shows the logged-in user's recorded items, in a list or a grid, whichever views the layout
 * provides. On each resume the shared list lstPvrEpisodes is cleared and refilled from one page of
 * getPVRProducts. Each new page then triggers a follow-me request whose entries are attached to
 * matching items. Tapping an item checks its entitlement, caches the result and opens
 * VersionBottomFragment for playing or buying. Items marked in the adapter can be deleted through
 * the options menu, which reloads the list from page 1.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SubMenuItemObject;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveMyRecordedProductsFragmentNew extends Fragment {

	private Context mContext;

	private Bundle mBundle;

	private SubMenuItemObject selectedSubMenuItem;

	private SeltanorDataObject mSeltanorObjectToSend;

	private GlobalState appState;

	private ProductsAdapter.ExclusiveMyRecordedProductsAdapter mAdapter;

	/**
	 * Defaults to "APP"; getExtras switches it to "BANNER" when the arguments contain the
	 * external-call key, whatever that key's value is.
	 */
	private String strBannerOrApp = "APP";

	private String strPageTitle, requestTag = "ExclusiveMyRecordedProducts";

	private ProgressDialog prgsLoadItemDetail;

	private String mCatId;

	/**
	 * Page number passed to getPVRProducts, whose page size is 20; set back to 1 after a
	 * successful delete.
	 */
	private Integer pageIndex = 1;

	private ListView lstvwFavouriteProductList;

	private GridView grdvwFavouriteProductList;

	/**
	 * Set to false once a fetch returns zero records.
	 */
	private Boolean hasMoreItems = true;

	/**
	 * The adapter is given this same list instance, so every clear or addAll here must be followed
	 * by notifyDataSetChanged for the views to match.
	 */
	private List<Products> lstPvrEpisodes = new ArrayList<>();

	private BusyWheel mBussyWheel;

	private ProgressBar prgsLoadExclusiveProducts;

	private TextViewRoboto txtErrorMessage, txtEmptyDataMessage;

	private MenuCategoriesModel selectedMenuItem;

	private TextViewRoboto txtvwPageTitle;

	private ArrayList<String> pageNavigation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which is where the remove item is added.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		mContext = inflater.getContext();
		appState = GlobalState.getInstance();
		// Arguments must be set: getExtras reads them without a null check and would throw on
		// null.
		mBundle = getArguments();
		getExtras(mBundle);

		// Built after getExtras because the adapter takes mCatId. The lambda reads mAdapter only
		// when the adapter calls it, by which time the field is assigned.
		mAdapter = new ProductsAdapter().new ExclusiveMyRecordedProductsAdapter(mContext, mCatId, () -> mAdapter.notifyDataSetChanged(), lstPvrEpisodes);

		View root = inflater.inflate(R.layout.fragment_exclusive_products, container, false);
		// Runs after the adapter exists, because initView attaches it to the list or grid.
		initView(root);
		txtvwPageTitle.setText(strPageTitle);
		// Kept here and written back to GlobalState in onResume, so the global selection matches
		// this screen each time it comes back to the foreground.
		selectedMenuItem = appState.getSelectedMenuItem();
		mAdapter.notifyDataSetChanged();
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Records are loaded here, on every resume, only for a logged-in user. getMyPVRRecordList
		// only appends, so the list is cleared first.
		if (Helper.isUserLogin(mContext)) {
			lstPvrEpisodes.clear();
			mAdapter.notifyDataSetChanged();
			getMyPVRRecordList();
		}

		appState.setSelectedMenuItem(selectedMenuItem);
		// The analytics navigation path is rebuilt on each resume and holds one entry, the page
		// title.
		pageNavigation = new ArrayList<>();
		pageNavigation.add(strPageTitle);
		Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

		// Removes the offline screen that a failed load may have added, so a fresh load is not
		// hidden behind it.
		if (getChildFragmentManager().findFragmentByTag("OfflineFragment") != null) {
			getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment")).commit();
		}
	}

	private void getExtras(Bundle extras) {

		// Either value is null if its key is absent; a null title leaves the title view empty.
		mCatId = extras.getString("com.cyneria.iq.extra_selected_menu_categoryid");
		strPageTitle = extras.getString("com.cyneria.iq.extra_page_title");
		if (extras.containsKey("com.cyneria.iq.is_external_call")) {
			strBannerOrApp = "BANNER";
		}
	}

	/**
	 * The layout may hold only one of the two views, so each is set up only if found. Both share
	 * mAdapter and open the same entitlement flow on tap.
	 */
	private void initView(View root) {

		lstvwFavouriteProductList = root.findViewById(R.id.lstvwFavouriteProducts);
		grdvwFavouriteProductList = root.findViewById(R.id.grdVwFavouriteProducts);
		txtvwPageTitle = root.findViewById(R.id.txtvwPageTitle);
		txtEmptyDataMessage = root.findViewById(R.id.txtEmptyDataMessage);
		mBussyWheel = root.findViewById(R.id.prgsExclusiveProducts);
		prgsLoadExclusiveProducts = root.findViewById(R.id.prgsLoadExclusiveProducts);
		txtErrorMessage = root.findViewById(R.id.txtErrorMessage);

		if (lstvwFavouriteProductList != null) {

			lstvwFavouriteProductList.setAdapter(mAdapter);
			lstvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {

				@Override
				public void onLoadMore(int page) {

					if (hasMoreItems) {
					}
				}
			});

			lstvwFavouriteProductList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// The tapped item is the adapter's object from lstPvrEpisodes, not a
							// copy made here.
							Products mItem = (Products) parent
									.getItemAtPosition(position);

							// Hidden in both the success and the error callback, so the dialog
							// never outlives the request.
							final ProgressDialog prgsBusy = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));
							// Keep only the part of the product id before '|'
							if (mItem.getProductId().contains("|")) {
								// This changes the item in place, so an id such as "A1|x" becomes
								// "A1" for this tap, for later taps and for the cache key below.
								mItem.setProductId(mItem.getProductId().substring(0, mItem.getProductId().indexOf("|")));
							}

							new ProductsFetcher().checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

								@Override
								public void onProductsRetrieved(Object data) {
									Helper.hideProgress(prgsBusy);
									EntitlementDataObject entitlementData = (EntitlementDataObject) data;
									// The result is stored under the trimmed id before the null
									// check, so a null result is cached too.
									CacheManagerServiceData.getInstance().getProductEntitlemenData().put(mItem.getProductId(), entitlementData);
									if (entitlementData != null) {
										VersionFragmentData versionFragmentData = new VersionFragmentData();
										versionFragmentData.setActionType(Enums.ProductActionType.PLAY);
										// Only the first version is checked: if it has at least
										// one offer the action becomes OFFER. Otherwise it stays
										// PLAY and a play event is recorded first.
										if (entitlementData.getVersions() != null && entitlementData.getVersions().size() > 0
												&& entitlementData.getVersions().get(0).getVersionOffers() != null
												&& entitlementData.getVersions().get(0).getVersionOffers().size() > 0) {
											versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
										} else {
											DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
													mItem.getTitleRegional(),
													null, null, null,
													null, entitlementData.getProductId(),
													"vod_movie",
													null,
													null,
													"play",
													null,
													"content_detail"
											);
										}

										versionFragmentData.setFragment(ExclusiveMyRecordedProductsFragmentNew.this);
										versionFragmentData.setVersionList(entitlementData.getVersions());
										versionFragmentData.setProductId(entitlementData.getProductId());
										versionFragmentData.setMediaName(mItem.getTitleRegional());
										versionFragmentData.setDoFollowMe(true);
										versionFragmentData.setPosterUrl(mItem.getPosterUrl());
										versionFragmentData.setSharingUrl(mItem.getDeeplink());
										versionFragmentData.setKeyTimes(mItem.getKeyTimes());

										// The third argument is true only when the product type
										// equals the VOLUME code.
										VersionBottomFragment bottomSheetDialog = new VersionBottomFragment(versionFragmentData, mContext, mItem.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
										bottomSheetDialog.show(getFragmentManager(), "Dialog");
									}
								}

								@Override
								public void onError(String errMsg) {
									Helper.hideProgress(prgsBusy);
								}
							}, mContext, mItem.getProductId());
						}
					});
		}

		if (grdvwFavouriteProductList != null) {

			// The column width is the first element of the size array computed for the device.
			grdvwFavouriteProductList.setColumnWidth(Helper.calculateLiveSportItemSize(mContext)[0]);
			grdvwFavouriteProductList.setAdapter(mAdapter);
			grdvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {

				@Override
				public void onLoadMore(int page) {

					if (hasMoreItems) {
					}
				}
			});

			grdvwFavouriteProductList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							Products mItem = (Products) parent
									.getItemAtPosition(position);

							final ProgressDialog prgsBusy = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));
							// Keep only the part of the product id before '|'
							if (mItem.getProductId().contains("|")) {
								mItem.setProductId(mItem.getProductId().substring(0, mItem.getProductId().indexOf("|")));
							}

							new ProductsFetcher().checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

								@Override
								public void onProductsRetrieved(Object data) {

									Helper.hideProgress(prgsBusy);
									EntitlementDataObject entitlementData = (EntitlementDataObject) data;
									// Same caching order as in the list handler: the entry is
									// written even when the result is null.
									CacheManagerServiceData.getInstance().getProductEntitlemenData().put(mItem.getProductId(), entitlementData);
									if (entitlementData != null) {
										VersionFragmentData versionFragmentData = new VersionFragmentData();
										versionFragmentData.setActionType(Enums.ProductActionType.PLAY);

										// As in the list handler, only the first version's offers
										// decide between OFFER and PLAY.
										if (entitlementData.getVersions() != null && entitlementData.getVersions().size() > 0
												&& entitlementData.getVersions().get(0).getVersionOffers() != null
												&& entitlementData.getVersions().get(0).getVersionOffers().size() > 0) {
											versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
										} else {
											DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
													mItem.getTitleRegional(),
													null, null, null,
													null, entitlementData.getProductId(),
													"vod_movie",
													null,
													null,
													"play",
													null,
													"content_detail"
											);
										}

										versionFragmentData.setFragment(ExclusiveMyRecordedProductsFragmentNew.this);
										versionFragmentData.setVersionList(entitlementData.getVersions());
										versionFragmentData.setProductId(entitlementData.getProductId());
										versionFragmentData.setPosterUrl(mItem.getPosterUrl());
										versionFragmentData.setSharingUrl(mItem.getDeeplink());
										versionFragmentData.setKeyTimes(mItem.getKeyTimes());
										// Opened with the same VOLUME check as in the list
										// handler.
										VersionBottomFragment bottomSheetDialog = new VersionBottomFragment(versionFragmentData, mContext, mItem.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
										bottomSheetDialog.show(getFragmentManager(), "Dialog");
									}
								}

								@Override
								public void onError(String errMsg) {
									Helper.hideProgress(prgsBusy);
								}
							}, mContext, mItem.getProductId());
						}
					});
		}
	}

	/**
	 * Shows the busy wheel and requests page pageIndex with up to 20 records. Results are appended
	 * to lstPvrEpisodes and to the cached list for mCatId. Follow-me data is then requested only
	 * for the records just received.
	 */
	private void getMyPVRRecordList() {

		mBussyWheel.setVisibility(View.VISIBLE);
		new ProductsFetcher().getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

			@Override
			public void onProductsRetrieved(Object data) {

				PVRRecordsModel returnData = (PVRRecordsModel) data;

				// A null record list leaves the list unchanged, and hasMoreItems keeps its value.
				if (returnData.getPvrRecords() != null) {
					lstPvrEpisodes.addAll(returnData.getPvrRecords());
					CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId).addAll(returnData.getPvrRecords());
					if (returnData.getPvrRecords().size() == 0) hasMoreItems = false;
				}

				// Checked after the append: an empty list shows the empty message and skips the
				// follow-me request.
				if (lstPvrEpisodes.size() < 1) {
					txtEmptyDataMessage.setVisibility(View.VISIBLE);
				} else {
					mAdapter.notifyDataSetChanged();
					getFollowMeData(returnData.getPvrRecords());
				}
				mBussyWheel.setVisibility(View.GONE);
			}

			@Override
			public void onError(String errMsg) {

				// The offline screen replaces the content only when there is no connection and
				// nothing is shown yet; otherwise the server message is displayed.
				// commitAllowingStateLoss lets the transaction go through even if the callback
				// arrives after state was saved.
				if (!Helper.isDeviceConnectedWeb(mContext) && lstPvrEpisodes.size() < 1) {
					getChildFragmentManager()
							.beginTransaction()
							.replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment")
							.commitAllowingStateLoss();
				} else {
					txtErrorMessage.setText(errMsg);
					txtErrorMessage.setVisibility(View.VISIBLE);
				}
				// The wheel is hidden on both outcomes.
				mBussyWheel.setVisibility(View.GONE);
			}
		}, mContext, "0", "", "", pageIndex, 20);
	}

	/**
	 * Same request as getMyPVRRecordList, but it shows the footer progress bar instead of the busy
	 * wheel and reports errors as a message.
	 */
	private void getMtPVRRecordListMore() {

		prgsLoadExclusiveProducts.setVisibility(View.VISIBLE);
		new ProductsFetcher().getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

			@Override
			public void onProductsRetrieved(Object data) {

				PVRRecordsModel returnData = (PVRRecordsModel) data;

				if (returnData.getPvrRecords().size() < 1) {
					hasMoreItems = false;
				}

				prgsLoadExclusiveProducts.setVisibility(View.GONE);

				// Records are appended, so the footer results follow those already listed.
				lstPvrEpisodes.addAll(returnData.getPvrRecords());
				CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId).addAll(returnData.getPvrRecords());
				mAdapter.notifyDataSetChanged();
				getFollowMeData(returnData.getPvrRecords());
			}

			@Override
			public void onError(String errMsg) {

				Helper.showMessageInfo(mContext, errMsg).show();
			}
		}, mContext, "0", "", "", pageIndex, 20);
	}

	/**
	 * Sends the ids of the given records in one follow-me request. The response is matched against
	 * the whole of lstPvrEpisodes, so items from earlier pages can pick up entries too. Errors
	 * leave the items unchanged.
	 */
	public void getFollowMeData(List<Products> productslist) {

		List<String> productIDs = new ArrayList<>();
		for (int i = 0; i < productslist.size(); i++) {
			productIDs.add(productslist.get(i).getProductId());
		}

		new ProductsFetcher().getFollowMe(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
			@Override
			public void onProductsRetrieved(Object o) {

				FollowMeListDataModel response = (FollowMeListDataModel) o;
				List<FollowMeListDataModel.FollowMeData> data = response.getFollowMeList();

				for (int i = 0; i < lstPvrEpisodes.size(); i++) {
					for (int j = 0; j < data.size(); j++) {
						// Each item takes the first follow-me entry with an equal id; later
						// duplicates are ignored.
						if (lstPvrEpisodes.get(i).getProductId().equals(data.get(j).getProductId())) {
							lstPvrEpisodes.get(i).setFollowmeData(data.get(j));
							break;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String s) {
			}
		}, productIDs);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_exclusive_products, menu);

		// Made visible here only when the adapter holds at least one item to remove; otherwise it
		// keeps the visibility the menu resource gives it.
		MenuItem mRemoveMenuItem = menu.findItem(R.id.menu_remove);

		if (mAdapter != null) {
			if (mAdapter.getContents2Remove().size() > 0) {
				mRemoveMenuItem.setVisible(true);
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_remove) {

			removeSelectedProducts();
		}

		// Returns false even when the item is handled, so the selection still goes on to other
		// handlers.
		return false;
	}

	private void removeSelectedProducts() {

		// Nothing happens when no item is marked.
		if (mAdapter.getContents2Remove().size() < 1) return;

		String informationMessage = "";
		// Picks the plural warning for two or more items and the singular one for exactly one.
		if (mAdapter.getContents2Remove().size() > 1) {
			informationMessage = mContext.getString(R.string.warning_delete_products);
		} else {
			informationMessage = mContext.getString(R.string.warning_delete_product);
		}

		final DigiAlertDialog dialog = Helper.createCustomDialog(mContext, mContext.getResources().getString(R.string.info_warning), informationMessage);

		dialog.setPositiveButton(mContext.getString(R.string.btn_YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Sends the adapter's removal list in a single bulk call with the PVR content
				// type. Nothing is removed locally until the server answers.
				new ProductsFetcher().deletePVRRecordsBulk(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
					@Override
					public void onProductsRetrieved(BasicResponseModel data) {

						// Only the "OK" code counts as success; any other code shows the server
						// error toast and keeps the list and selection.
						if (data.getErrCode().equals("OK")) {
							pageIndex = 1;
							lstPvrEpisodes.clear();
							mAdapter.getContents2Remove().clear();
							mAdapter.notifyDataSetChanged();
							// The selection is cleared before invalidateOptionsMenu, so the
							// rebuilt menu sees an empty selection. The cast requires mContext to
							// be an Activity.
							getMyPVRRecordList();

							((Activity) mContext).invalidateOptionsMenu();
						} else {
							Toast.makeText(mContext, mContext.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String errMsg) {

						// A failed request keeps the selection, so the user can try again from the
						// menu.
						Toast.makeText(mContext, mContext.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
					}
				}, mContext, mAdapter.getContents2Remove(), Enums.RemoveContentType.PVR.getCode());
			}
		});

		dialog.setNegativeButton(mContext.getString(R.string.btn_No), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
