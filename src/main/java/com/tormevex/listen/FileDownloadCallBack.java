/*
 * Outcome of FileDownload.startDown: failure, or success with the local path.
 */
package com.tormevex.listen;

public interface FileDownloadCallBack {
    void onFail();

    void onSuccess(String filepath);
}
