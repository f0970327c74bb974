package crashes;

/**
 * The signed-in user of live sharing: kept by LocationHelper and written to Members/<key>/details.
 */
public class UsersData {

    /**
     * No constructor is declared, so the default no-argument one exists and each field stays null
     * until set.
     */
    public String email;
    public String name;
    public String photoUrl;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
