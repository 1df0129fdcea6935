/*
 * Stand-in for the Facebook SDK's FacebookCallback, in the argument-less form the app overrides.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    /** onSuccess. */
    void a();

    /** onCancel. */
    void b();

    /** onError. */
    void c();
}
