// Stand-in for a part of the Google Mobile Ads SDK's internals:
// a pending result, completed once by b.
package com.google.android.gms.internal;

import java.util.concurrent.CompletableFuture;

class lk<T> extends CompletableFuture<T> {
    boolean b(T value) {
        return complete(value);
    }
}
