/*
 * Holds a country id and name. toString returns only the name, so a widget that renders items with
 * toString shows the name while code reads getId.
 */
package com.ixdarel.vsplayer.model;

import java.io.Serializable;

public class Country implements Serializable {

    private int id;
    private String name;

    public Country(int id, String name) {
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
