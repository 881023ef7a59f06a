// Stand-in for Firebase Realtime Database's OnDisconnect: this client's connection never drops, so the writes are never made.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    public Task<Void> setValue(Object value) {
        // Queues nothing and succeeds at once, whereas Firebase registers the write with the
        // server so that it runs when this client disconnects.
        return Tasks.forResult(null);
    }
}
