package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database (a remote server).
 * One in-process JSON-like tree per process: nodes are maps, leaves are String, Long, Double or
 * Boolean. Values are written through Gson, so any model object can be read back with
 * DataSnapshot.getValue(Class). Listeners are called at once on the calling thread.
 */
public class FirebaseDatabase {

    public static FirebaseDatabase instance;

    public static final Gson GSON = new Gson();

    public final Map<String, Object> root = new LinkedHashMap<>();
    public final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Path without empty segments: "a//b/" becomes "a/b", the root is "".
     */
    public static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        if (path != null) {
            // Keys holding '.', '#', '$', '[' or ']' are kept here; Firebase's child() rejects
            // them.
            for (String part : path.split("/")) {
                if (part.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append('/');
                    }
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    public static String[] segments(String path) {
        return path.length() == 0 ? new String[0] : path.split("/");
    }

    /**
     * The value at path, or null when nothing is stored there.
     */
    @SuppressWarnings("unchecked")
    public synchronized Object read(String path) {
        Object node = root;
        for (String part : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(part);
        }
        return node;
    }

    /**
     * Stores value (converted to a tree) at path; null or an empty tree removes the node, and
     * parents left empty go too. The listeners of the path, its parents and its children are then
     * called.
     */
    @SuppressWarnings("unchecked")
    public void write(String path, Object value) {
        Object tree = toTree(value);
        List<Registration> toCall = new ArrayList<>();
        synchronized (this) {
            String[] parts = segments(path);
            if (parts.length == 0) {
                root.clear();
                // A leaf written at the root leaves the tree empty here; Firebase stores the leaf.
                if (tree instanceof Map) {
                    root.putAll((Map<String, Object>) tree);
                }
            } else {
                List<Map<String, Object>> chain = new ArrayList<>();
                Map<String, Object> node = root;
                chain.add(node);
                for (int i = 0; i < parts.length - 1; i++) {
                    Object child = node.get(parts[i]);
                    if (!(child instanceof Map)) {
                        if (tree == null) {
                            node = null;
                            break;
                        }
                        child = new LinkedHashMap<String, Object>();
                        node.put(parts[i], child);
                    }
                    node = (Map<String, Object>) child;
                    chain.add(node);
                }
                if (node != null) {
                    if (tree == null) {
                        node.remove(parts[parts.length - 1]);
                        for (int i = chain.size() - 1; i > 0 && chain.get(i).isEmpty(); i--) {
                            chain.get(i - 1).remove(parts[i - 1]);
                        }
                    } else {
                        node.put(parts[parts.length - 1], tree);
                    }
                }
            }
            for (Registration r : registrations) {
                if (related(r.path, path)) {
                    toCall.add(r);
                }
            }
        }
        // Every related listener is called, even when its node did not change; Firebase calls only
        // those whose data changed.
        for (Registration r : toCall) {
            r.listener.onDataChange(snapshot(r.path));
        }
    }

    /**
     * A copy of the node at path as it is now (null when absent or empty), so later writes leave
     * the snapshot unchanged.
     */
    public DataSnapshot snapshot(String path) {
        Object value;
        synchronized (this) {
            value = copy(read(path));
        }
        return new DataSnapshot(value);
    }

    @SuppressWarnings("unchecked")
    public static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map.isEmpty() ? null : map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) node) {
                list.add(copy(o));
            }
            return list;
        }
        return node;
    }

    public synchronized void addRegistration(String path, ValueEventListener listener) {
        registrations.add(new Registration(path, listener));
    }

    /**
     * True when one path is the other or lies under it.
     */
    public static boolean related(String a, String b) {
        return a.equals(b) || a.length() == 0 || b.length() == 0
                || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /**
     * The tree form of a value: maps for objects, lists for arrays, null for nothing.
     */
    public static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    public static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) {
                    map.put(e.getKey(), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) element) {
                // Arrays stay lists here, so no path reaches an element; Firebase keeps them under
                // the keys "0", "1", ….
                list.add(fromJson(e));
            }
            return list.isEmpty() ? null : list;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                return p.getAsLong();
            }
            return d;
        }
        return p.getAsString();
    }

    /**
     * A listener kept on a path.
     */
    public static class Registration {
        public final String path;
        public final ValueEventListener listener;

        public Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
