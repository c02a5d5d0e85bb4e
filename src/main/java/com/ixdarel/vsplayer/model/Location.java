/*
 * Serializable pairing of an integer id with a locality name; toString returns the locality, so a
 * list or spinner shows the name.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class Location implements Serializable {

    private Integer id;
    private String locality;

    public Location(){
    }

    public Location(Integer id, String locality){
        this.id = id;
        this.locality=locality;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns locality directly, so an instance built with the no-argument constructor yields
     * null.
     */
    @Override
    public String toString() {
        return locality;
    }
}
