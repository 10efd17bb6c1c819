// Stand-in for a part of the Google Mobile Ads SDK's internals:
// the ad's web view, reduced to handing each message that it receives to the handler kept under
// the message's name.
package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;

class tu {
    private final Map<String, bkr> handlers = new HashMap<>();

    /** Keeps handler under the message name. */
    void a(String name, bkr handler) {
        handlers.put(name, handler);
    }

    /** Receives a message; with no handler kept under its name, it is dropped. */
    void b(String name, Map<String, String> params) {
        bkr handler = handlers.get(name);
        if (handler != null) handler.a(this, params);
    }
}
