// Stands in for the page statistics of the comment screens, which can't be had: counts nothing.
package com.tormevex.tools.etata;

public class XgnyPv {

    public void pvTopicReplyPoint(String pageid) {
    }

    public void pvTopicReplyPos(String pageid) {
    }

    public void pvTopicDetailClick(String key) {
    }
}
