// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members that
// FacebookUtils calls, under the real SDK's names.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
