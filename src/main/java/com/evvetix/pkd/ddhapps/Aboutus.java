/*
 * Points the inherited Discipline screen at the bundled about-us HTML page.
 */
package com.evvetix.pkd.ddhapps;

public class Aboutus extends Discipline {

    @Override
    String page() {
        return "file:///android_asset/about_us/about-us.html";
    }
}
