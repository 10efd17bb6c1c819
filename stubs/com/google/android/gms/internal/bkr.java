// Stand-in for a part of the Google Mobile Ads SDK's internals:
// the handler of a message from an ad's web view.
package com.google.android.gms.internal;

import java.util.Map;

interface bkr {
    void a(tu source, Map<String, String> params);
}
