/*
 * Generic response holder with a numeric success flag, a message and a result list, readable only
 * through getters.
 */
package com.ixdarel.vsplayer.util;

import java.util.List;

public class ApiCallResponse<T> {
    private int success;
    private String message;
    private List<T> resultList;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResultList() {
        return resultList;
    }
}
