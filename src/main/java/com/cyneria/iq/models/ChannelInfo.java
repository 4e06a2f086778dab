/*
 * Carries a channel's numbers and name together with details of its current and next program, read
 * by Gson and able to be written to and rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel handle the same eleven fields in the same sequence, so any new field must be
 * placed at the same position in both.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnusedDeclaration")
public class ChannelInfo implements Parcelable {

    private String nowProgramInfo;
    private String nowProgramName;
    private String nowProgramTime;
    private String nextProgramInfo;
    private String nextProgramName;
    private String nextProgramTime;
    /**
     * Two channel numbers, read from "SDPGuidedChannelNo" and "ChannelNo"; they are primitives, so
     * a missing key reads as 0.
     */
    @SerializedName("SDPGuidedChannelNo")
    private int sdpGuidedChannelNo;
    @SerializedName("ChannelNo")
    private int channelNo;
    /**
     * Starts as an empty string, but the Parcel constructor replaces it with the value it reads,
     * which is null if null was written.
     */
    @SerializedName("ChannelName")
    private String channelName = "";
    private String nowProgramEpgId;
    private String nextProgramEpgId;


    /**
     * Reads six strings, then two ints, then three strings. Reading an int where a string was
     * written, or the reverse, shifts every later field.
     */
    public ChannelInfo(Parcel parcel) {
        this.nowProgramInfo = parcel.readString();
        this.nowProgramName = parcel.readString();
        this.nowProgramTime = parcel.readString();
        this.nextProgramInfo = parcel.readString();
        this.nextProgramName = parcel.readString();
        this.nextProgramTime = parcel.readString();
        this.sdpGuidedChannelNo = parcel.readInt();
        this.channelNo = parcel.readInt();
        this.channelName = parcel.readString();
        this.nowProgramEpgId = parcel.readString();
        this.nextProgramEpgId = parcel.readString();
    }

    // Write order must match the read order in the Parcel constructor
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.nowProgramInfo);
        parcel.writeString(this.nowProgramName);
        parcel.writeString(this.nowProgramTime);
        parcel.writeString(this.nextProgramInfo);
        parcel.writeString(this.nextProgramName);
        parcel.writeString(this.nextProgramTime);
        parcel.writeInt(this.sdpGuidedChannelNo);
        parcel.writeInt(this.channelNo);
        parcel.writeString(this.channelName);
        parcel.writeString(this.nowProgramEpgId);
        parcel.writeString(this.nextProgramEpgId);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {
        public ChannelInfo createFromParcel(Parcel source) {
            return new ChannelInfo(source);
        }

        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };

    /**
     * Zero means no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getNowProgramInfo() {
        return nowProgramInfo;
    }

    public void setNowProgramInfo(String nowProgramInfo) {
        this.nowProgramInfo = nowProgramInfo;
    }

    public String getNowProgramName() {
        return nowProgramName;
    }

    public void setNowProgramName(String nowProgramName) {
        this.nowProgramName = nowProgramName;
    }

    public String getNowProgramTime() {
        return nowProgramTime;
    }

    public void setNowProgramTime(String nowProgramTime) {
        this.nowProgramTime = nowProgramTime;
    }

    public String getNextProgramInfo() {
        return nextProgramInfo;
    }

    public void setNextProgramInfo(String nextProgramInfo) {
        this.nextProgramInfo = nextProgramInfo;
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    public String getNextProgramTime() {
        return nextProgramTime;
    }

    public void setNextProgramTime(String nextProgramTime) {
        this.nextProgramTime = nextProgramTime;
    }

    public int getSdpGuidedChannelNo() {
        return sdpGuidedChannelNo;
    }

    public void setSdpGuidedChannelNo(int sdpGuidedChannelNo) {
        this.sdpGuidedChannelNo = sdpGuidedChannelNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getNowProgramEpgId() {
        return nowProgramEpgId;
    }

    public void setNowProgramEpgId(String nowProgramEpgId) {
        this.nowProgramEpgId = nowProgramEpgId;
    }

    public String getNextProgramEpgId() {
        return nextProgramEpgId;
    }

    public void setNextProgramEpgId(String nextProgramEpgId) {
        this.nextProgramEpgId = nextProgramEpgId;
    }
}
