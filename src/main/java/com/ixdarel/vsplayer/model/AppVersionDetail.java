/*
 * Serializable, read-only holder of an app version number, its display name and a force-update
 * flag; with no setters, its fields are filled only by field-level code such as deserialization.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class AppVersionDetail  implements Serializable{

    private Boolean forceUpdate;
    private Integer version;
    private String versionName;

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public Integer getVersion() {
        return version;
    }
    public String getVersionName() {
        return versionName;
    }
}
