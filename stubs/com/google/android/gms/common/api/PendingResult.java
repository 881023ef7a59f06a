// Stand-in for Play services' PendingResult: the result of a call, handed to a callback once it is ready.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /**
     * The callback runs on the main thread, after the call that set it has returned.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
