/*
 * Employee account data. The (mobile, password) constructor builds the body that MainActivity
 * sends to the logout call. Every other field is read-only here, so an Employee built that way has
 * id 0 and a null name, email, status and auth token.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class Employee implements Serializable {

    private int id;
    private String name;
    private String email;
    private String mobile;
    private String password;
    private String status;
    private String authToken;

    public Employee() {
    }

    public Employee(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public int getId() {
        return id;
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

    public String getStatus() {
        return status;
    }

    public String getAuthToken() {
        return authToken;
    }
}
