// Stand-in for Firebase Realtime Database's Query: a location with an optional child ordering, end value and limit.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Double end;
    private final int limit;

    Query(FirebaseDatabase database, String path, String orderBy, Double end, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, normalize(child), end, limit);
    }

    public Query endAt(double value) {
        return new Query(database, path, orderBy, value, limit);
    }

    /**
     * There is no range check: 0 or less means no limit here, where Firebase throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, end, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    boolean isDefault() {
        return orderBy == null && end == null && limit == 0;
    }

    boolean sameSpec(Query other) {
        return Objects.equals(orderBy, other.orderBy) && Objects.equals(end, other.end) && limit == other.limit;
    }

    /** Orders the children of node (a copy) by the ordering child, keeps those up to the end value, then the last limit. */
    @SuppressWarnings("unchecked")
    Object apply(Object node) {
        if (isDefault() || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            entries.sort((a, b) -> {
                int c = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                return c != 0 ? c : a.getKey().compareTo(b.getKey());
            });
        }
        if (end != null) {
            entries.removeIf(e -> compareValues(orderValue(e.getValue()), end) > 0);
        }
        if (limit > 0 && entries.size() > limit) {
            entries = entries.subList(entries.size() - limit, entries.size());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object orderValue(Object child) {
        if (orderBy == null) return null;
        for (String segment : FirebaseDatabase.segments(orderBy)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return child;
    }

    /** Firebase value order: null, numbers, then the rest. */
    private static int compareValues(Object a, Object b) {
        // Booleans, strings and maps all get rank 2 and tie, which leaves key order; Firebase puts
        // false and true before numbers and sorts strings lexicographically, ahead of maps.
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        return v instanceof Number ? 1 : 2;
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return out.toString();
    }
}
