package com.cyneria.iq.models;

import unnamed.x32;

public class WatermarkDefinitionsModel extends BasicResponseModel {

    @x32("overlayDuration")
    public int overlayDuration;

    /**
     * The field name differs from the "psnrf" key. getPsn returns it.
     */
    @x32("psnrf")
    public int psn;

    public int getOverlayDuration() {
        return overlayDuration;
    }

    public int getPsn() {
        return psn;
    }
}
