/*
 * Builds the match-offers dialog view, wires its list and buttons, then shows it and hands the
 * view to an AsyncTaskCallback. doInBackground inflates the layout, binds the offers to an
 * OffersOthersAdapter and attaches the click listeners. onPostExecute shows the dialog and stores
 * it in dialogOffers, which the close and approve listeners read when clicked. Tapping a row
 * records the selection in the adapter, and approving turns the selected offer into a
 * SellingOfferData passed to CheckOffer.sellProduct with the hosting Fragment or Activity.
 */
package com.cyneria.iq.mobil.asyncTasks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.models.ProductOfferOthersData;
import com.cyneria.iq.models.ProductOfferOthersModel;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.utils.CheckOffer;
import com.cyneria.iq.utils.Helper;

public class InflateOffersForMatchesDialogAsyncTask extends AsyncTask<Void, Void, Void>{
    public Context mContext;
    public ProductOfferOthersModel offersOthers;
    public AsyncTaskCallback mCallback;
    public Dialog dialogOffers;

    public ListView lstViewOffers;
    public View vwOffersOthersDialog;
    public int selectedOfferIndex;
    public String usageSpecId;


    public ProductsAdapter.OffersOthersAdapter offersOthersAdapter;
    public ProgressDialog mProgressDialog;

    public RobotoButton btnApproveOffer;
    public RobotoButton btnCloseDialog;

    /**
     * Exactly one of mFragment and mActivity is set, depending on which constructor ran; the
     * approve handler picks the sellProduct overload from it.
     */
    public Fragment mFragment = null;
    public Activity mActivity = null;

    public InflateOffersForMatchesDialogAsyncTask(Context context, AsyncTaskCallback callback, ProductOfferOthersModel itemOfferOthers, Fragment fragment){
        mContext = context;
        offersOthers = itemOfferOthers;
        mCallback = callback;
        mFragment = fragment;
        mActivity = null;
    }

    public InflateOffersForMatchesDialogAsyncTask(Context context, AsyncTaskCallback callback, ProductOfferOthersModel itemOfferOthers, Activity activity){
        mContext = context;
        offersOthers = itemOfferOthers;
        mCallback = callback;
        mFragment = null;
        mActivity = activity;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // mContext is cast to Activity here, so the context passed in must be an Activity. If that
        // Activity is finishing, the dialog is not shown and the callback is not called.
        if(((Activity)mContext).isFinishing())
            return;

        dialogOffers = Helper.showCustomDialog(mContext, vwOffersOthersDialog);
        mCallback.Completed(vwOffersOthersDialog);
    }

    @Override
    public Void doInBackground(final Void... voids) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent view; the result is kept in vwOffersOthersDialog for
        // onPostExecute to show.
        vwOffersOthersDialog = inflater.inflate(R.layout.dialog_offers_matches, null, false);

        final TextView txtDescriptionView = (TextViewRoboto) vwOffersOthersDialog.findViewById(R.id.txtDescription);
        final ListView lstViewOffersMatches = (ListView) vwOffersOthersDialog.findViewById(R.id.lstViewOffersMatches);

        final Button btnApproveOffer = (RobotoButton) vwOffersOthersDialog.findViewById(R.id.btnApproveOffer);
        RobotoButton btnCloseOtherOffersDialog = (RobotoButton) vwOffersOthersDialog.findViewById(R.id.btnCloseOtherOffersDialog);

        btnCloseOtherOffersDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogOffers is read at click time, after onPostExecute has assigned it.
                Helper.hideDialog(dialogOffers);
            }
        });

        btnApproveOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selected offer index.
                int index = offersOthersAdapter.getSelectedItem();
                // A negative index means no row has been chosen yet, so approving does nothing.
                if(index < 0)
                    return;

                // The adapter was built from this same offers list, so its selected position
                // indexes it directly; for example, selecting the third row gives index 2 and
                // get(2).
                ProductOfferOthersData item = offersOthers.getOffers().get(index);
                SellingOfferData itemOffer = new SellingOfferData(item);
                itemOffer.setNeedVerification(offersOthers.getNeedVerification());
                itemOffer.setItemName(item.getName());
                itemOffer.setProductType("Match");

                // A given Fragment takes precedence; with neither host set, nothing is sold.
                if(mFragment != null)
                {
                    CheckOffer.sellProduct(mContext, dialogOffers, mFragment, itemOffer);
                }
                else if(mActivity != null) {
                    CheckOffer.sellProduct(mContext, dialogOffers, mActivity, itemOffer);
                }
            }
        });

        // The approve listener reads offersOthersAdapter only when clicked, so creating the
        // adapter after wiring that listener still works.
        offersOthersAdapter = new ProductsAdapter().new OffersOthersAdapter(mContext, offersOthers.getOffers());
        lstViewOffersMatches.setAdapter(offersOthersAdapter);
        offersOthersAdapter.notifyDataSetChanged();

        txtDescriptionView.setText(offersOthers.getMessage());

        // With no offers, the message is replaced by the empty-list text and the approve button is
        // hidden. Otherwise, a null or empty message hides the description view.
        if(offersOthers.getOffers().size() < 1){

            txtDescriptionView.setText(mContext.getResources().getString(R.string.info_empty_offer_list));
            btnApproveOffer.setVisibility(View.GONE);
        }
        else if(offersOthers.getMessage() == null || offersOthers.getMessage().isEmpty())
        {
            txtDescriptionView.setVisibility(View.GONE);
        }

        lstViewOffersMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the row and stores its position in the adapter, which getSelectedItem
                // later returns to the approve handler.
                lstViewOffersMatches.setItemChecked(position, true);
                offersOthersAdapter.setSelectedIndex(position);
                offersOthersAdapter.notifyDataSetChanged();
                lstViewOffersMatches.invalidate();
            }
        });

        return null;
    }
}
