// Stand-in for Cloud Firestore's DocumentSnapshot, which is not served here: the fields of one
// document read from the JSON file.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** The value of the field, or null when the document has no such field. */
    public Object get(String field) {
        return fields.get(field);
    }
}
