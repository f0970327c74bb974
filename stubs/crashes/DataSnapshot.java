package crashes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (a remote server): the value of one node
 * of RemoteConfig's tree when it was read.
 */
public class DataSnapshot {

    public final DatabaseReference ref;
    public final Object value;

    public DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The raw value: a Map for a node with children, a List, String, Long, Double or Boolean for
     * the rest, null when nothing is stored.
     */
    public Object getValue() {
        return value;
    }

    /**
     * The value read into type (through Gson); null when nothing is stored.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        return RemoteConfig.GSON.fromJson(RemoteConfig.GSON.toJsonTree(value), type);
    }

    public DataSnapshot child(String childPath) {
        DatabaseReference childRef = ref.child(childPath);
        Object node = value;
        for (String part : RemoteConfig.segments(RemoteConfig.normalize(childPath))) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(childRef, node);
    }

    public boolean hasChild(String childPath) {
        return child(childPath).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).size();
        }
        if (value instanceof List) {
            return ((List<?>) value).size();
        }
        return 0;
    }

    /**
     * The direct children in the order they were written.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(String.valueOf(e.getKey())), e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                children.add(new DataSnapshot(ref.child(String.valueOf(i)), list.get(i)));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot{" + ref + " = " + value + "}";
    }
}
