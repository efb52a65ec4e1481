package com.download.dowloadcomple;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Replacement for an outside download library. With a DialogLoad showing, it downloads a zip off
 * the UI thread and unpacks its files into the app's "." + type + "/" + name + "/" folder, then
 * hands that folder to checkData on the UI thread. A failed download leaves no folder behind.
 */
public class DownloadManager {
    private Context context;
    private String name;
    private CheckDataDownload checkDataDownload;

    public DownloadManager(Context context, String name, CheckDataDownload checkDataDownload) {
        this.context = context;
        this.name = name;
        this.checkDataDownload = checkDataDownload;
    }

    public void downloadFileid(final String link, String type) {
        final File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/." + type + "/" + name + "/");
        final DialogLoad dialogLoad = new DialogLoad(context, android.R.style.Theme_Dialog, "Downloading...");
        dialogLoad.show();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try (ZipInputStream zip = new ZipInputStream(new URL(link).openStream())) {
                    folder.mkdirs();
                    byte[] buffer = new byte[4096];
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        if (entry.isDirectory()) {
                            continue;
                        }
                        // Only the file name is kept, so every file lands in the theme folder.
                        try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                            int read;
                            while ((read = zip.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    folder.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                dialogLoad.cancel();
                if (done) {
                    checkDataDownload.checkData(folder.getPath() + "/");
                }
            }
        }.execute();
    }

    public interface CheckDataDownload {
        void checkData(String uri);
    }
}
