// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members that
// FacebookUtils calls, under the real SDK's names.
package com.facebook.login;

public enum LoginBehavior {
    /**
     * The only constant here, unlike the SDK's enum, which has several more login behaviors.
     */
    NATIVE_WITH_FALLBACK
}
