/*
 * Points the inherited Discipline screen at the bundled academics HTML page.
 */
package com.evvetix.pkd.ddhapps;

public class Academics extends Discipline {

    @Override
    String page() {
        return "file:///android_asset/about_us/academics.html";
    }
}
