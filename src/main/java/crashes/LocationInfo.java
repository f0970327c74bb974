package crashes;

/**
 * Plain holder whose fields are public alongside their accessors; all three start null after
 * construction.
 */
public class LocationInfo {

    public String name;
    public String path;
    public String domain;

    public LocationInfo() {

    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
