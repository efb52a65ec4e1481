/*
 * Fetches the theme list in the background. onPreExecute shows a loading dialog on the UI thread.
 * doInBackground reads the whole body at the URL given as first argument and parses it with Gson
 * into DataApi. onPostExecute hands the list to ResultApi and closes the dialog. Any exception, or
 * an empty body, gives the callback null.
 */
package com.galdedex.keyboardemoji.api;

import android.content.Context;
import android.os.AsyncTask;

import com.download.dowloadcomple.DialogLoad;
import com.google.gson.Gson;
import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.api.gson.DataApi;
import com.galdedex.keyboardemoji.item.ItemTheme;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class ApiGet extends AsyncTask<String, Void, ArrayList<ItemTheme>> {

    private ResultApi resultApi;
    private DialogLoad progressDialog;
    private Context context;

    public ApiGet(Context context, ResultApi resultApi) {
        this.resultApi = resultApi;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new DialogLoad(context, R.style.Theme_Dialog, "Loading...");
        progressDialog.show();
    }

    @Override
    protected ArrayList<ItemTheme> doInBackground(String... strings) {
        try {
            URL url = new URL(strings[0]);
            String result = "";
            // try-with-resources closes the stream even when reading fails; lines are joined
            // without their line breaks.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    result += line;
                }
            }
            if (!result.isEmpty()) {
                return new Gson().fromJson(result, DataApi.class).arrData;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemTheme> data) {
        super.onPostExecute(data);
        // The callback runs before the dialog is cancelled and must accept a null list.
        resultApi.resultApi(data);
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public interface ResultApi {
        void resultApi(ArrayList<ItemTheme> arrData);
    }
}
