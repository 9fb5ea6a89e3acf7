package location;

/**
 * A position as the chat module sends it to the server: longitude and latitude as decimal strings.
 */
public class LocationInfo {
    private final String longitude;
    private final String latitude;

    public LocationInfo(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
