/*
 * Parcelable trigger contract; implementations map native type 0 to MediaPlayerStatus and 1 to
 * Application.
 */
package com.cyneria.dcdsdk.data;

import android.os.Parcelable;

public interface IDcdTrigger extends Parcelable {
    enum DcdTriggerType {MediaPlayerStatus, Application}
    DcdTriggerType getType();
    String getID();
}
