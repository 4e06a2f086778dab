/*
 * Carries one Integer age, set through setAge and null until then, for this class's fixed event
 * code. The OS and app version are fixed literals under their own keys.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class BCObsalioChildModeEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "uql";

    @SerializedName("ea")
    private String operatingSystem = "android";

    @SerializedName("eb")
    private String appVersion = "4.7.3b600";

    @SerializedName("ec")
    private Integer age;

    public void setAge(Integer age) {
        this.age = age;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
