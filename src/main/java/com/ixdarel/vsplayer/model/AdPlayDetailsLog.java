/*
 * Extends the play record with client and device identity fields (ids, names, type and IMEI) plus
 * a creation time. It carries no Room annotations of its own and has setters only, so these added
 * values can be written here but are read only by code that accesses fields directly.
 */
package com.ixdarel.vsplayer.model;

import java.sql.Timestamp;

public class AdPlayDetailsLog extends AdPlayDetails {

    /**
     * Plain Timestamp with no converter, unlike the inherited play dates.
     */
    private Timestamp createdDt;
    private int clientId;
    private int deviceId;
    private String clientName;
    private String deviceName;
    private String deviceType;
    private String deviceImei;

    public void setCreatedDt(Timestamp createdDt) {
        this.createdDt = createdDt;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }
}
