/*
 * Client staff account data. The (mobile, password) constructor fills only those two fields and
 * leaves the ids at 0 and the other strings null. Apart from password, which has a setter, every
 * field can only be read here.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class ClientStaff implements Serializable {

    private long id;
    private int clientId;
    private int roleId;
    private String name;
    private String email;
    private String mobile;
    private String password;
    private String imgUrl;
    private String status;
    private String authToken;

    public ClientStaff() {
    }

    public ClientStaff(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public long getId() {
        return id;
    }

    public int getClientId() {
        return clientId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthToken() {
        return authToken;
    }
}
