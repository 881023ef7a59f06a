// Part of the Play services location stand-in: a PendingResult whose result is already known.
package com.google.android.gms.location;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class ReadyResult<R extends Result> extends PendingResult<R> {
    private final R result;

    ReadyResult(R result) {
        this.result = result;
    }

    @Override
    public void setResultCallback(final ResultCallback<? super R> callback) {
        // Each call delivers the result again, whereas Play services throws IllegalStateException
        // once the result is consumed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
