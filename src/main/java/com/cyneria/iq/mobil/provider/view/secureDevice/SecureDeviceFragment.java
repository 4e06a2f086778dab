/*
 * Shows one device received in the fragment arguments and lets the user rename it, or remove it
 * from the account by logging it out, through API requests. onCreateView inflates the layout and
 * binds the annotated view fields. onViewCreated then fills those views, picks which controls are
 * visible and wires the buttons; delete and logout both open a confirmation dialog that leads to
 * logoutDevice. Request observers are collected in a CompositeDisposable, which onDestroy clears
 * along with the view bindings. After a successful logout, the stored per-account device entries
 * are dropped if they match this device, and the screen pops back so the first fragment in the
 * manager, cast to DevicesFragment, reloads its list.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.UserDeviceCommonResponse;
import com.cyneria.iq.models.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.DeviceObserver;
import unnamed.ErrorHandler;
import unnamed.ServiceError;
import unnamed.UpdateDeviceNameObserver;

public class SecureDeviceFragment extends Fragment {

    @BindView(R.id.ib_back)
    public ImageButton backButton;

    @BindView(R.id.device_full_name)
    public TextView deviceNameText;

    @BindView(R.id.device_name_layout)
    public ConstraintLayout deviceNameLayout;

    @BindView(R.id.device_ip)
    public TextView deviceIpText;

    @BindView(R.id.device_name)
    public EditText deviceNameEditText;

    @BindView(R.id.update_button)
    public Button updateButton;

    @BindView(R.id.logout_button)
    public Button logoutButton;

    @BindView(R.id.delete_device)
    public Button deleteButton;

    /**
     * Read only in onDestroy: when true, leaving the screen asks the first fragment in the
     * activity's manager to reload devices; the false default means no reload on leave.
     */
    public boolean refreshDevices = false;

    /**
     * Filled from the arguments in onViewCreated and null before that; deleteDevice and
     * updateDeviceName return early on null, while logoutDevice expects it to be set.
     */
    public UserDeviceCommonResponse device;

    /**
     * Created in onViewCreated; holds the observers of the rename and logout requests, so clear()
     * in onDestroy stops their callbacks once the fragment is going away.
     */
    public CompositeDisposable disposables;


    /**
     * Returned by ButterKnife.bind; its unbind() sets every bound view field back to null.
     */
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_secure_device, container, false);
        // Binding has to happen here, because onViewCreated uses the annotated view fields right
        // after this returns.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (refreshDevices) {
            // Expects the fragment at index 0 to be a DevicesFragment; get(0) throws on an empty
            // list and the cast throws for any other type.
            DevicesFragment currentFragment = (DevicesFragment) requireActivity().getSupportFragmentManager().getFragments().get(0);

            if (currentFragment != null) {
                currentFragment.viewModel.loadDevices();
            }
        }

        // Views are released only after the reload step, which uses the activity rather than these
        // views.
        if (unbinder != null) unbinder.unbind();
        if (disposables != null) disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh container for each created view, so subscriptions from an earlier view are not
        // mixed in.
        disposables = new CompositeDisposable();

        backButton.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        // Without arguments there is no device, so the texts stay as inflated and the delete,
        // logout and update buttons get no click listeners.
        if (getArguments() != null) {
            device = (UserDeviceCommonResponse) getArguments().getSerializable("Device");

            String deviceFullName = buildDeviceTitle(device);

            deviceNameText.setText(deviceFullName);

            // The IP line is filled only when an address is present; otherwise the layout's own
            // text stays.
            if (device.getOperationIp() != null) {
                deviceIpText.setText("Ip Adresi : " + device.getOperationIp());
            }

            // Verified devices can be renamed or deleted, so logout is hidden; unverified devices
            // show only the logout button.
            if (device.getIsVerified()) {
                logoutButton.setVisibility(View.GONE);
                deviceNameEditText.setText(device.getDeviceName());
            } else {
                deviceNameLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            // Delete and logout run the same confirm-then-logoutDevice flow.
            deleteButton.setOnClickListener(v -> {
                deleteDevice();
            });

            logoutButton.setOnClickListener(v -> {
                deleteDevice();
            });

            updateButton.setOnClickListener(v -> {
                updateDeviceName();
            });
        }

        deviceNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The update button is clickable only while the field holds text, so clearing it
                // makes taps do nothing; the state changes only after the first edit.
                updateButton.setClickable(!deviceNameEditText.getText().toString().isEmpty());
            }
        });

    }

    /**
     * Index into the identifier list in logoutDevice, so the first identifier collected is the one
     * used for the stored-device lookup.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Builds the confirmation text with the device name, or an empty string when the name is null;
     * the positive button calls logoutDevice and the negative one only dismisses.
     */
    private void deleteDevice() {
        if (device == null) return;

        String deviceName = device.getDeviceName() == null ? "" : device.getDeviceName();

        String content = requireContext().getString(R.string.msg_delete_secure_device, deviceName);

        AppUtils.showConfirmDialog(requireContext(), content, (dialog, which) -> {
            logoutDevice();
        }, (dialog, which) -> dialog.dismiss()).show();
    }

    private void updateDeviceName() {

        if (device == null) return;

        // With name "Pixel" and field "Pixel", nothing is sent; when the stored name is null, the
        // comparison is skipped and the request always goes out.
        if (device.getDeviceName() != null && device.getDeviceName().equals(deviceNameEditText.getText().toString())) {
            return;
        }

        AppUtils.hideKeyboard(requireContext(), deviceNameEditText);
        deviceNameEditText.clearFocus();

        JsonObject requestBody = new JsonObject();
        // Sends the typed name with the device id; UpdateDeviceNameObserver handles the reply.
        requestBody.addProperty("DeviceName", deviceNameEditText.getText().toString());
        requestBody.addProperty("UserDeviceId", device.getUserDeviceId());

        // observeOn moves delivery to the main thread so the observer can touch the views.
        Single<BaseResponse> request = ApiClient.getInstance().updateDevice(requestBody).observeOn(AndroidSchedulers.mainThread());
        UpdateDeviceNameObserver observer = new UpdateDeviceNameObserver(this, requireContext());
        request.subscribe(observer);
        // Tracked so onDestroy can dispose of a request that is still pending.
        disposables.add(observer);
    }

    /**
     * Reached from the confirmation dialog, after deleteDevice has checked device for null; called
     * directly, it dereferences device without a check.
     */
    public final void logoutDevice() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("UserDeviceId", device.getUserDeviceId());

        Single<BaseResponse> request = ApiClient.getInstance().logoutDevice(requestBody).observeOn(AndroidSchedulers.mainThread());
        DeviceObserver<BaseResponse> observer = new DeviceObserver<BaseResponse>(requireContext()) {

                    @Override
                    public void onSuccess(BaseResponse response, ServiceError serviceError) {
                        // The error handler is called on every reply, before the success check.
                        ErrorHandler.handle(context, serviceError);

                        // Only an "OK" error code with no service error counts as a successful
                        // logout.
                        if (response.getErrCode().equals("OK") && serviceError == null) {

                            User user = AppUtils.getObjectFromPrefs(requireContext(), "com.cyneria.iq.user_segment_data", User.class);

                            if (user != null) {
                                // Collects account number, email and phone in that order, skipping
                                // nulls. For example, with no account number, the email becomes
                                // index 0 and is the key used for the lookup.
                                ArrayList<String> accountNumbers = new ArrayList<>();

                                if (user.getAccountNumber() != null) {
                                    accountNumbers.add(user.getAccountNumber());
                                }

                                if (user.getEmail() != null) {
                                    accountNumbers.add(user.getEmail());
                                }

                                if (user.getPhoneNumber() != null) {
                                    accountNumbers.add(user.getPhoneNumber());
                                }

                                // Only when the stored device id for the first identifier equals
                                // this device's id are the entries removed, under every collected
                                // identifier, so another device's entries are left alone.
                                if (!accountNumbers.isEmpty() && device.getUserDeviceId().equals(AppUtils.getDeviceIdForAccount(requireContext(),
                                        accountNumbers.get(DEFAULT_VALUE)))) {
                                    // Cihaz silinirken, prefle kaydedilmiş bir diziye dahilse kaldır
                                    for (String accountNumber : accountNumbers) {
                                        // Each identifier is removed in its own apply(), which
                                        // writes to disk asynchronously.
                                        SharedPreferences deviceStorePrefs = requireContext().getSharedPreferences("securedeviceprefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = deviceStorePrefs.edit();
                                        editor.remove(accountNumber);
                                        editor.apply();
                                    }
                                }
                            }

                            // Popping this screen first leaves the device list in front when it
                            // reloads.
                            FragmentActivity activity = requireActivity();
                            activity.onBackPressed();

                            // Same index-0 DevicesFragment expectation as in onDestroy.
                            DevicesFragment currentFragment = (DevicesFragment) activity.getSupportFragmentManager().getFragments().get(0);

                            if (currentFragment != null) {
                                currentFragment.viewModel.loadDevices();
                            }

                        }

                    }
                };
        request.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Manufacturer "Acme" with model "X1" gives "Acme X1"; "Acme" with no model gives "Acme " with
     * a trailing space. Only when both are null does it fall back to the OS version, then the app
     * version, and it returns "" if all four are null.
     */
    public final String buildDeviceTitle(UserDeviceCommonResponse device) {
        StringBuilder title = new StringBuilder();

        if (device.getManufacturerName() != null) {
            title.append(device.getManufacturerName());
            title.append(" ");
        }

        if (device.getModelCode() != null) {
            title.append(device.getModelCode());
        }

        if (title.length() == 0) {
            if (device.getOsVersion() != null) {
                title.append(device.getOsVersion());
            } else if (device.getAppVersion() != null) {
                title.append(device.getAppVersion());
            }
        }

        return title.toString();
    }
}
