/*
 * Sets Firebase Analytics user properties from the values gathered by the chained setters. build()
 * sends them at once through the shared FirebaseAnalytics instance, so it must come after the
 * setters.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class UserPropertyEventBuilder {
    private static final String CONST_USER_ID = "userId";
    private static final String CONST_IS_LOGGED_IN = "isLoggedIn";
    private static final String CONST_IS_SIGNED_UP = "isSignedUp";
    private static final String CONST_ACTIVE_PACKAGES = "activePackages";
    private String userId;
    private String isLoggedIn;
    private String isSignedUp;
    private String activePackages;

    public UserPropertyEventBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserPropertyEventBuilder setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn ? "yes" : "no";
        return this;
    }

    public UserPropertyEventBuilder setIsSignedUp(boolean isSignedUp) {
        this.isSignedUp = isSignedUp ? "yes" : "no";
        return this;
    }

    public UserPropertyEventBuilder setActivePackages(String activePackages) {
        this.activePackages = activePackages;
        return this;
    }

    public void build(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // With a user id, the id is set both as the analytics user id and as a user property;
        // without one, neither is touched.
        if (userId != null) {
            firebaseAnalytics.setUserId(userId);
            firebaseAnalytics.setUserProperty(CONST_USER_ID, userId);
        }

        // Both flags are sent even when their setters were never called; their value is then null,
        // which clears that property in Firebase.
        firebaseAnalytics.setUserProperty(CONST_IS_LOGGED_IN, isLoggedIn);

        firebaseAnalytics.setUserProperty(CONST_IS_SIGNED_UP, isSignedUp);

        if (activePackages != null) {
            firebaseAnalytics.setUserProperty(CONST_ACTIVE_PACKAGES, activePackages);
        }
    }
}
