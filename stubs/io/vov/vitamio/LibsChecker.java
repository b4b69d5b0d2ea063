// Stand-in for the Vitamio media library's native-library check (not rebuilt): playback uses android.media.MediaPlayer.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {
    private LibsChecker() {
    }

    /** The native libraries Vitamio checks for are not needed here, so they are reported present. */
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
