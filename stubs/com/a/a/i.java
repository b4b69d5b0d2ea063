// Stands in for the audio player library that AudioPlayerPresto drives (not available): hands every
// call on to android.media.MediaPlayer.
package com.a.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

public class i extends MediaPlayer implements h {

    public i(Context context) {
    }

    public void a(final a listener) {
        setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(i.this, percent);
            }
        });
    }

    public void a(final b listener) {
        setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(i.this);
            }
        });
    }

    public void a(final c listener) {
        setOnErrorListener(new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(i.this, what, extra);
            }
        });
    }

    public void a(final e listener) {
        setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(i.this);
            }
        });
    }

    public void a(String path) throws java.io.IOException {
        setDataSource(path);
    }

    public void a(long position) {
        seekTo((int) position);
    }

    public void a(float speed) {
        try {
            setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            // not prepared yet, or the device can't change the speed
        }
    }

    public void b() {
        prepareAsync();
    }

    public void c() {
        start();
    }

    public void d() {
        stop();
    }

    public void e() {
        pause();
    }

    public boolean h() {
        return isPlaying();
    }

    public long i() {
        return getCurrentPosition();
    }

    public long j() {
        return getDuration();
    }

    public void l() {
        reset();
    }
}
