// Stand-in for Firebase Realtime Database's GenericTypeIndicator: subclass it to name a generic type for getValue.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
