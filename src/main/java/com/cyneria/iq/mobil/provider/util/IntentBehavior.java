/*
 * Callback that IntentUtil.startActivity hands a prepared Intent to for launching.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Intent;

public interface IntentBehavior {

    void gotoActivity(Intent intent);
}
