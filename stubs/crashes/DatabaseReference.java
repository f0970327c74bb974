package crashes;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (a remote server): a path in the
 * in-process tree of RemoteConfig.
 */
public class DatabaseReference {

    public final RemoteConfig database;
    public final String path;

    public DatabaseReference(RemoteConfig database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The node at the relative path, which may hold several '/'-separated segments.
     */
    public DatabaseReference child(String childPath) {
        String rel = RemoteConfig.normalize(childPath);
        if (rel.length() == 0) {
            return this;
        }
        return new DatabaseReference(database, path.length() == 0 ? rel : path + "/" + rel);
    }

    /**
     * The last segment of the path; null at the root.
     */
    public String getKey() {
        return path.length() == 0 ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        if (path.length() == 0) {
            return null;
        }
        int i = path.lastIndexOf('/');
        return new DatabaseReference(database, i < 0 ? "" : path.substring(0, i));
    }

    /**
     * Stores value here (null removes the node); the write is done when this returns.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return new Task<>(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Calls listener with this node now and after every change at, above or below it, until
     * removeEventListener.
     */
    public ValueEventListener addListener(ValueEventListener listener) {
        database.addRegistration(path, listener);
        listener.onDataChange(database.snapshot(path));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return addListener(listener);
    }

    /**
     * Calls listener once with this node as it is now.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(database.snapshot(path));
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistration(path, listener);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
