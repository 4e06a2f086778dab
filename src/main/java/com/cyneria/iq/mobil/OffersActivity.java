/*
 * Lists the purchase offers for one product in a grid. The offers JSON, product id and product
 * name come from intent extras, and Gson parses the JSON into a VersionOffer list for
 * VersionOffersAdapter. Tapping an offer sells it at once through CheckOffer.sellProductForVOD,
 * or, when it needs verification, first shows a confirmation dialog and then calls
 * CheckOffer.sellProduct. When a started activity returns RESULT_OK, this screen finishes and
 * passes RESULT_OK on to its own caller.
 */
package com.cyneria.iq.mobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.models.VersionOffer;
import com.cyneria.iq.utils.CheckOffer;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OffersActivity extends CyneriaBaseActivity2 {

    public ActionBar actionBar;
    public TextViewRoboto txtPageHeader;
    public Context mContext;
    public GridView mOffersGridView;
    public String jSonOffer;
    public String mProductId;
    public String mProductName;
    public ProductsAdapter.VersionOffersAdapter mAdapter = null;
    /**
     * The grid positions index this list directly, since the same list goes to the adapter; it
     * stays null when the offers extra is empty.
     */
    public  List<VersionOffer> mVersionOffers = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        mContext = OffersActivity.this;

        Bundle bdl = getIntent().getExtras();
        // Each extra defaults to an empty string, so a missing key leaves an empty header and no
        // parsed offers rather than null strings.
        jSonOffer = bdl.getString("com.cyneria.iq.extra_jsonOffer","");
        mProductId = bdl.getString("com.cyneria.iq.extra_selected_productid","");
        mProductName = bdl.getString("com.cyneria.iq.extra_content_name","");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes this
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        txtPageHeader = (TextViewRoboto) findViewById(R.id.txtPageHeader);
        txtPageHeader.setText(mProductName);

        mOffersGridView = (GridView) findViewById(R.id.gridOffers);
        // The column width is the first element of the array from Helper.calculateOffersSize.
        mOffersGridView.setColumnWidth(Helper.calculateOffersSize(mContext)[0]);

        mOffersGridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Callback.onItemClick_ENTER(view, position);
            try {
                // The tapped position picks the offer from mVersionOffers, which is the same list
                // the adapter was given.
                VersionOffer vof = mVersionOffers.get(position);
                if (vof.getNeedVerification()) {
                    getAuthorizationFromUserCustom(vof);
                } else {
                    SellingOfferData sellingOfferData = new SellingOfferData(vof);
                    sellingOfferData.setItemId(mProductId);
                    sellingOfferData.setItemName(mProductName);
                    // An offer with no bill frequency is sold as "Content", and one with a bill
                    // frequency as "Package".
                    sellingOfferData.setProductType(vof.getOrderData().getBillFrequency() == null ? "Content" : "Package");
                    CheckOffer.sellProductForVOD(mContext, null, OffersActivity.this, sellingOfferData);
                }
            } finally {
                Callback.onItemClick_EXIT();
            }
        });

        // Parsing happens only for non-empty JSON; the TypeToken keeps the generic
        // List<VersionOffer> type, which Gson would otherwise lose to erasure.
        if (!jSonOffer.isEmpty()) {
            Gson gson = new Gson();
            TypeToken<List<VersionOffer>> token = new TypeToken<List<VersionOffer>>(){};
            this.mVersionOffers =  gson.fromJson(jSonOffer, token.getType());

        }
        // VersionOffersAdapter is an inner class, so it is created through a new ProductsAdapter
        // instance.
        mAdapter = new ProductsAdapter().new VersionOffersAdapter(OffersActivity.this, mVersionOffers);
        mOffersGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Handle action bar item clicks here.
            switch (item.getItemId()) {
                case R.id.action_search:
                    Intent searchintent = new Intent(OffersActivity.this, SearchProductActivity.class);
                    startActivity(searchintent);

                    // The menu branches all return false, so selections are reported as not
                    // consumed.
                    return false;
                case R.id.menu_login:
                    Intent intent = LoginWebActivity.newInstance(this);
                    startActivity(intent);
                    return false;
                case R.id.menu_remote_control:

                    // Opens the secondary sliding menu that holds the remote control.
                    getSlidingMenu().showSecondaryMenu(true);

                    break;
                case android.R.id.home:
                    this.finish();
                    break;
                default:
                    break;
            }

            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the screen open; RESULT_OK closes it and reports success to
        // the activity that opened it.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (!Helper.isUserLogin(this)) {
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
        }

        //Disable remote control button if no box is found
        if (!GlobalState.getInstance().hasFoundSetTopBoxAround()) {
            menu.findItem(R.id.menu_remote_control).setVisible(false);
        } else {
            menu.findItem(R.id.menu_remote_control).setVisible(true);
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    /**
     * Shows the offer's verification message with OK and Cancel buttons, and the sale starts only
     * after OK.
     */
    private void getAuthorizationFromUserCustom(VersionOffer vof) {
        final DigiAlertDialog alert = Helper.createCustomDialog(mContext, vof.getVerificationMessage());

        alert.setPositiveButton(mContext.getResources().getString(R.string.info_ok), (v) -> {
            Callback.onClick_ENTER(v);
            try {
                // The dialog is dismissed before the sale starts, so it does not stay on top of
                // whatever CheckOffer shows.
                alert.dismiss();
                SellingOfferData sellingOfferData = new SellingOfferData(vof);
                sellingOfferData.setItemId(mProductId);
                sellingOfferData.setItemName(mProductName);
                sellingOfferData.setProductType( vof.getOrderData().getBillFrequency() == null ? "Content" : "Package");
                // After confirmation the offer goes through sellProduct, while offers that need no
                // verification use sellProductForVOD.
                CheckOffer.sellProduct(mContext, null, OffersActivity.this, sellingOfferData);
            } finally {
                Callback.onClick_EXIT();
            }
        });

        // Cancel only closes the dialog, and no sale is started.
        alert.setNegativeButton(mContext.getResources().getString(R.string.info_cancel), (v) -> {
            Callback.onClick_ENTER(v);
            try {
                alert.dismiss();
            } finally {
                Callback.onClick_EXIT();
            }
        });

        alert.show();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
