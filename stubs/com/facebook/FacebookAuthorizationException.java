// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members that
// FacebookUtils calls, under the real SDK's names.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
