/*
 * Gson-mapped response that groups smart cards with broadcast and channel ids. It also carries
 * recording text, lists of recording start and end strings, frequency types as key-value objects,
 * and an error code with a message. Every field is bound to an explicit JSON key, and each list
 * stays null, not empty, when its key is absent.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmartCardListObject {

    @SerializedName("broadcastId")
    private String broadcastId;

    /**
     * The JSON key is spelled epgBroadCatsId, and the annotation must keep that spelling for the
     * field to be filled.
     */
    @SerializedName("epgBroadCatsId")
    private String epgBroadCatsId;

    @SerializedName("channelNo")
    private String channelNo;

    /**
     * Public and also reachable through its getter and setter, so callers can read or replace it
     * directly; it holds the entries read from the smartCards key.
     */
    @SerializedName("smartCards")
    public List<SmartCardObject> smartCardList;

    @SerializedName("recordDescription")
    private String recordDescription;

    @SerializedName("recordDate")
    private String recordDate;

    /**
     * Kept as raw strings; nothing here parses them or checks that the starts and ends lists have
     * equal length.
     */
    @SerializedName("recordStartsList")
    private List<String> recordStartsList;

    @SerializedName("recordEndsList")
    private List<String> recordEndsList;

    /**
     * errCode and message are plain strings that this class never inspects, so callers decide what
     * a non-null errCode means.
     */
    @SerializedName("errCode")
    private String errCode;

    @SerializedName("message")
    private String message;

    @SerializedName("frequencyTypes")
    private List<KeyValueDataObject> frequencyTypes;

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getEpgBroadCatsId() {
        return epgBroadCatsId;
    }

    public void setEpgBroadCatsId(String epgBroadCatsId) {
        this.epgBroadCatsId = epgBroadCatsId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public List<SmartCardObject> getSmartCardList() {
        return smartCardList;
    }

    public void setSmartCardList(List<SmartCardObject> smartCardList) {
        this.smartCardList = smartCardList;
    }

    public String getRecordDescription() {
        return recordDescription;
    }

    public void setRecordDescription(String recordDescription) {
        this.recordDescription = recordDescription;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public List<String> getRecordStartsList() {
        return recordStartsList;
    }

    public void setRecordStartsList(List<String> recordStartsList) {
        this.recordStartsList = recordStartsList;
    }

    public List<String> getRecordEndsList() {
        return recordEndsList;
    }

    public void setRecordEndsList(List<String> recordEndsList) {
        this.recordEndsList = recordEndsList;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<KeyValueDataObject> getFrequencyTypes() {
        return frequencyTypes;
    }

    public void setFrequencyTypes(List<KeyValueDataObject> frequencyTypes) {
        this.frequencyTypes = frequencyTypes;
    }
}
