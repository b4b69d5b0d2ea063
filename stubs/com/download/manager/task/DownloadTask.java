// Stands in for the download manager library's task (not available): one URL to fetch, and whether it is running.
package com.download.manager.task;

public class DownloadTask {
    final String url;
    final String title;
    private volatile boolean downloading;

    public DownloadTask(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public boolean isDownloading() { return downloading; }

    void setDownloading(boolean downloading) { this.downloading = downloading; }
}
