// Stand-in for Cloud Firestore's CollectionReference, which is not served here: a query over a
// whole collection of the JSON file, with no filters or ordering yet.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collection) {
        super(collection);
    }
}
