/*
 * Sets up a theme directory on storage and checks network state. createFile creates the directory
 * only when it is missing, and then fills it from the app's bundled "theme_default" asset folder
 * through copyAssets. Each asset is streamed to a file of the same name in that directory. I/O
 * failures are printed and not thrown, so a failed copy can leave the directory partly filled.
 * checkNetwork reports whether an active connection exists.
 */
package com.galdedex.keyboardemoji.until;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OtherUntil {
    /**
     * An existing directory is left untouched, even if it is empty or incomplete, so assets are
     * copied only on the call that creates it.
     */
    public static void createFile(Context context, String pathFile) {
        File f = new File(pathFile);
        if (!f.exists()) {
            f.mkdirs();
            copyAssets(context, f);
        }

    }

    // Copies every file of the bundled "theme_default" asset folder into the given directory.
    private static void copyAssets(Context context, File f) {
        AssetManager aManager = context.getAssets();
        // It stays null if listing fails, and the null check below then skips the copy.
        String[] file = null;
        try {
            // Lists only the entry names directly under the folder, and each name is both the
            // asset path suffix and the output file name.
            file = aManager.list("theme_default");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            for (String data : file) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {

                    inputStream = aManager.open("theme_default/" + data);
                    File fileOut = new File(f.getPath(), data);
                    if (!fileOut.exists()) {
                        fileOut.createNewFile();
                    }
                    // Opening the stream truncates any existing file, so a file of the same name
                    // is fully replaced.
                    outputStream = new FileOutputStream(fileOut);
                    byte[] b = new byte[1024];
                    int i;
                    // read returns how many bytes it filled, or -1 at the end, and only those
                    // bytes are written. For example, a 2500-byte asset is written as 1024, 1024
                    // and 452 bytes.
                    while ((i = inputStream.read(b)) != -1) {
                        outputStream.write(b, 0, i);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    public static boolean checkNetwork(Context con) {
        ConnectivityManager connMgr = (ConnectivityManager)
                con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo gives null, and the result is false.
        return (networkInfo != null && networkInfo.isConnected());
    }
}
