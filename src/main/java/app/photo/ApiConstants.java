package app.photo;

public abstract class ApiConstants {
    /** The content server (stubs/contentserver) on this machine; tests point it at a server of their own. */
    public static String BASE_URL = "http://localhost:8765/";
    /** The frame catalogue script, answering POST tag=getframes. */
    public static final String API_PATH = "getframes.php";
}
