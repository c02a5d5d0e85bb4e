/*
 * Mutable bean for a display's registration data: identity, hardware, screen and mounting
 * descriptions, location ids and status flags. Every field starts at Java's default value (0,
 * false or null) until it is set. Because it is Serializable, a whole instance can be carried in
 * an Intent extra or Bundle.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A display as the ad server knows it; the app sends it to register or edit the display.
 */
public class Device implements Serializable {

    private int id;
    private String nickName;
    /**
     * Has a getter but no setter, so this class's methods can never give it a value.
     */
    private String serialNumber;
    private String deviceImei;
    private String status;
    private String type;
    private String model;
    /**
     * The screen and mounting descriptions, the size and the dimensions are all free text, not
     * numbers.
     */
    private String displayScreen;
    private String displayMounting;
    private String deviceMounting;
    private String displaySizeInInch;
    private String deviceDimensionInDp;
    /**
     * The accessors are getMobility and setMobility, without an is prefix.
     */
    private boolean mobility;
    private String originCreated;
    /**
     * The location ids are plain ints, so an id that was never set reads as 0 and cannot be told
     * apart from a real id of 0.
     */
    private int countryId;
    private int stateId;
    private int cityId;
    private int pincodeId;
    private int locationId;
    private String landmark;
    /**
     * appInstanceToken, createdBy and heartBeat have setters but no getters, so the app can write
     * them here but never read them back.
     */
    private String appInstanceToken;
    private int createdBy;
    private boolean heartBeat;
    /**
     * Read-only here: it has a getter and no setter.
     */
    private Timestamp heartBeatDt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDisplayScreen() {
        return displayScreen;
    }

    public void setDisplayScreen(String displayScreen) {
        this.displayScreen = displayScreen;
    }

    public String getDisplayMounting() {
        return displayMounting;
    }

    public void setDisplayMounting(String displayMounting) {
        this.displayMounting = displayMounting;
    }

    public String getDeviceMounting() {
        return deviceMounting;
    }

    public void setDeviceMounting(String deviceMounting) {
        this.deviceMounting = deviceMounting;
    }

    public String getDisplaySizeInInch() {
        return displaySizeInInch;
    }

    public void setDisplaySizeInInch(String displaySizeInInch) {
        this.displaySizeInInch = displaySizeInInch;
    }

    public String getDeviceDimensionInDp() {
        return deviceDimensionInDp;
    }

    public void setDeviceDimensionInDp(String deviceDimensionInDp) {
        this.deviceDimensionInDp = deviceDimensionInDp;
    }

    public boolean getMobility() {
        return mobility;
    }

    public void setMobility(boolean mobility) {
        this.mobility = mobility;
    }

    public String getOriginCreated() {
        return originCreated;
    }

    public void setOriginCreated(String originCreated) {
        this.originCreated = originCreated;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getPincodeId() {
        return pincodeId;
    }

    public void setPincodeId(int pincodeId) {
        this.pincodeId = pincodeId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setAppInstanceToken(String appInstanceToken) {
        this.appInstanceToken = appInstanceToken;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setHeartBeat(boolean heartBeat) {
        this.heartBeat = heartBeat;
    }

    public Timestamp getHeartBeatDt() {
        return heartBeatDt;
    }
}
