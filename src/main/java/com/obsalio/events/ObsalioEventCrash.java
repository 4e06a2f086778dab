/*
 * Crash report payload that collects app, device and stack-trace details through setters and
 * reports a fixed event code. Gson's @SerializedName maps each field to a short JSON key. Some
 * keys are also used by the screen events in this package with a different meaning, so a key is
 * read according to the event code it travels with.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.Date;

public class ObsalioEventCrash extends ObsalioEvent {

    /**
     * Returned by eventCode(); each event class in this package has its own distinct value.
     */
    private static final String EVENT_CODE = "n:cr";

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    /**
     * Only this key has no label; "ea" holds the version, so build and version are kept
     * separately.
     */
    @SerializedName("fk")
    private String appBuild;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @SerializedName("ea")   // Application Version
    private String appVersion;

    /**
     * Boxed, so the level stays null until set and is not mistaken for a reading of 0.
     */
    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @SerializedName("ff")   // Battery Level
    private Integer batteryLevel;

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    @SerializedName("fp")   // Device Architecture
    private String architecture;

    /**
     * The RAM and disk fields are primitive doubles, so before a setter runs they hold 0.0, not
     * null, and an unset reading looks the same as a real zero.
     */
    public void setCurrentRam(double currentRam) {
        this.currentRam = currentRam;
    }

    @SerializedName("ec")   // Current Ram
    private double currentRam;

    public void setModel(String model) {
        this.model = model;
    }

    @SerializedName("eb")   // Model
    private String model;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @SerializedName("eh")   // Manufacturer
    private String manufacturer;

    public void setCurrentDisk(double currentDisk) {
        this.currentDisk = currentDisk;
    }

    @SerializedName("eo")   // Current Disk
    private double currentDisk;

    /**
     * The setter name drops the "is" prefix, but it still fills the "fh" field.
     */
    public void setOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    @SerializedName("fh")   // Is Online
    private Boolean isOnline;

    public void setRooted(Boolean isRooted) {
        this.isRooted = isRooted;
    }

    @SerializedName("fg")   // Is Rooted
    private Boolean isRooted;

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @SerializedName("fo")   // Resolution
    private String resolution;

    public void setOpenGlVersion(String openGlVersion) {
        this.openGlVersion = openGlVersion;
    }

    @SerializedName("fs")   // Open GL Version
    private String openGlVersion;

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @SerializedName("eg")   // Orientation
    private String orientation;

    public void setTotalDisk(double totalDisk) {
        this.totalDisk = totalDisk;
    }

    @SerializedName("fe")   // Total Disk
    private double totalDisk;

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    @SerializedName("et")   // Stack Trace
    private String stackTrace;

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("fx")   // Name
    private String name;

    public void setTotalRam(double totalRam) {
        this.totalRam = totalRam;
    }

    @SerializedName("ed")   // Total Ram
    private double totalRam;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @SerializedName("ef")   // OS Version
    private String osVersion;

    /**
     * Stored as a Date object, so its JSON form depends on how the serializing Gson instance
     * formats dates.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    @SerializedName("fi")   // Time
    private Date time;


    /**
     * The only behaviour this class adds; every other member just stores a value for
     * serialization.
     */
    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

}
