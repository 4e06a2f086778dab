/*
 * Mutable holder for one set-top box: pairing and connection flags, its DcdSetTopBox properties
 * object and a device name.
 */
package com.cyneria.iq.models;

import com.cyneria.dcdsdk.DcdSetTopBox;

public class SetTopBoxObject {

    private Boolean isPaired, isConnected;
    private DcdSetTopBox setTopBoxProperties;
    private String DeviceName;

    /**
     * Both flags start as FALSE, so IsPaired and IsConnected return false rather than null until
     * they are set; the setters still accept null.
     */
    public SetTopBoxObject() {
        this.isPaired = this.isConnected = Boolean.FALSE;
    }

    public Boolean IsPaired() {
        return this.isPaired;
    }

    public void setIsPaired(Boolean paired) {
        this.isPaired = paired;
    }

    public DcdSetTopBox getSetTopBoxProperties() {
        return setTopBoxProperties;
    }

    public void setSetTopBoxProperties(DcdSetTopBox setTopBox) {
        this.setTopBoxProperties = setTopBox;
    }

    public Boolean IsConnected() {
        return this.isConnected;
    }

    public void setIsConnected(Boolean connected) {
        isConnected = connected;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
