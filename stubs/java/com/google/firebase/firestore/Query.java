// Stand-in for Cloud Firestore's Query, which is not served here: reads documents from a JSON file
// at each get(), keeps those matching every whereEqualTo filter and sorts them by the orderBy
// fields. Like Firestore, whereEqualTo and orderBy return a new query and leave this one unchanged.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    /** Data file; the system property firestore.data overrides it. */
    private static final String DEFAULT_DATA = "stubs/firestore.json";

    private final String collection;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;

    Query(String collection) {
        this(collection, new ArrayList<String>(), new ArrayList<Object>(),
                new ArrayList<String>(), new ArrayList<Direction>());
    }

    private Query(String collection, List<String> filterFields, List<Object> filterValues,
                  List<String> orderFields, List<Direction> orderDirections) {
        this.collection = collection;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filterFields.add(field);
        q.filterValues.add(value);
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    private Query copy() {
        return new Query(collection, new ArrayList<String>(filterFields),
                new ArrayList<Object>(filterValues), new ArrayList<String>(orderFields),
                new ArrayList<Direction>(orderDirections));
    }

    /** Runs the query now; the task has already completed, with the documents or the error. */
    public Task<QuerySnapshot> get() {
        try {
            List<Map<String, Object>> docs = readCollection();
            List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> doc : docs) {
                if (matches(doc)) {
                    kept.add(doc);
                }
            }
            Collections.sort(kept, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    for (int i = 0; i < orderFields.size(); i++) {
                        String field = orderFields.get(i);
                        // A document that lacks an orderBy field stays in the result and sorts
                        // first here; Firestore leaves such documents out of a query ordered on
                        // that field.
                        int c = compareValues(a.get(field), b.get(field));
                        if (c != 0) {
                            return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                        }
                    }
                    // Ties keep their file order, since Collections.sort is stable; Firestore
                    // breaks ties by document ID.
                    return 0;
                }
            });
            List<DocumentSnapshot> snapshots = new ArrayList<DocumentSnapshot>();
            for (Map<String, Object> doc : kept) {
                snapshots.add(new DocumentSnapshot(doc));
            }
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private boolean matches(Map<String, Object> doc) {
        for (int i = 0; i < filterFields.size(); i++) {
            if (!valuesEqual(doc.get(filterFields.get(i)), filterValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    /** Missing fields sort first; numbers compare by value; other values must be of one Comparable type. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Values of different types make this throw, so get() returns a failed task; Firestore
        // instead orders mixed types by a fixed ranking of types.
        throw new IllegalArgumentException("cannot order " + a.getClass().getSimpleName()
                + " against " + b.getClass().getSimpleName());
    }

    private List<Map<String, Object>> readCollection() throws Exception {
        String path = System.getProperty("firestore.data", DEFAULT_DATA);
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JSONObject root = new JSONObject(text);
        List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
        JSONArray array = root.optJSONArray(collection);
        if (array == null) {
            if (root.has(collection)) {
                throw new JSONException("collection " + collection + " is not an array");
            }
            return docs;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Map<String, Object> doc = new HashMap<String, Object>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = toValue(json.get(key));
                if (value != null) {
                    doc.put(key, value);
                }
            }
            docs.add(doc);
        }
        return docs;
    }

    /** {"seconds": N, "nanoseconds": M} becomes a Timestamp; whole numbers become Long. */
    private static Object toValue(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            if (!obj.has("seconds")) {
                throw new JSONException("unsupported object value: " + obj);
            }
            return new Timestamp(obj.getLong("seconds"), obj.optInt("nanoseconds", 0));
        }
        if (json instanceof JSONArray) {
            throw new JSONException("unsupported array value: " + json);
        }
        if (json instanceof Integer || json instanceof Short || json instanceof Byte) {
            return Long.valueOf(((Number) json).longValue());
        }
        return json;
    }
}
