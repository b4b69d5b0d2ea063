/*
 * Records which kind of content was played last as one preference holding "radio" or "listen", and
 * turns it back into a Recent or an opened player. The save methods only record the kind. The
 * article or station itself comes from RadioDataMan or ListenDataMan when getLastActicle runs, so
 * both readers use the same key and must agree on its two values. Any other or missing value
 * yields null and opens nothing.
 */
package com.tormevex.etool.listen;

import android.app.Activity;

import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioDataMan;
import com.tormevex.listen.ListenDataMan;

/**
 * The last thing listened to, a listening article or a radio station.
 */
public class RecentDataMan extends SuperDataMan {
    /**
     * Created lazily by getDataMan, which is synchronized so two threads can't create two
     * instances.
     */
    private static RecentDataMan dataMan;

    private RecentDataMan() {
    }

    public static synchronized RecentDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RecentDataMan();
        }
        return dataMan;
    }

    public void saveRadioRecent() {
        savePref("recent_type", "radio");
    }

    public void saveListenRecent() {
        savePref("recent_type", "listen");
    }

    /**
     * The last article or station, null when there is none.
     */
    public Recent getLastActicle() {
        String type = getPref("recent_type", "");
        if ("radio".equals(type)) {
            Radio radio = RadioDataMan.getDataMan().getLastRadioActicle();
            return radio == null ? null : new Recent(radio.getImgUrl());
        } else if ("listen".equals(type)) {
            ListenActicle acticle = ListenDataMan.getListenDataMan().getLastListenActicle();
            return acticle == null ? null : new Recent(acticle.getImgUrl());
        }
        return null;
    }

    /**
     * Opens the player of the last article or station; nothing when there is none.
     */
    public void openLastActicle(Activity activity) {
        String type = getPref("recent_type", "");
        if ("radio".equals(type)) {
            RadioBrowserActivity.openLast(activity);
        } else if ("listen".equals(type)) {
            ListenerBrowserActivity.openLast(activity);
        }
    }

    /**
     * Carries only the image URL of the last item; nothing else about it is kept.
     */
    public static class Recent {
        private final String imgUrl;

        Recent(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
