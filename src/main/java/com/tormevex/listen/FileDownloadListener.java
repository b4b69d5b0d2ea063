/*
 * Progress and outcome events of a FileDownloadTask, delivered on the main thread.
 */
package com.tormevex.listen;

public interface FileDownloadListener {
    void onProgress(FileDownloadTask task);

    void onComplete(FileDownloadTask task);

    void onFail(FileDownloadTask task);
}
