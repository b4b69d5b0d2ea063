package com.tormevex.listen;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Listening audio kept on the device: each URL has one local file, named after the URL's file.
 */
public class FileDownload {

    public static String getLocalFile(String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaoyou/listen");
        return new File(dir, Uri.parse(url).getLastPathSegment()).getPath();
    }

    public static boolean isExistFile(String url) {
        return url != null && new File(getLocalFile(url)).exists();
    }

    /**
     * The URL the audio of an article's mp3 path is fetched from: the path is that URL.
     */
    public static String getListenUrl(String mp3path) {
        return mp3path;
    }

    public static void download(String url, String path, FileDownloadListener listener) {
        new FileDownloadTask(url, path, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the audio of the mp3 path to its local file.
     */
    public static void startDown(String mp3path, Context context, final FileDownloadCallBack callBack) {
        final String path = getLocalFile(mp3path);
        download(getListenUrl(mp3path), path, new FileDownloadListener() {
            @Override
            public void onProgress(FileDownloadTask task) {
            }

            @Override
            public void onComplete(FileDownloadTask task) {
                callBack.onSuccess(path);
            }

            @Override
            public void onFail(FileDownloadTask task) {
                callBack.onFail();
            }
        });
    }
}
