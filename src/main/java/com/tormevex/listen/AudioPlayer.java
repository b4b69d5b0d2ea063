package com.tormevex.listen;

/**
 * A player of one audio file or URL at a time.
 */
public abstract class AudioPlayer {

    public abstract void play(String url);

    public abstract int getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract void stop();

    public abstract void seekTo(int position);

    public abstract void pause();

    public abstract void start();

    public abstract int getCachePercent();

    public abstract void setSpeed(float speed);
}
