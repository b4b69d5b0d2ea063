/*
 * AsyncTask that streams a URL into a ".part" sibling of the target path and renames it to the
 * target on success. The listener hears one progress event once the connection answers, then
 * exactly one of success or failure.
 */
package com.tormevex.listen;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL to a file in the background; the file appears only once it is whole.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private final String url;
    private final File file;
    private final FileDownloadListener listener;

    public FileDownloadTask(String url, String path, FileDownloadListener listener) {
        this.url = url;
        this.file = new File(path);
        this.listener = listener;
    }

    public String getFileName() {
        return file.getName();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Writing to the sibling keeps the target name absent until the copy is finished.
        File part = new File(file.getPath() + ".part");
        try {
            // Creates the folder chain when missing; an existing folder is not an error.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for an HTTP error status, which lands in the catch below as a
            // failure.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                publishProgress(0);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // The task succeeds only when the part file takes the target name.
            return part.renameTo(file);
        } catch (Exception e) {
            // Any failure removes the partial file.
            part.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(this);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listener.onComplete(this);
        } else {
            listener.onFail(this);
        }
    }
}
