// Stand-in for Firebase Realtime Database's DatabaseError (the in-memory tree has no rules, so none is raised).
package com.google.firebase.database;

public class DatabaseError {
}
