// Stand-in for Firebase Realtime Database: one in-memory tree per process shared by every reference; listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Maps (TreeMap in key order) and String / Long / Double / Boolean leaves; null when empty. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        Query query;
        ValueEventListener valueListener;
        ChildEventListener childListener;
        Object last;
        boolean active = true;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.normalize(path));
    }

    synchronized void write(String path, Object plain) {
        root = set(root, segments(path), 0, toNode(plain, System.currentTimeMillis()));
        for (Registration r : new ArrayList<>(registrations)) {
            String p = r.query.path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                Object now = view(r.query);
                if (!Objects.equals(now, r.last)) {
                    fire(r, r.last, now);
                    r.last = now;
                }
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener value, ChildEventListener child, boolean single) {
        Registration r = new Registration();
        r.query = query;
        r.valueListener = value;
        r.childListener = child;
        r.last = view(query);
        if (value != null) {
            final Object now = r.last;
            post(r, () -> value.onDataChange(new DataSnapshot(query.getRef(), now)));
        } else {
            fire(r, null, r.last);
        }
        if (!single) {
            registrations.add(r);
        }
    }

    synchronized void removeListener(Query query, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if ((r.valueListener == listener || r.childListener == listener) && r.query.path.equals(query.path)
                    && (query.isDefault() || query.sameSpec(r.query))) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    /** Posts value events, or the child events that turn before into now, to the main thread. */
    private void fire(Registration r, Object before, Object now) {
        final DatabaseReference ref = r.query.getRef();
        if (r.valueListener != null) {
            post(r, () -> r.valueListener.onDataChange(new DataSnapshot(ref, now)));
            return;
        }
        final ChildEventListener l = r.childListener;
        final Map<String, Object> old = children(before), current = children(now);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!current.containsKey(e.getKey())) {
                post(r, () -> l.onChildRemoved(new DataSnapshot(ref.child(e.getKey()), e.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : current.entrySet()) {
            final String prev = previous;
            if (!old.containsKey(e.getKey())) {
                post(r, () -> l.onChildAdded(new DataSnapshot(ref.child(e.getKey()), e.getValue()), prev));
            } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                post(r, () -> l.onChildChanged(new DataSnapshot(ref.child(e.getKey()), e.getValue()), prev));
            }
            previous = e.getKey();
        }
    }

    private static void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) event.run();
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    }

    /** A copy of the data at the query's location, its children ordered and filtered by the query. */
    private Object view(Query query) {
        Object node = root;
        for (String segment : segments(query.path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return query.apply(copy(node));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object set(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = set(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]); else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    /** Stored form of a plain value: ServerValue.TIMESTAMP becomes now, whole numbers Long. */
    private static Object toNode(Object value, long now) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Only the timestamp placeholder is resolved; any other .sv map, such as an increment,
            // is stored as ordinary children instead of being applied as Firebase does.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
            Map<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = toNode(e.getValue(), now);
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        throw new DatabaseException("Cannot store a value of type " + value.getClass().getName());
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
