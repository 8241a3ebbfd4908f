/*
 * Stand-in for the Facebook SDK (its sign-in service can't be reached here): the answer to a sign-in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
