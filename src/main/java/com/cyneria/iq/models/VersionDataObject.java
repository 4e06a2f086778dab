/*
 * Gathers device and client details as strings, one field per property, set and read through plain
 * accessors with no validation. The class has no serialization annotations, so a reflection mapper
 * such as Gson would use the capitalized field names themselves as keys.
 */
package com.cyneria.iq.models;

public class VersionDataObject {

    /**
     * Every field starts null and stays null until its setter runs; nothing in this class fills
     * them from the device.
     */
    private String DeviceId;
    private String DeviceName;
    private String DeviceBrand;
    private String DeviceType;
    private String DeviceModel;
    private String DeviceOSVersion;
    private String DeviceFirmwareVersion;
    private String DeviceHardwareVersion;
    private String DeviceHardware;
    private String DeviceManufacturer;
    /**
     * Values such as IsRoot and ScreenSize are strings too, so callers choose the text form and
     * must parse it back themselves.
     */
    private String IsRoot;
    private String ScreenSize;
    private String CPUABI;
    private String CPUABI2;
    /**
     * ConnectionType holds whatever text the setter receives; no set of allowed values is
     * enforced.
     */
    private String ConnectionType;
    private String OSArch;
    private String ClientVersion;

    public String getDeviceId() {
        return DeviceId;
    }

    /**
     * Setters for capitalized fields can assign without this, because the lowercase parameter name
     * already differs from the field name.
     */
    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceBrand() {
        return DeviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        DeviceBrand = deviceBrand;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getDeviceOSVersion() {
        return DeviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        DeviceOSVersion = deviceOSVersion;
    }

    public String getDeviceFirmwareVersion() {
        return DeviceFirmwareVersion;
    }

    public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
        DeviceFirmwareVersion = deviceFirmwareVersion;
    }

    public String getDeviceHardwareVersion() {
        return DeviceHardwareVersion;
    }

    public void setDeviceHardwareVersion(String deviceHardwareVersion) {
        DeviceHardwareVersion = deviceHardwareVersion;
    }

    public String getDeviceHardware() {
        return DeviceHardware;
    }

    public void setDeviceHardware(String deviceHardware) {
        DeviceHardware = deviceHardware;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getIsRoot() {
        return IsRoot;
    }

    public void setIsRoot(String isRoot) {
        IsRoot = isRoot;
    }

    public String getScreenSize() {
        return ScreenSize;
    }

    public void setScreenSize(String screenSize) {
        ScreenSize = screenSize;
    }

    public String getCPUABI() {
        return CPUABI;
    }

    /**
     * The parameter has the same name as the field, so this is required; without it the assignment
     * would only overwrite the parameter.
     */
    public void setCPUABI(String CPUABI) {
        this.CPUABI = CPUABI;
    }

    public String getCPUABI2() {
        return CPUABI2;
    }

    public void setCPUABI2(String CPUABI2) {
        this.CPUABI2 = CPUABI2;
    }

    public String getConnectionType() {
        return ConnectionType;
    }

    public void setConnectionType(String connectionType) {
        ConnectionType = connectionType;
    }

    public String getOSArch() {
        return OSArch;
    }

    /**
     * Same shadowing as setCPUABI: this.OSArch is required because the parameter is also named
     * OSArch.
     */
    public void setOSArch(String OSArch) {
        this.OSArch = OSArch;
    }

    public String getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        ClientVersion = clientVersion;
    }
}
