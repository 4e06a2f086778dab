/*
 * Runs the same match-offers dialog flow as the older task, but driven by ProductOfferModelNew.
 * doInBackground inflates the layout, binds the offers to an OffersOthersAdapterNew and attaches
 * the listeners. onPostExecute shows the dialog, stores it in dialogOffers and passes the view to
 * the AsyncTaskCallback. The description shows the model's verification message, and the approved
 * offer carries both the verification flag and that message into CheckOffer.sellProduct.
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
import com.cyneria.iq.models.OfferBaseDataObject;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.utils.CheckOffer;
import com.cyneria.iq.utils.Helper;

public class InflateOffersForMatchesDialogAsyncTaskNew extends AsyncTask<Void, Void, Void> {

    public Context mContext;
    public ProductOfferModelNew mOffers;
    public AsyncTaskCallback mCallback;
    public Dialog dialogOffers;

    public ListView lstViewOffers;
    public View vwOffersOthersDialog;
    public int selectedOfferIndex;
    public String usageSpecId;


    public ProductsAdapter.OffersOthersAdapterNew offersOthersAdapter;
    public ProgressDialog mProgressDialog;

    public RobotoButton btnApproveOffer;
    public RobotoButton btnCloseDialog;

    /**
     * Exactly one of these is set by the chosen constructor, and it decides which sellProduct
     * overload the approve handler calls.
     */
    public Fragment mFragment = null;
    public Activity mActivity = null;

    public InflateOffersForMatchesDialogAsyncTaskNew(Context context, AsyncTaskCallback callback, ProductOfferModelNew itemOfferOthers, Activity activity){
        mContext = context;
        mOffers = itemOfferOthers;
        mCallback = callback;
        mFragment = null;
        mActivity = activity;
    }

    public InflateOffersForMatchesDialogAsyncTaskNew(Context context, AsyncTaskCallback callback, ProductOfferModelNew itemOfferOthers, Fragment fragment){
        mContext = context;
        mOffers = itemOfferOthers;
        mCallback = callback;
        mFragment = fragment;
        mActivity = null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The context must be an Activity for this cast; a finishing Activity gets no dialog and
        // no callback.
        if(((Activity)mContext).isFinishing())
            return;

        dialogOffers = Helper.showCustomDialog(mContext, vwOffersOthersDialog);
        mCallback.Completed(vwOffersOthersDialog);
    }

    @Override
    public Void doInBackground(final Void... voids) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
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
                // A negative index means no row is selected, so approving does nothing.
                if(index < 0)
                    return;

                // The adapter wraps this same list, so the selected position maps straight to an
                // offer; for example, row two gives get(1).
                OfferBaseDataObject item = mOffers.getOffers().get(index);
                SellingOfferData itemOffer = new SellingOfferData(item);
                // Both the verification flag and its message are copied onto the offer that is
                // handed to sellProduct.
                itemOffer.setNeedVerification(mOffers.getVerificationRequired());
                itemOffer.setVerificationMessage(mOffers.getVerificationMessage());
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

        // Created after the approve listener is wired, which works because that listener reads the
        // field only when clicked.
        offersOthersAdapter = new ProductsAdapter().new OffersOthersAdapterNew(mContext, mOffers.getOffers());
        lstViewOffersMatches.setAdapter(offersOthersAdapter);
        offersOthersAdapter.notifyDataSetChanged();

        txtDescriptionView.setText(mOffers.getVerificationMessage());

        // With no offers, only the approve button is hidden and the description keeps whatever
        // verification message was set. With offers, a null or empty message hides the
        // description.
        if(mOffers.getOffers().size() < 1){
            btnApproveOffer.setVisibility(View.GONE);
        }
        else if(mOffers.getVerificationMessage() == null || mOffers.getVerificationMessage().isEmpty())
        {
            txtDescriptionView.setVisibility(View.GONE);
        }

        lstViewOffersMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the row and stores its position in the adapter for the approve handler to
                // read.
                lstViewOffersMatches.setItemChecked(position, true);
                offersOthersAdapter.setSelectedIndex(position);
                offersOthersAdapter.notifyDataSetChanged();
                lstViewOffersMatches.invalidate();
            }
        });

        return null;
    }
}
