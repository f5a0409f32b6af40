/*
 * Points the inherited Discipline screen at the bundled contact-us HTML page.
 */
package com.evvetix.pkd.ddhapps;

public class Contactus extends Discipline {

    @Override
    String page() {
        return "file:///android_asset/about_us/contact-us.html";
    }
}
