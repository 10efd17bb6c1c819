/*
 * Under the owner's lock, builds a code -2 response from the parameters and passes it on only when
 * the owner's pending result isn't done and the response matches.
 */
package com.google.android.gms.internal;

import java.util.Map;

final class ll
  implements bkr
{
  private li a;

  ll(li owner)
  {
    a = owner;
  }

  @Override
  public final void a(tu source, Map<String, String> params)
  {
    synchronized (a.e)
    {
      if (a.h.isDone())
        return;
      lp response = new lp(-2, params);
      if (a.f.equals(response.h()))
        a.h.b(response);
    }
  }
}
