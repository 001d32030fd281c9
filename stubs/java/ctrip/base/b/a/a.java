// Stand-in for the platform's application-context holder (its name is obfuscated in the SDK):
// a() gives the Context kept by FoundationContextHolder, or null before the app sets it.
package ctrip.base.b.a;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

public class a {

    public static Context a() {
        return FoundationContextHolder.getContext();
    }
}
