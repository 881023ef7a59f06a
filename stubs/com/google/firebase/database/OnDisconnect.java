// Stand-in for Firebase Realtime Database's OnDisconnect: writes queued until the connection drops (FirebaseDatabase.goOffline).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.writeOnDisconnect(path, CustomClassMapper.convertToPlainJavaTypes(value));
        return Tasks.forResult(null);
    }
}
