package crashes;

/**
 * A friend in the list LocationHelper keeps; friends are told apart by their profile id.
 */
public class FriendEntry {

    /**
     * Entries with the same profile id are the same friend; a null profile has no id to match on.
     */
    public Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * The friend's profile.
     */
    public static class Profile {

        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
