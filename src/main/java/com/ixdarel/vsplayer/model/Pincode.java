/*
 * Serializable pairing of an id with a numeric pin code; toString shows only the code.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class Pincode implements Serializable  {
    private Integer id;
    private Integer pincode;

    public Pincode(){}
    public Pincode(Integer id, Integer pincode){
        this.id = id;
        this.pincode = pincode;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Concatenation with an empty string turns 123456 into "123456", and a null pincode into the
     * text "null".
     */
    @Override
    public String toString() {
        return pincode+"";
    }
}
