/*
 * Holds the blackout block of a channel permission response; its fields are public and can also be
 * reached through getters and void setters.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class ChannelBlackOutDataObject {

    @SerializedName("accountNumber")
    public String AccountNumber;
    @SerializedName("blackoutMessage")
    public String BlackoutMessage;
    @SerializedName("gsmNumber")
    public String GsmNumber;
    @SerializedName("resolution")
    public String Resolution;
    /**
     * Primitives, so missing "sendSms" and "smsTimeOut" keys read as false and 0.
     */
    @SerializedName("sendSms")
    public boolean SendSms;
    @SerializedName("smsTimeOut")
    public int SmsTimeOut;


    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getGsmNumber() {
        return GsmNumber;
    }

    public void setGsmNumber(String gsmNumber) {
        GsmNumber = gsmNumber;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }

    /**
     * This boolean getter is named getSendSms, not isSendSms.
     */
    public boolean getSendSms() {
        return SendSms;
    }

    public void setSendSms(boolean sendSms) {
        SendSms = sendSms;
    }

    public int getSmsTimeOut() {
        return SmsTimeOut;
    }

    public void setSmsTimeOut(int smsTimeOut) {
        SmsTimeOut = smsTimeOut;
    }

    public String getBlackoutMessage() {
        return BlackoutMessage;
    }

    public void setBlackoutMessage(String blackoutMessage) {
        BlackoutMessage = blackoutMessage;
    }

}
