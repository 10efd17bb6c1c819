// Stand-in for a part of the Google Mobile Ads SDK's internals:
// a request waiting for the web view's response with its id, which ll completes.
package com.google.android.gms.internal;

class li {
    static final String MESSAGE = "response";

    final Object e = new Object();
    final String f;
    final lk<lp> h = new lk<>();

    li(tu view, String requestId) {
        f = requestId;
        view.a(MESSAGE, new ll(this));
    }

    /** The pending response. */
    lk<lp> a() {
        return h;
    }
}
