/*
 * Screen that lists the user's secure devices. The ViewModel comes from a factory that passes in
 * the context, and onCreateView binds the views. onViewCreated shows the busy wheel, wires the
 * adapter and observes the ViewModel's devices. Each delivered response hides the wheel and hands
 * the list to the adapter. onDestroy disposes the disposables and clears the bindings.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceListResponse;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.DevicesFragmentViewModel;

public class DevicesFragment extends Fragment implements DevicesAdapter.DevicesAdapterListener {


    public CompositeDisposable disposables;
    public Unbinder unbinder;

    @BindView(R.id.ib_back)
    public ImageButton backButton;
    @BindView(R.id.busy_wheel)
    public BusyWheel busyWheel;

    public DevicesFragmentViewModel viewModel;


    public DevicesAdapter devicesAdapter;

    @BindView(R.id.devices_rv)
    public RecyclerView recyclerView;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider calls the factory only when this fragment has no
        // DevicesFragmentViewModel yet, so the context given is the one from first creation.
        this.viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {

            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new DevicesFragmentViewModel(requireContext());
            }
        }).get(DevicesFragmentViewModel.class);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_devices, container, false);
        // Sets backButton, busyWheel and recyclerView, which stay null until this runs;
        // onViewCreated relies on them.
        this.unbinder = ButterKnife.bind(DevicesFragment.this, inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.disposables != null) {
            this.disposables.dispose();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created anew with each view; onDestroy disposes it.
        this.disposables = new CompositeDisposable();

        // Stays visible until the first response reaches showDevices.
        busyWheel.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(v -> requireActivity().onBackPressed());

        this.devicesAdapter = new DevicesAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.devicesAdapter);
        // Observing with the view's lifecycle stops delivery once that view is destroyed, so
        // showDevices only touches views of the current view.
        viewModel.devices.observe(getViewLifecycleOwner(), this::showDevices);

    }

    /**
     * The service's answer: its devices in the list (none when it could not be read).
     */
    public final void showDevices(DeviceListResponse response) {
        busyWheel.setVisibility(View.GONE);
        // A null response passes null to the adapter rather than an empty list.
        devicesAdapter.setDevices(response == null ? null : response.getUserDeviceList());
    }

    public static final int INITIAL_VALUE = 0;
}
