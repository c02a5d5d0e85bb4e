package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class City implements Serializable {

    private int id;
    private String name;

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The name alone, as the spinner shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
