/*
 * Holds the app's custom permission name as a string constant.
 */
package com.cyneria.iq.mobil;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyneria.iq.mobil.permission.C2D_MESSAGE";
    }
}
