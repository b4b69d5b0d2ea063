// Stands in for the download manager library's starter (not available): fetches the task's URL in the background.
package com.download.manager.task;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStarter {
    private final Context context;
    private final DownloadTask task;

    public DownloadStarter(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
    }

    /** Saves the URL in the app's external Download folder, named after the URL's last path segment. */
    public void start() {
        task.setDownloading(true);
        new Thread(new Runnable() {
            public void run() {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) dir = new File(Environment.getExternalStorageDirectory(), "Download");
                String name = task.url.replaceFirst("[?#].*$", "").replaceFirst("^.*/", "");
                File file = new File(dir, name.length() > 0 ? name : task.title);
                try {
                    dir.mkdirs();
                    // openConnection() honours the JVM proxy settings (http.proxyHost/http.proxyPort).
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    file.delete();
                    Log.w("DownloadStarter", "download failed: " + task.url, e);
                } finally {
                    task.setDownloading(false);
                }
            }
        }, "DownloadStarter").start();
    }
}
