/*
 * Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting host, which is not rebuilt here:
 * it starts no kit and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Does nothing, while Fabric's with() starts the given kits.
     */
    public static void with(Context context, Object... kits) {
    }
}
