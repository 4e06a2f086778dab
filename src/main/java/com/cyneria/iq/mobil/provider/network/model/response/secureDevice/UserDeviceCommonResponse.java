/*
 * Describes one registered device, either parsed by Gson or built locally through the constructor
 * from device details. Most members read or write one field. getLastLoginDateString is the
 * exception: it turns the raw lastLoginDate text into dd.MM.yyyy HH:mm on first use and caches the
 * result in lastLoginDateString. Because the class is Serializable, an instance can be written
 * with Java serialization, and the cached text goes with it because it is not transient.
 */
package com.cyneria.iq.mobil.provider.network.model.response.secureDevice;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import unnamed.DateUtils;
import com.google.gson.annotations.SerializedName;
import unnamed.StringUtils;

public class UserDeviceCommonResponse extends BaseResponse implements Serializable {

    @SerializedName("AppVersion")
    private String appVersion;
    @SerializedName("CreationDate")
    private String creationDate;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("DeviceName")
    private String deviceName;
    /**
     * Both booleans stay false when their keys are absent from the JSON.
     */
    @SerializedName("IsUserInGracePeriod")
    private boolean isUserInGracePeriod;
    @SerializedName("IsVerified")
    private boolean isVerified;
    @SerializedName("LastLoginDate")
    private String lastLoginDate;
    @SerializedName("LastLoginIP")
    private String lastLoginIp;
    @SerializedName("ManufacturerName")
    private String manufacturerName;
    @SerializedName("ModelCode")
    private String modelCode;
    @SerializedName("OperationIP")
    private String operationIp;
    @SerializedName("OsType")
    private String osType;
    @SerializedName("OsVersion")
    private String osVersion;
    @SerializedName("UpdateDate")
    private String updateDate;
    @SerializedName("UserDeviceId")
    private String userDeviceId;

    /**
     * Cache for getLastLoginDateString. setLastLoginDate does not clear it, so once text has been
     * computed it is returned even after the raw date changes. Setting this field to null makes
     * the next call format again.
     */
    public String lastLoginDateString = null;

    /**
     * Leaves the dates, IPs and both booleans at their defaults. With no no-argument constructor,
     * Gson creates parsed instances without running any constructor or field initializer;
     * lastLoginDateString ends up null either way.
     */
    public UserDeviceCommonResponse(String deviceId, String userDeviceId, String deviceName, String modelCode, String manufacturerName, String osType, String osVersion, String appVersion) {
        this.deviceId = deviceId;
        this.userDeviceId = userDeviceId;
        this.deviceName = deviceName;
        this.modelCode = modelCode;
        this.manufacturerName = manufacturerName;
        this.osType = osType;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean getIsUserInGracePeriod() {
        return isUserInGracePeriod;
    }

    public boolean getIsVerified() {
        return isVerified;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLoginDateString() {
        // Returns the cached text if there is one. With no raw date, it returns the cache as it
        // stands, which is null unless it was set.
        if (lastLoginDate == null || lastLoginDateString != null) {
            return lastLoginDateString;
        }

        // Reads the raw text with this pattern in the device's default time zone.
        Date date = DateUtils.parse("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getDefault(), lastLoginDate);
        // A failed parse is not cached, so each later call parses again.
        if (date == null) {
            return null;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so the first month becomes 1.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        // HOUR_OF_DAY uses the 0-23 clock, so the output has no AM/PM part.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Day, month, hour and minute values of 10 or more are printed as they are; smaller ones
        // go through StringUtils.prefix with "0". The year is never padded.
        int minute = c.get(Calendar.MINUTE);

        // Formatted as dd.MM.yyyy HH:mm and cached for later calls
        return lastLoginDateString = (day > 9 ? String.valueOf(day) : StringUtils.prefix("0", day)) + '.' +
                (month > 9 ? String.valueOf(month) : StringUtils.prefix("0", month)) + '.' +
                String.valueOf(year) + ' ' +
                (hour > 9 ? String.valueOf(hour) : StringUtils.prefix("0", hour)) + ':' +
                (minute > 9 ? String.valueOf(minute) : StringUtils.prefix("0", minute));
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getOperationIp() {
        return operationIp;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setOperationIp(String operationIp) {
        this.operationIp = operationIp;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserInGracePeriod(boolean userInGracePeriod) {
        isUserInGracePeriod = userInGracePeriod;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

}
