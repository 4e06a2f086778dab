/*
 * Shows downloaded content in a vertical list and lets the user open, pause, resume, select and
 * remove downloads. DownloadsPresenter supplies the content list through its observable contents.
 * Each emission feeds the DownloadsAdapter, hides the busy wheel and starts a one-second refresh
 * loop that keeps going only while some item is downloading. In edit mode the adapter collects
 * selections and reports their count and size back. Removal goes through RemoveDownloadsDialog,
 * and licence errors open a LicenceErrorDialog whose result reloads the list.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.fragments.dialog.LicenceErrorDialog;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.models.DownloadContent;
import com.cyneria.iq.models.Products;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.AppUtils;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.DownloadItem;
import unnamed.DownloadRecord;
import unnamed.DownloadStore;
import unnamed.DownloadTracker;
import unnamed.DownloadsPresenter;
import unnamed.LicenceError;
import unnamed.LicenceErrorHandler;
import unnamed.LinkCache;
import unnamed.OfflineMode;
import unnamed.RemoveDownloadsDialog;

public class DownloadsListActivity extends BaseActivity implements RemoveDownloadsDialog.Listener {
    public static final int NONE = 0;

    public DownloadTracker downloadManager;

    @BindView(R.id.btn_remove_layout)
    public ConstraintLayout btnRemoveLayout;

    @BindView(R.id.dl_back)
    public ImageButton back;

    @BindView(R.id.btn_remove_list)
    public Button btnRemoveList;

    @BindView(R.id.btn_show_all)
    public Button showAll;

    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;

    @BindView(R.id.dl_rv)
    public RecyclerView recyclerView;

    @BindView(R.id.ib_edit)
    public TextView imageButtonEdit;

    @BindView(R.id.ib_revert)
    public TextView imageButtonCancel;

    @BindView(R.id.dl_title)
    public TextView title;

    @BindView(R.id.btn_remove_title)
    public TextView btnRemoveTitle;

    @BindView(R.id.btn_remove_detail)
    public TextView btnRemoveDetail;

    /**
     * Contents chosen for removal, taken from the adapter's selection when the remove button is
     * clicked; onRemoveCompleted later takes them out of the adapter's list.
     */
    public ArrayList<DownloadContent> selectedItems;

    /**
     * Selected item count and total size as last reported by the adapter's selection listener;
     * both go to the remove dialog, and setEditMode resets them to zero.
     */
    public int selectedCount;

    public long selectedSize;

    public DownloadsAdapter adapter;

    public DownloadsPresenter presenter;

    public Unbinder unbinder;

    /**
     * The DownloadItem entries of every selected content, flattened so that onRemoveCompleted can
     * hand them all to the presenter at once.
     */
    public List<DownloadItem> selectedDownloads;

    /**
     * One refresh tick: updates the adapter's contents from DownloadStore, redraws the list, then
     * lets refreshWhileDownloading decide whether to post this runnable again.
     */
    public final Runnable refreshRunnable = () -> { DownloadStore.refresh(adapter.contents); adapter.notifyDataSetChanged(); refreshWhileDownloading(); };

    /**
     * Latest list emitted by the presenter, read by Show all; it stays null until the first
     * emission.
     */
    public List<DownloadContent> downloadContents;

    public DownloadsListActivity() {
        selectedItems = new ArrayList<>();
        selectedCount = 0;
        selectedSize = 0L;
        downloadManager = DownloadTracker.getInstance();
    }

    /**
     * Runs after the remove dialog finishes: the flattened downloads go to the presenter, the
     * selected contents leave the adapter's list, and the remove controls give way to Show all.
     */
    @Override
    public void onRemoveCompleted() {
        presenter.removeDownloads(selectedDownloads);
        adapter.editMode = false;
        adapter.contents.removeAll(selectedItems);
        btnRemoveList.setVisibility(View.GONE);
        btnRemoveLayout.setVisibility(View.GONE);
        showAll.setVisibility(View.VISIBLE);

        // Replacing the selection list rather than clearing it leaves selectedItems, which is the
        // same list object, still holding the removed contents.
        adapter.selectedContents = new ArrayList<>();

        // The observer registered in onCreate answers this action with setEditMode(false), which
        // also resets the totals; in offline mode that observer is not registered.
        ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        // When this activity is alone in its task, back prepares a restart and opens
        // SplashActivity instead of closing the task.
        if (isTaskRoot()) {
            AppUtils.prepareRestart(this);
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }

    @OnClick
    public void onClickRemoveListButton() {
        if (adapter != null) {
            selectedItems = (ArrayList<DownloadContent>) adapter.selectedContents;
            // With nothing selected no dialog opens, but the analytics event below is still
            // logged.
            if (selectedItems.size() > 0) {
                selectedDownloads = new ArrayList<>();
                for (DownloadContent downloadContent : selectedItems) {
                    selectedDownloads.addAll(downloadContent.getDownloadDataList());
                }
                // This activity is passed in as the dialog's listener, so the dialog reports back
                // through onRemoveCompleted.
                new RemoveDownloadsDialog(selectedCount, selectedSize, this, Boolean.FALSE).show(getSupportFragmentManager(), RemoveDownloadsDialog.class.getSimpleName());
            }
            AnalyticsHelper.logEvent(this, null, btnRemoveTitle.getText().toString(), null);
        }
    }

    @OnClick
    public void onClickShowAllButton() {
        Intent intent = new Intent(DownloadsListActivity.this, ProductDetailActivity.class);

        Bundle intentBundle = new Bundle();

        // Nothing opens until the presenter has emitted a non-empty list; the product is looked up
        // from the first download of the first content.
        if (downloadContents == null || downloadContents.isEmpty()) {
            return;
        }
        DownloadRecord record = DownloadStore.find(downloadContents.get(0).getDownloadDataList().get(0).contentId);
        if (record == null) {
            return;
        }
        Products product = record.product;

        intentBundle.putString("com.cyneria.iq.extra_selected_productid", product.getProductId());
        intentBundle.putString("com.cyneria.iq.extra_selected_product_categoryid", "0");
        intentBundle.putString("com.cyneria.iq.extra_selected_producttype", product.getProductType());

        intent.putExtras(intentBundle);
        startActivity(intent);
    }

    /**
     * The layout must be set before ButterKnife binds its views. The adapter and its listeners
     * must exist before contents are observed, because each emission calls into the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads_list);
        if (getIntent().getBooleanExtra("clear_link_list", false)) {
            LinkCache.getInstance().getLinks().clear();
        }
        if (!OfflineMode.get(this).enabled) {
            // This observer is registered before the views are bound and the adapter exists, so
            // the null check keeps an early action away from setEditMode.
            ActionManager.getInstance().registerObserver(this, action -> { if (action == Action.ENABLE_EDITABLE_LIST && adapter != null) setEditMode(false); });
        }
        unbinder = ButterKnife.bind(this, getWindow().getDecorView());
        if (getIntent().getBooleanExtra("offline", false)) {
            imageButtonEdit.setVisibility(View.GONE);
        } else {
            imageButtonEdit.setVisibility(View.VISIBLE);
        }
        adapter = new DownloadsAdapter(true,
                this);
        adapter.itemActionListener = new DownloadsAdapter.ItemActionListener() {
            @Override
            public void onLicenceError(LicenceError dItem) {
                // The licence dialog opens only when no tracker download has the error's download
                // id; an item still in the tracker gets no dialog.
                boolean inDownload = false;
                for (DownloadItem item : downloadManager.getDownloads()) {
                    if (item.getId().equals(dItem.downloadId)) {
                        inDownload = true;
                        break;
                    }
                }
                if (inDownload == false) {
                    // The progress dialog shown here stays up until onLicenceResult dismisses it.
                    ProgressDialog progressDialog = AppUtils.showProgressDialog(DownloadsListActivity.this, getResources().getString(R.string.info_processing));
                    new LicenceErrorDialog(dItem, DownloadsListActivity.this, DownloadsListActivity.this.getSupportFragmentManager(),
                            (LicenceErrorHandler) renewed -> onLicenceResult(progressDialog, renewed)).show(getSupportFragmentManager(), "LicenceErrorDialog");
                }
            }

            @Override
            public void onItemClick(DownloadItem item) {
                presenter.openItem(item, DownloadsListActivity.this);
            }

            @Override
            public void onItemCheckedChange(DownloadItem item, boolean isChecked) {
                if (isChecked) {
                    presenter.downloadService.pauseDownload(item.getId());
                } else {
                    presenter.startDownload(item, DownloadsListActivity.this);
                }
            }
        };

        // Keeps the running selection totals for the remove dialog and writes them into the remove
        // texts; for example, 3 items of size 250 fill the count string with 3 and the size string
        // with 250.
        adapter.selectionListener = (count, size) -> { selectedCount = count; selectedSize = size; btnRemoveTitle.setText(getString(R.string.downloads_selected_count, count)); btnRemoveDetail.setText(getString(R.string.downloads_selected_size, (int) size)); };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        busyWheel.setVisibility(View.VISIBLE);
        presenter = DownloadsPresenter.create(this);

        // Each emission replaces the adapter's contents and restarts the refresh loop, so a fresh
        // list is polled again if it holds active downloads.
        presenter.contents.observe(this, contents -> { downloadContents = contents; adapter.setContents(contents); busyWheel.setVisibility(View.GONE); refreshWhileDownloading(); });
        back.setOnClickListener(v -> onBackPressed());
        title.setText(getIntent().getStringExtra("product_title"));
        imageButtonEdit.setOnClickListener(v -> setEditMode(true));
        imageButtonCancel.setOnClickListener(v -> setEditMode(false));
    }

    @Override
    public void onDestroy() {
        // Pending refreshes are dropped first, so refreshRunnable cannot run after the views are
        // unbound and the adapter is released.
        getWindow().getDecorView().getRootView().removeCallbacks(refreshRunnable);
        super.onDestroy();
        unbinder.unbind();
        adapter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OfflineMode.get(this).enabled) {
            btnRemoveList.setVisibility(View.GONE);
            btnRemoveLayout.setVisibility(View.GONE);
            showAll.setVisibility(View.GONE);
        }

    }

    // Edit mode shows the selection boxes and the remove controls; leaving it clears the selection.
    public final void setEditMode(boolean editMode) {
        // Any switch, on or off, discards the current selection and zeroes the totals, so edit
        // mode always starts with nothing selected.
        adapter.editMode = editMode;
        adapter.selectedContents.clear();
        selectedCount = 0;
        selectedSize = 0L;
        imageButtonEdit.setVisibility(editMode ? View.GONE : View.VISIBLE);
        imageButtonCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnRemoveLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnRemoveList.setVisibility(editMode ? View.VISIBLE : View.GONE);
        showAll.setVisibility(editMode ? View.GONE : View.VISIBLE);
        btnRemoveTitle.setText(getString(R.string.downloads_selected_count, 0));
        btnRemoveDetail.setText(getString(R.string.downloads_selected_size, 0));
        adapter.notifyDataSetChanged();
    }

    // A licence question ended: renewed or refused is told to the user and the list is read again.
    public final void onLicenceResult(ProgressDialog progressDialog, Boolean renewed) {
        // The progress dialog is dismissed for every result, null included; only a non-null result
        // shows a message and reloads the list.
        progressDialog.dismiss();
        if (renewed != null) {
            AppUtils.showMessage(this, getString(renewed ? R.string.downloads_licence_renewed : R.string.downloads_licence_renew_failed));
            presenter.load();
        }
    }

    // Schedules another refresh in one second while any item is still downloading.
    public final void refreshWhileDownloading() {
        if (getWindow().getDecorView().getRootView() == null) {
            return;
        }
        // Removing any pending run first keeps at most one refresh queued, even when both an
        // emission and a tick call this method.
        getWindow().getDecorView().getRootView().removeCallbacks(refreshRunnable);
        boolean isDownloading = false;
        for (DownloadContent downloadContent : adapter.contents) {
            for (DownloadItem item : downloadContent.getDownloadDataList()) {
                // Example: if one item of any content has status Downloading, the runnable is
                // posted to run one second later. Once no item has that status, nothing is posted
                // and the loop stops until the presenter emits again.
                if (item.getStatus() == DownloadItem.Status.Downloading) {
                    isDownloading = true;
                    break;
                }
            }
        }
        if (isDownloading) {
            getWindow().getDecorView().getRootView().postDelayed(refreshRunnable, 1000L);
        }
    }

}
