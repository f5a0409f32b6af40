package com.evvetix.pkd.ddhapps;

/**
 * Apis : this class is created for get url path
 */
public class Apis {

    /**
     * Each method returns a fixed endpoint. Forms.php serves both lists, selected by caseID 1 for
     * the date sheet and 2 for admission.
     */
    public Apis(){}

    // API for get datesheet
    public String Datesheet_api()
    {
        return "http://school-api.example/BDS_App/API/Forms.php?caseID=1";
    }

    // API for downlaod sylabus
    public String Sylabus()
    {
        return "http://school-api.example/BDS_App/API/Syallabus.php?Status=1";
    }

    // API for get all Admission records
    public String Admission()
    {
        return "http://school-api.example/BDS_App/API/Forms.php?caseID=2";
    }

}
