/*
 * Stand-in for the Crashlytics NDK kit (com.crashlytics.android.ndk), which is not rebuilt here: it
 * sends nothing.
 */
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
