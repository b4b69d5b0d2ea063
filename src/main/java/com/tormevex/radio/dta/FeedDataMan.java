/*
 * Sends user feed text to the server through SuperDataMan's module request path, using a lazily
 * created synchronized singleton.
 */
package com.tormevex.radio.dta;

public class FeedDataMan extends SuperDataMan {
    private static FeedDataMan feedDataMan;

    private FeedDataMan() {
    }


    public static synchronized FeedDataMan getFeedDataMan() {
        if (feedDataMan == null) {
            feedDataMan = new FeedDataMan();
        }
        return feedDataMan;
    }

    public void addFeed(String feedstr, HttpModuleHandleListener feedListener) {

        Feed feed = new Feed();
        feed.setContent(feedstr);
        // Posts the Feed's fields plus device ids to module feed, view feed_main_insert; the
        // listener receives this Feed back.
        handle("feed", "feed_main_insert", feed, feedListener);

    }
}
