/*
 * Holds the play response for a live sport event as Gson reads it: event data, stream format,
 * license data, a play status and next-action code, a nested blackout block and a list of CDN
 * entries. Every setter except setContentCdnModels returns this for chaining. It also implements
 * Parcelable, and CREATOR builds instances through the Parcel constructor.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CdnLiveSportResponseData extends BaseResponse implements Parcelable {
    @SerializedName("event_data")
    private String eventData;
    @SerializedName("live_event")
    private boolean liveEvent;
    @SerializedName("stream_format")
    private String streamFormat;
    @SerializedName("license_info")
    private LicenseDataObject licenseInfo;
    @SerializedName("cdnRequestType")
    private String cdnRequestType;
    /**
     * Boxed Integer, null when "PlayRequestStatus" is missing, so compare with equals or check for
     * null before unboxing; nextAction below behaves the same way.
     */
    @SerializedName("PlayRequestStatus")
    private Integer playRequestStatus;
    @SerializedName("NextAction")
    private Integer nextAction;
    /**
     * Nested object read from the "BlackOutDto" key; it is null when that key is missing.
     */
    @SerializedName("BlackOutDto")
    private BlackOutResponseModel blackOutResponseModel;
    /**
     * Each element can become a CdnData through toCdnData; the list is null, not empty, when
     * "CdnDtoList" is missing.
     */
    @SerializedName("CdnDtoList")
    private List<CdnDtoData> contentCdnModels;

    public CdnLiveSportResponseData setEventData(String eventData) {
        this.eventData = eventData;
        return this;
    }

    /**
     * Accessor for eventData, named without the get prefix.
     */
    public String eventData() {
        return eventData;
    }

    public boolean isLiveEvent() {
        return liveEvent;
    }

    public CdnLiveSportResponseData setLiveEvent(boolean liveEvent) {
        this.liveEvent = liveEvent;
        return this;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    public CdnLiveSportResponseData setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
        return this;
    }

    public LicenseDataObject getLicenseInfo() {
        return licenseInfo;
    }

    public CdnLiveSportResponseData setLicenseInfo(LicenseDataObject licenseInfo) {
        this.licenseInfo = licenseInfo;
        return this;
    }

    public String getCdnRequestType() {
        return cdnRequestType;
    }

    public CdnLiveSportResponseData setCdnRequestType(String cdnRequestType) {
        this.cdnRequestType = cdnRequestType;
        return this;
    }

    public Integer getPlayRequestStatus() {
        return playRequestStatus;
    }

    public CdnLiveSportResponseData setPlayRequestStatus(Integer playRequestStatus) {
        this.playRequestStatus = playRequestStatus;
        return this;
    }

    public Integer getNextAction() {
        return nextAction;
    }

    public CdnLiveSportResponseData setNextAction(Integer nextAction) {
        this.nextAction = nextAction;
        return this;
    }

    public BlackOutResponseModel getBlackOutResponseModel() {
        return blackOutResponseModel;
    }

    public CdnLiveSportResponseData setBlackOutResponseModel(BlackOutResponseModel blackOutResponseModel) {
        this.blackOutResponseModel = blackOutResponseModel;
        return this;
    }

    public List<CdnDtoData> getContentCdnModels() {
        return contentCdnModels;
    }

    /**
     * Returns void, so it has to end any setter chain.
     */
    public void setContentCdnModels(List<CdnDtoData> contentCdnModels) {
        this.contentCdnModels = contentCdnModels;
    }


    public CdnLiveSportResponseData(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Required by Parcelable: createFromParcel hands the parcel to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CdnLiveSportResponseData> CREATOR
            = new Parcelable.Creator<CdnLiveSportResponseData>() {
        public CdnLiveSportResponseData createFromParcel(Parcel in) {
            return new CdnLiveSportResponseData(in);
        }

        public CdnLiveSportResponseData[] newArray(int size) {
            return new CdnLiveSportResponseData[size];
        }
    };
}
