/*
 * Shown to guests in place of their lists. It displays a message passed in the arguments and
 * offers login and register buttons, each of which logs a click event before opening its screen.
 * newInstance stores the message under MESSAGE, and onViewCreated reads it back once the views are
 * bound.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.TextUtil;
import com.cyneria.iq.mobil.provider.view.web.RegisterActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;

public class NotLoggedInListFragment extends Fragment {

    @BindView(R.id.tv_message)
    public TextView textViewMessage;

    @BindView(R.id.b_login)
    public Button buttonLogin;

    @BindView(R.id.b_register_user)
    public Button buttonRegister;

    private static final String MESSAGE = "MESSAGE";

    @OnClick(R.id.b_login)
    public void onLoginButtonClick(){
        // The event carries a fixed label and the login page mapping id rather than the button's
        // displayed text.
        FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, "Giriş Yap", PageMapping.LOGIN.id);
        startActivity(LoginWebActivity.newInstance(getContext()));
    }

    @OnClick(R.id.b_register_user)
    public void onRegisterButtonClick(){
        // The same pattern as login, using the register page mapping id.
        FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, "Üye Ol", PageMapping.REGISTER.id);
        startActivity(RegisterActivity.newInstance(getContext()));
    }

    /**
     * Passing the message through arguments, instead of a field, lets it survive when the fragment
     * is recreated.
     */
    public static NotLoggedInListFragment newInstance(String message) {
        Bundle args = new Bundle();
        NotLoggedInListFragment fragment = new NotLoggedInListFragment();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_logged_in_list, container, false);
        ButterKnife.bind(this, view);
        // Uppercasing with Turkish locale rules keeps the dotted and dotless i forms correct in
        // the labels.
        buttonLogin.setText(TextUtil.getUpperCaseTextAsLocale(buttonLogin.getText().toString(), "tr"));
        buttonRegister.setText(TextUtil.getUpperCaseTextAsLocale(buttonRegister.getText().toString(), "tr"));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the message view keeps whatever text the layout gives it.
        if (getArguments() != null) textViewMessage.setText(getArguments().getString(MESSAGE));
    }
}
