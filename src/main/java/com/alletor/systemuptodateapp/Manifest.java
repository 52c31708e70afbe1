/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.alletor.systemuptodateapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.alletor.systemuptodateapp.permission.C2D_MESSAGE";
    }
}
