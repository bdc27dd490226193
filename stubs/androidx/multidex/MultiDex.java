/*
 * Stand-in for androidx.multidex:multidex (served only as an AAR, which Maven puts on no class
 * path): the host keeps every class on one class path, so there are no secondary dex files to
 * install.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
