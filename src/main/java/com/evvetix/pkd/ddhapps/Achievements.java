/*
 * Points the inherited Discipline screen at the bundled achievements HTML page.
 */
package com.evvetix.pkd.ddhapps;

public class Achievements extends Discipline {

    @Override
    String page() {
        return "file:///android_asset/about_us/achievements.html";
    }
}
