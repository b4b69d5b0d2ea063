// Stands in for the audio player library that AudioPlayerPresto drives (not available): the player's
// interface and its listeners, in the library's own names. i implements it on android.media.MediaPlayer.
package com.a.a;

public interface h {

    interface a {
        void onBufferingUpdate(h mp, int percent);
    }

    interface b {
        void onCompletion(h mp);
    }

    interface c {
        boolean onError(h mp, int what, int extra);
    }

    interface e {
        void onPrepared(h mp);
    }

    /** Sets the buffering listener. */
    void a(a listener);

    /** Sets the completion listener. */
    void a(b listener);

    /** Sets the error listener. */
    void a(c listener);

    /** Sets the prepared listener. */
    void a(e listener);

    /** Sets the file or URL to play. */
    void a(String path) throws java.io.IOException;

    /** Seeks to a position in milliseconds. */
    void a(long position);

    /** Sets the playback speed, 1 being normal. */
    void a(float speed);

    /** Prepares in the background; the prepared listener is told when ready. */
    void b();

    /** Starts or resumes. */
    void c();

    /** Stops. */
    void d();

    /** Pauses. */
    void e();

    /** Whether it is playing. */
    boolean h();

    /** Position in milliseconds. */
    long i();

    /** Duration in milliseconds. */
    long j();

    /** Resets to idle so that a new file can be set. */
    void l();
}
