package com.evvetix.pkd.ddhapps;

/**
 * Shows the date sheet's PDF the way AdmissionActivity shows the admission form.
 */
public class DateSheet extends AdmissionActivity {

    @Override
    String form_api() {
        // Only the url differs from the admission screen; the PDF is shown through the docs
        // viewer.
        return api.Datesheet_api();
    }
}
