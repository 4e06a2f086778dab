/*
 * Numeric-string codes for three actions: login, sign-up and password change.
 */
package com.cyneria.iq.mobil.provider.manager.firebase.common;

public class LoginType {
    public static final String ACTION_LOGIN = "1";
    public static final String ACTION_SIGN_UP = "2";
    public static final String ACTION_CHANGE_PASSWORD = "3";
}
