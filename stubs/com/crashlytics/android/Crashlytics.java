/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android), which is not rebuilt here: it sends
 * nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
