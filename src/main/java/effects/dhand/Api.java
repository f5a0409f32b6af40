package effects.dhand;

/**
 * Api : url paths of the gallery
 */
public class Api {

    public Api(){}

    // API for get all gallery categories
    public String Gallery_Api()
    {
        return "http://school-api.example/BDS_App/API/Gallery.php";
    }

    // API for get the images of one category
    public String Gallery_Cat_Api(String id)
    {
        // id is appended without encoding, so it must already be safe in a query.
        return "http://school-api.example/BDS_App/API/Gallery_Images.php?catID=" + id;
    }

}
