package com.tormevex.listen;

/**
 * Keeps the speed just set on the player, for the articles played after it.
 */
class SpeedTask implements Runnable {
    private final float speed;

    SpeedTask(AudioPlayerPresto player, float speed) {
        this.speed = speed;
    }

    @Override
    public void run() {
        ListenDataMan.getListenDataMan().savePlaySpeed(speed);
    }
}
