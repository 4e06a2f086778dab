/*
 * Base fragment for screens hosted by a TransparentStatusBarActivity. It rejects any other host at
 * attach time, binds views with ButterKnife once the view exists, and keeps the login and
 * remote-controller buttons in step with the user's session. Subclasses supply the five abstract
 * hooks, which this class calls from onViewCreated, onResume, onHiddenChanged and the
 * remote-controller callbacks. When the host is also a RemoteControllerActivity, the fragment
 * reads its discovery state and registers itself as the listener, so later found and not-found
 * events arrive here. Login and OTT checks go through Helper with requireContext, so they need an
 * attached fragment.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.RemoteControllerActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Helper;

public abstract class ContentFragment extends BaseFragment implements RemoteControllerActivity.RemoteControllerListener {

    /**
     * Set by checkActivity during onAttach; onViewCreated dereferences it, so attachment must come
     * before view creation.
     */
    public TransparentStatusBarActivity transparentStatusBarActivity;

    /**
     * Holds the ButterKnife binding made in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        checkActivity(context);
    }

    /**
     * Both onAttach overloads route to checkActivity, so the host check runs whichever one the
     * framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        checkActivity(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding happens before the hooks below, so subclass @BindView fields are already set
        // when enableTransparentStatusBar and the button hooks run.
        unbinder = ButterKnife.bind(this, view);

        super.onViewCreated(view, savedInstanceState);

        if (transparentStatusBarActivity.shouldEnableTransparentStatusBar()) {
            enableTransparentStatusBar();
        }

        // Initial sync of button state; onResume and onHiddenChanged repeat it when the fragment
        // is shown again.
        updateRemoteControllerStatus();
        updateLoginStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateLoginStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments toggled with hide and show get no onResume, so button state is refreshed here
        // when the fragment becomes visible.
        if (!hidden) {
            updateRemoteControllerStatus();
            updateLoginStatus();
        }
    }

    @Override
    @CallSuper
    public void onRemoteControllerFound() {

        // The listener can fire after the fragment is detached; this check keeps requireContext in
        // isUserLogin from throwing.
        if (!isAdded()) {
            return;
        }

        // The remote button is enabled only for a logged-in user who is not an OTT user; every
        // other case disables it.
        if (isUserLogin() && !isOttUser()) {
            enableRemoteControllerButton();
        } else {
            disableRemoteControllerButton();
        }
    }

    @Override
    @CallSuper
    public void onRemoteControllerNotFound() {

        if (!isAdded()) {
            return;
        }

        disableRemoteControllerButton();
    }

    public abstract void enableTransparentStatusBar();

    public abstract void enableLoginButton();

    public abstract void disableLoginButton();

    public abstract void enableRemoteControllerButton();

    public abstract void disableRemoteControllerButton();

    /**
     * Any host that is not a TransparentStatusBarActivity throws IllegalStateException, so a
     * misplaced fragment fails at attach rather than at a later dereference.
     */
    private void checkActivity(Context context) throws IllegalStateException {
        if (context instanceof TransparentStatusBarActivity) {
            transparentStatusBarActivity = (TransparentStatusBarActivity) context;
        } else {
            final String exceptionMessage = this.getClass().getSimpleName() + "can only be attached to "
                    + TransparentStatusBarActivity.class.getSimpleName();
            throw new IllegalStateException(exceptionMessage);
        }
    }

    private void updateRemoteControllerStatus() {

        // Only RemoteControllerActivity hosts get this check; for other hosts no remote hook is
        // called here and no listener is set.
        if (transparentStatusBarActivity instanceof RemoteControllerActivity) {

            RemoteControllerActivity remoteControllerActivity = (RemoteControllerActivity) transparentStatusBarActivity;

            if (remoteControllerActivity.isRemoteControllerFound()) {
                if (isUserLogin() && !isOttUser()) {
                    enableRemoteControllerButton();
                } else {
                    disableRemoteControllerButton();
                }
            } else {
                disableRemoteControllerButton();
            }

            // Registering after the initial sync routes later discovery events to this fragment's
            // callbacks; it repeats each time the fragment is shown.
            remoteControllerActivity.setRemoteControllerListener(this);
        }
    }

    public void updateLoginStatus() {

        // Logged-in users get the login button disabled; guests get it enabled.
        if (isUserLogin()) {
            disableLoginButton();
        } else {
            enableLoginButton();
        }
    }

    /**
     * Reports attachment without throwing, unlike the requireContext-based helpers below.
     */
    public boolean attached() {
        return getActivity() != null;
    }

    public boolean isUserLogin() {
        return Helper.isUserLogin(requireContext());
    }

    public boolean isOttUser() {
        return Helper.isOttUser(requireContext());
    }

    public User getUser() {
        // Reads a User object that Helper stored in preferences under the user_segment_data key.
        return Helper.getPrefObject(requireContext(), "com.cyneria.iq.user_segment_data", User.class);
    }

    public int getStatusBarHeight() {
        return Helper.getStatusBarHeight(requireContext());
    }

    public void openRemoteControlMenu() {
        if (transparentStatusBarActivity instanceof RemoteControllerActivity) {
            ((RemoteControllerActivity) transparentStatusBarActivity).showRemoteControl();
        }
    }

    public void startLoginActivity() {
        Intent loginActivityIntent = new Intent(getContext(), LoginActivity.class);
        startActivity(loginActivityIntent);
    }
}
