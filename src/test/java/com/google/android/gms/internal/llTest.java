/*
 * Checks that a request registered on a tu completes only from a message named li.MESSAGE whose
 * request_id is its own, with code -2 and the message's own params map.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class llTest {
    @Test
    public void completesTheWaitingRequestOnlyWithItsOwnResponse() throws Exception {
        tu view = new tu();
        li request = new li(view, "7");

        // The wrong name, then the right name with id 8: neither may complete request 7.
        view.b("other", Map.of("request_id", "7"));
        view.b(li.MESSAGE, Map.of("request_id", "8"));
        assertFalse(request.a().isDone());

        Map<String, String> params = Map.of("request_id", "7", "body", "ok");
        view.b(li.MESSAGE, params);
        assertTrue(request.a().isDone());
        lp response = request.a().get();
        assertEquals(-2, response.a);
        assertSame(params, response.b);

        // A later matching message must leave the first response in place.
        view.b(li.MESSAGE, Map.of("request_id", "7", "body", "late"));
        assertSame(response, request.a().get());
    }
}
