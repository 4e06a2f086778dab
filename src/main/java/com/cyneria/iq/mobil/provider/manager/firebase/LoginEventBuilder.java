/*
 * Gathers login details through chained setters. build reports them to Firebase Analytics and
 * Obsalio, and on success also to Adjust and the Obsalio user profile. Fields are not cleared
 * after build, so a second build resends the same values.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioLoginEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsalio.Obsalio;
import com.obsalio.ObsalioUser;

/**
 * Collects login fields, then build sends them to Firebase, Adjust and Obsalio.
 */
public class LoginEventBuilder {

    private static final String CONST_LOGIN_RESULT = "result";
    private static final String CONST_FAIL_CAUSE = "failCause";
    private static final String CONST_METHOD = "method";
    private static final String CONST_MEMBER_SOURCE = "memberSource";
    /**
     * All fields start null. Only the ones that are set go into the Firebase bundle, while
     * memberId and loginType go only to Obsalio.
     */
    private String method, result, failCause, memberId, loginType, memberSource;
    private boolean isMatchBeginsPage = false;

    public LoginEventBuilder setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginEventBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEventBuilder setResult(boolean isTrue) {
        // Stores the text success or fail; build compares against success to decide whether to
        // send the Adjust event and the user update.
        result = isTrue ? "success" : "fail";
        return this;
    }

    public LoginEventBuilder setFailCause(String failCause) {
        this.failCause = failCause;
        return this;
    }

    public LoginEventBuilder setMemberId(String memberId) {
        this.memberId = memberId;
        return this;
    }

    public LoginEventBuilder setIsMatchBeginsPage(boolean isMatchBeginsPage) {
        // When true, build reports the login type as light_login instead of the value from
        // setLoginType.
        this.isMatchBeginsPage = isMatchBeginsPage;
        return this;
    }

    public LoginEventBuilder setmemberSource(String memberSource) {
        this.memberSource = memberSource;
        return this;
    }

    public void build(Context context) {
        Bundle bundle = new Bundle();

        // Each key is added only when its value is non-null, so the Firebase event carries only
        // the fields that were set.
        if (method != null)
            bundle.putString(CONST_METHOD, method);

        if (result != null)
            bundle.putString(CONST_LOGIN_RESULT, result);

        if(failCause != null)
            bundle.putString(CONST_FAIL_CAUSE, failCause);

        if(memberSource != null)
            bundle.putString(CONST_MEMBER_SOURCE, memberSource);

        FirebaseAnalytics.getInstance(context).logEvent("login", bundle);

        // The Adjust event and Obsalio user update run only on success. memberId is null here if
        // setMemberId was never called.
        if ("success".equals(result)) {
            AdjustEvent event = new AdjustEvent("pjgvtc");
            event.addCallbackParameter("customer id", memberId);
            Adjust.trackEvent(event);

            ObsalioUser user = new ObsalioUser();
            user.setUserId(memberId);
            Obsalio.updateUser(user);
        }

        // The Obsalio login event is sent for every outcome, including failure or an unset result.
        BCObsalioLoginEvent loginEvent = new BCObsalioLoginEvent(memberId);
        loginEvent.setFailCause(failCause);
        loginEvent.setMethod(method);
        loginEvent.setLoginResult(result);
        loginEvent.setLoginType(isMatchBeginsPage ? "light_login" : loginType);
        Obsalio.sendEvent(loginEvent);
    }
}
