/*
 * Reads a theme on a background thread: it opens the file named by the first argument with
 * "json.txt" appended straight onto it, so the argument must already end in a path separator, and
 * Gson parses the file's text into a ThemeKeyBoard.
 */
package com.galdedex.keyboardemoji.theme;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ReadTheme extends AsyncTask<String, Void, ThemeKeyBoard> {
    @Override
    protected ThemeKeyBoard doInBackground(String... params) {
        ThemeKeyBoard theme=null;
        try {
            FileInputStream file= new FileInputStream(params[0] +"json.txt");
            BufferedReader conf = new BufferedReader(new InputStreamReader(file));
            StringBuilder data = new StringBuilder();
            String d ;
            // Each line is re-joined with a newline, so the text Gson sees keeps its line
            // structure.
            while ((d =conf.readLine()) != null){
                data.append(d);
                data.append("\n");
            }
            conf.close();
            theme=new Gson().fromJson(data.toString(), ThemeKeyBoard.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return theme;
    }
}
