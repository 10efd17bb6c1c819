// Stand-in for a part of the Google Mobile Ads SDK's internals:
// the web view's response to a request, a code and the message's params.
package com.google.android.gms.internal;

import java.util.Map;

class lp {
    final int a;
    final Map<String, String> b;

    lp(int code, Map<String, String> params) {
        a = code;
        b = params;
    }

    /** The id of the request that this answers. */
    String h() {
        return b.get("request_id");
    }
}
