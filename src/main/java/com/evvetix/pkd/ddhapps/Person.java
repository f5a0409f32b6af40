/*
 * Serializable holder for a name; setName stores the string and returns the stored value.
 */
package com.evvetix.pkd.ddhapps;

import java.io.Serializable;

public class Person implements Serializable {

    private int age;
    private String name;
    public String setName(String s) {

        this.name=s;
        return name;
    }
    public String get_name() {
        return name;
    }
}
