/*
 * Shows downloaded content as a list, lets the user select items in edit mode and delete them, and
 * keeps download status current by polling. onViewCreated builds the adapter and its callbacks,
 * asks the view model to load, and observes its downloads LiveData, whose values reach
 * showDownloads, which fills the adapter and starts polling. Edit mode is switched on and off by
 * actions arriving from the ActionManager bus registered in onCreate. Deleting takes two steps:
 * onClickRemoveListButton gathers the selection and opens a confirmation dialog, and that dialog's
 * callback onDeleteConfirmed removes the items.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.fragments.dialog.LicenceErrorDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.models.DownloadContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeleteDownloadsDialog;
import unnamed.DeviceSettings;
import unnamed.DownloadData;
import unnamed.DownloadsViewModel;
import unnamed.DownloadStore;
import unnamed.LicenceError;
import unnamed.LicenceErrorHandler;
import unnamed.TrackingHelper;

public class DownloadsListFragment extends Fragment implements DeleteDownloadsDialog.Listener {
    public static final int DEFAULT_VALUE = 0;
    public Unbinder unbinder;
    public DownloadsViewModel viewModel;
    public DownloadsAdapter adapter;
    /**
     * After a remove click this refers to the adapter's own selection list, so onDeleteConfirmed
     * can remove those same objects from the content list.
     */
    public ArrayList<DownloadContent> selectedContents = new ArrayList<>();

    /**
     * Nothing in this class changes listType or listId; both are passed unchanged to
     * DeleteDownloadsDialog.
     */
    public int listType = DEFAULT_VALUE;
    public long listId = DEFAULT_VALUE;

    @BindView(R.id.rvProductList)
    public RecyclerView recyclerViewCategoryList;

    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;

    @BindView(R.id.tvListInfo)
    public LinearLayout tvListInfo;

    @BindView(R.id.btn_remove_list)
    public Button btnRemoveList;
    @BindView(R.id.btn_remove_layout)
    public ConstraintLayout btnRemoveLayout;
    @BindView(R.id.btn_remove_title)
    public TextView btnRemoveTitle;
    @BindView(R.id.btn_remove_detail)
    public TextView btnRemoveDetail;

    /**
     * Flattened download entries of the selected contents, filled by onClickRemoveListButton and
     * handed to the view model by onDeleteConfirmed.
     */
    public List<DownloadData> downloadItems;
    /**
     * The account id captured in onViewCreated; onResume compares it with the current account to
     * decide whether to reload.
     */
    public String serviceAccountId;

    /**
     * Refreshes the statuses of the adapter's contents from DownloadStore and redraws, then calls
     * startPollingWhileDownloading, which reposts this same runnable only while something is still
     * downloading, so the loop ends by itself.
     */
    public final Runnable pollRunnable = () -> { DownloadStore.refresh(adapter.contentList); adapter.notifyDataSetChanged(); startPollingWhileDownloading(); };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The runnable is posted on the activity's root view, not on this fragment's view, so it
        // must be removed here or it would keep running after this view is gone.
        requireActivity().getWindow().getDecorView().getRootView().removeCallbacks(pollRunnable);
        unbinder.unbind();
        adapter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The read-only check comes before the login checks so the remove controls are hidden even
        // when the early return below is taken.
        if(DeviceSettings.getInstance(getContext()).readOnlyMode)
        {
            btnRemoveList.setVisibility(View.GONE);
            btnRemoveLayout.setVisibility(View.GONE);
        }
        if(AppUtils.isUserLoggedIn(requireContext()))
        {
            if(AppUtils.getUserInfo(requireContext()).getServiceAccountId() == null) return;
            // Reloads only when the logged-in account no longer matches the id captured in
            // onViewCreated, for example after switching accounts while this screen was paused.
            if(!AppUtils.getUserInfo(requireContext()).getServiceAccountId().equals(serviceAccountId))
            {
                viewModel.loadDownloads();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionManager eventBus = ActionManager.getInstance();
        androidx.lifecycle.Observer<Action> observer = this::onAction;
        eventBus.registerObserver(this, observer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and its callbacks are built anew with each view, since onDestroyView
        // releases the previous adapter.
        adapter = new DownloadsAdapter(false, getContext());
        adapter.itemActionListener = new DownloadsAdapter.ItemActionListener() {
            @Override
            public void onItemClick(DownloadData downloadData) {
                viewModel.openDownload(downloadData, requireActivity());
            }

            @Override
            public void onDownloadAction(DownloadData downloadData, boolean isEditMode) {
                // In edit mode the item's action button cancels that download by id; otherwise it
                // starts the download through the view model.
                if(isEditMode)
                {
                    viewModel.downloadManager.cancelDownload(downloadData.getId());
                }
                else {
                    viewModel.startDownload(downloadData, getActivity());
                }
            }

            @Override
            public void onLicenceError(LicenceError baseError) {
                // The progress dialog stays up until LicenceErrorDialog reports back through its
                // handler, and onLicenceResult then dismisses it.
                ProgressDialog progressDialog = AppUtils.showProgressDialog(requireContext(), getResources().getString(R.string.info_processing));
                LicenceErrorDialog errorDialog = new LicenceErrorDialog(baseError, getContext(),
                        getChildFragmentManager(), (LicenceErrorHandler) renewed -> onLicenceResult(progressDialog, renewed));
                errorDialog.show(requireActivity().getSupportFragmentManager(), "LicenceErrorDialog");
            }
        };
        // Receives the selection count and total size; the size is narrowed to int before it is
        // formatted into the detail text.
        adapter.selectionListener = (count, size) -> { btnRemoveTitle.setText(getString(R.string.downloads_selected_count, count)); btnRemoveDetail.setText(getString(R.string.downloads_selected_size, (int) size)); };
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerViewCategoryList.setLayoutManager(llm);
        recyclerViewCategoryList.setAdapter(adapter);
        // The busy wheel stays visible until the first downloads value reaches showDownloads.
        busyWheel.setVisibility(View.VISIBLE);

        viewModel = DownloadsViewModel.of(this);
        viewModel.loadDownloads();

        if(AppUtils.isUserLoggedIn(requireContext()))
        {
            serviceAccountId = AppUtils.getUserInfo(requireContext()).getServiceAccountId();
        }

        // Using the view lifecycle owner stops updates once the view is destroyed, so
        // showDownloads only runs while the views are bound.
        viewModel.downloads.observe(getViewLifecycleOwner(), this::showDownloads);
    }

    @OnClick(R.id.btn_remove_list)
    public void onClickRemoveListButton() {
        if (adapter != null) {
            // The cast keeps a reference to the adapter's selection list itself, and it throws
            // ClassCastException if that list is not an ArrayList.
            selectedContents = (ArrayList<DownloadContent>) adapter.selectedContents;
            if (selectedContents.size() > 0) {
                List<DownloadData> dataList = new ArrayList<>();
                // A content can hold several download entries, and all of them are collected; for
                // example, two selected contents with 3 and 1 entries give 4 items to delete.
                for (DownloadContent downloadContent : selectedContents ) {
                    dataList.addAll(downloadContent.getDownloadDataList());
                }
                downloadItems = dataList;
                DeleteDownloadsDialog dialogFragment = new DeleteDownloadsDialog(listType, listId, this, false);
                dialogFragment.show(getActivity().getSupportFragmentManager(), DeleteDownloadsDialog.class.getSimpleName());
            }

            // This event is sent on every click, even when nothing was selected and no dialog
            // opened, and is labelled with the current selection title.
            TrackingHelper.sendEvent(getContext(), null, btnRemoveTitle.getText().toString(), null);
        }
    }

    // The list's edit mode follows the lists' edit and cancel buttons.
    public final void onAction(Action action) {
        // Actions can arrive after unbind has cleared the views, and they are ignored then.
        if (adapter == null || btnRemoveList == null) {
            return;
        }
        // ENABLE_EDITABLE_LIST leaves edit mode and drops the selection; DISABLE_EDITABLE_LIST
        // enters edit mode, but only when the list is not empty and the device is not in read-only
        // mode.
        if (action == Action.ENABLE_EDITABLE_LIST) {
            adapter.editMode = false;
            adapter.selectedContents.clear();
            btnRemoveList.setVisibility(View.GONE);
            btnRemoveLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else if (action == Action.DISABLE_EDITABLE_LIST && !adapter.contentList.isEmpty()
                && !DeviceSettings.getInstance(requireContext()).readOnlyMode) {
            adapter.editMode = true;
            btnRemoveList.setVisibility(View.VISIBLE);
            btnRemoveLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public final void showDownloads(List<DownloadContent> contents) {
        busyWheel.setVisibility(View.GONE);
        adapter.setContents(contents);
        // An empty list shows the info layout in place of rows.
        tvListInfo.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
        startPollingWhileDownloading();
    }

    // A licence question ended: renewed or refused is told to the user and the list is read again.
    public final void onLicenceResult(ProgressDialog progressDialog, Boolean renewed) {
        progressDialog.dismiss();
        // A null result leaves the list as it is, and the fragment must still be added so that the
        // string lookup and the reload do not run while it is detached.
        if (renewed != null && isAdded()) {
            AppUtils.showMessage(requireContext(), getString(renewed ? R.string.downloads_licence_renewed : R.string.downloads_licence_renew_failed));
            viewModel.loadDownloads();
        }
    }

    // Re-checks every second while any item is still downloading.
    public final void startPollingWhileDownloading() {
        // When the fragment is detached nothing is reposted, which also ends the loop.
        if (isAdded()) {
            if(requireActivity().getWindow().getDecorView().getRootView() == null) return;
            // Removing any pending run first keeps at most one poll queued, even when
            // showDownloads and pollRunnable both call in.
            requireActivity().getWindow().getDecorView().getRootView().removeCallbacks(pollRunnable);
            boolean isDownloading = false;
            // Any entry in Downloading status in any content keeps the loop going; the break
            // leaves only the inner loop, which is enough to set the flag.
            for (DownloadContent downloadContent : adapter.contentList) {
                for (DownloadData d : downloadContent.getDownloadDataList()) {
                    if (d.getStatus() == DownloadData.Status.Downloading) {
                        isDownloading = true;
                        break;
                    }
                }
            }

            if (isDownloading) {
                requireActivity().getWindow().getDecorView().getRootView().postDelayed(pollRunnable, 1000);
            }
        }
    }

    @Override
    public void onDeleteConfirmed() {
        // requireContext throws IllegalStateException when the fragment is no longer attached, so
        // nothing is deleted in that case.
        requireContext();
        viewModel.deleteDownloads(downloadItems);
        adapter.editMode = false;
        // Removes the selected content objects themselves; the adapter then gets a fresh empty
        // selection list, while selectedContents still holds the old one.
        adapter.contentList.removeAll(selectedContents);
        btnRemoveList.setVisibility(View.GONE);
        btnRemoveLayout.setVisibility(View.GONE);
        adapter.selectedContents = new ArrayList<>();
        // Posting ENABLE_EDITABLE_LIST on the bus makes this fragment's onAction, and any other
        // observer, leave edit mode as well.
        ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
        adapter.notifyDataSetChanged();
    }
}
