/*
 * Holds a user's account and session details read from JSON by Gson, where each annotated field
 * takes the value of the named key. Where an alternate name is listed, it is also accepted when
 * reading. Getters and setters only copy values in and out with no checks. phoneNumber, fullName
 * and email have getters only.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("status")
    private String status;

    @SerializedName("username")
    private String userName;

    /**
     * Boxed Boolean, so an absent key leaves it null rather than false; callers that unbox
     * getOttUser() must check for null first.
     */
    @SerializedName("isOttUser")
    private Boolean isOttUser;

    @SerializedName("userType")
    private String userType;

    @SerializedName("nielsenId")
    private String nielsenId;

    /**
     * Unlike most keys in this class this one is capitalized, so a lowercase sessionKey in the
     * JSON does not fill the field.
     */
    @SerializedName("SessionKey")
    private String sessionKey;

    /**
     * The value name is used when writing JSON, and AnalyticsId is accepted only when reading, so
     * either casing fills this field.
     */
    @SerializedName(value = "analyticsId", alternate = "AnalyticsId")
    private String analyticsId;

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("userSegmentInfo")
    private UserSegmentModel userSegment;

    /**
     * Same rule as analyticsId: partyRoleId is the written name and PartyRoleId is read as an
     * alternate; serviceAccountId below works the same way.
     */
    @SerializedName(value = "partyRoleId", alternate = "PartyRoleId")
    private String partyRoleId;

    @SerializedName(value = "serviceAccountId", alternate = "ServiceAccountId")
    private String serviceAccountId;

    /**
     * Without an annotation, Gson maps these three fields to keys equal to the field names. They
     * have no setters, so code outside this class cannot assign them directly.
     */
    private String phoneNumber;
    private String fullName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserSegmentModel getUserSegment() {
        return userSegment;
    }

    public void setUserSegment(UserSegmentModel userSegment) {
        this.userSegment = userSegment;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getNielsenId() {
        return nielsenId;
    }

    public void setNielsenId(String nielsenId) {
        this.nielsenId = nielsenId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getOttUser() {
        return isOttUser;
    }

    public void setOttUser(Boolean ottUser) {
        isOttUser = ottUser;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getServiceAccountId() {
        return serviceAccountId;
    }

    public void setServiceAccountId(String serviceAccountId) {
        this.serviceAccountId = serviceAccountId;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }
}
