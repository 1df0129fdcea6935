/*
 * Stand-in for the Facebook SDK's LoginResult, used by the app only as a type argument.
 */
package com.facebook.login;

public final class LoginResult {
}
