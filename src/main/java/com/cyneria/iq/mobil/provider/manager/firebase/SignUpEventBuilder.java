/*
 * Collects sign-up details and, in build(), logs a "sign_up" Firebase Analytics event and then
 * tracks a fixed Adjust event. The setters only store values, so they must all be called before
 * build(), which does the sending and returns nothing.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SignUpEventBuilder {

    private String type;
    private String signUpResult;
    private String signUpFailCause;

    private static final String CONST_TYPE = "SignupType";
    private static final String CONST_SIGNUP_RESULT = "signupResult";
    private static final String CONST_FAIL_CAUSE = "signupFailCause";


    public SignUpEventBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public SignUpEventBuilder setSignUpResult(boolean result){
        this.signUpResult = result ? "success" : "fail";
        return this;
    }

    public SignUpEventBuilder setSignUpFailCause(String cause) {
        this.signUpFailCause = cause;
        return this;
    }

    public void build(Context context) {
        Bundle bundle = new Bundle();
        // Only fields that were set are added, so a sign-up with no fail cause sends no fail-cause
        // key at all.
        if (type != null) {
            bundle.putString(CONST_TYPE, type);
        }

        if (signUpResult != null) {
            bundle.putString(CONST_SIGNUP_RESULT, signUpResult);
        }

        if (signUpFailCause != null) {
            bundle.putString(CONST_FAIL_CAUSE, signUpFailCause);
        }

        FirebaseAnalytics.getInstance(context).logEvent("sign_up", bundle);

        // The Adjust event is tracked on every call, whatever the sign-up result.
        AdjustEvent adjustEvent = new AdjustEvent("jrrn7z");
        Adjust.trackEvent(adjustEvent);
    }
}
