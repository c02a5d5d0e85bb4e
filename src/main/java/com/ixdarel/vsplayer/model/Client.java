/*
 * Serializable, read-only client company record with display and legal names and an address. Its
 * location is held as integer ids for pin code, state, city and country rather than as names.
 * Every field is boxed, so each getter may return null when the source omitted it.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class Client implements Serializable {

    private String companyName;
    private String legalCompanyName;
    private String address;
    private Integer pinCodeId;
    private Integer stateId;
    private Integer cityId;
    private Integer countryId;


    public String getCompanyName() {
        return companyName;
    }

    public String getLegalCompanyName() {
        return legalCompanyName;
    }

    public String getAddress() {
        return address;
    }

    public Integer getPinCodeId() {
        return pinCodeId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getCountryId() {
        return countryId;
    }
}
