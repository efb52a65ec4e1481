/*
 * Theme picker that merges installed themes with a remote catalogue. initTheme lists the folders
 * under the app's .theme directory on external storage as installed themes, marking as chosen the
 * one named by the saved theme. When the network is up, it then fetches a list through ApiGet,
 * flags those entries as downloadable and adds those whose names are not already listed. Tapping
 * an installed theme makes it the chosen one, saves its name and sends UPDATE_THEME to
 * SoftKeyboard. Tapping a downloadable one starts a download, and when it reports back the list is
 * cleared and rebuilt.
 */
package com.galdedex.keyboardemoji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.download.dowloadcomple.DownloadManager;
import com.galdedex.keyboardemoji.adapter.AdapterTheme;
import com.galdedex.keyboardemoji.api.ApiGet;
import com.galdedex.keyboardemoji.item.ItemTheme;
import com.galdedex.keyboardemoji.service.SoftKeyboard;
import com.galdedex.keyboardemoji.until.MyConst;
import com.galdedex.keyboardemoji.until.OtherUntil;
import com.galdedex.keyboardemoji.until.ShareUntil;

import java.io.File;
import java.util.ArrayList;

public class ActivityTheme extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ArrayList<ItemTheme> arrTheme;
    private AdapterTheme adapterTheme;
    private ShareUntil shareUntil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        shareUntil = new ShareUntil(ActivityTheme.this);
        initView();
        initTheme();
    }

    private void initView() {
        arrTheme = new ArrayList<>();
        // The adapter is given this same list. Later code changes arrTheme in place and then calls
        // notifyDataSetChanged.
        adapterTheme = new AdapterTheme(ActivityTheme.this, R.layout.item_theme, arrTheme);
        GridView gvTheme = findViewById(R.id.gv_theme);
        gvTheme.setAdapter(adapterTheme);
        gvTheme.setOnItemClickListener(ActivityTheme.this);
    }

    private void initTheme() {
        // Each subfolder here is one installed theme: the folder name is the theme name, and its
        // thumbnail path is thumb.png inside it.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/.theme/";
        File file = new File(path);
        File[] directories = file.listFiles();
        // listFiles returns null when the folder is missing or can't be read, which leaves only
        // remote themes, if any.
        if (directories != null) {
            for (File tmp : directories) {
                if (tmp.getName().equals(shareUntil.getNameTheme())) {
                    arrTheme.add(new ItemTheme(tmp.getName(), path + tmp.getName() + "/thumb.png", "", 0, true, false));
                } else {
                    arrTheme.add(new ItemTheme(tmp.getName(), path + tmp.getName() + "/thumb.png", "", 0, false, false));
                }
            }
        }
        adapterTheme.notifyDataSetChanged();

        if (OtherUntil.checkNetwork(ActivityTheme.this)) {
            new ApiGet(ActivityTheme.this, new ApiGet.ResultApi() {
                @Override
                public void resultApi(ArrayList<ItemTheme> arr) {
                    if (arr != null) {
                        // Walks the remote list from its end. download=true marks entries that
                        // onItemClick downloads rather than applies.
                        for (int i = arr.size() - 1; i >= 0; i--) {
                            arr.get(i).download = true;
                            boolean add = true;
                            // A remote theme whose name matches an entry already listed is
                            // skipped, so an installed theme is not shown twice.
                            for (ItemTheme tmp : arrTheme) {
                                if (tmp.name.equals(arr.get(i).name)) {
                                    add = false;
                                    break;
                                }
                            }
                            if (add) {
                                arrTheme.add(arr.get(i));
                            }
                        }
                        adapterTheme.notifyDataSetChanged();

                    }
                }
            }).execute("https://docs.google.com/document/u/0/d/DOCUMENT_ID/export?format=txt");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Installed entries only. Tapping the theme that is already chosen changes nothing.
        if (!arrTheme.get(i).download) {
            if (!arrTheme.get(i).choose) {
                for (int j = 0; j < arrTheme.size(); j++) {
                    if (arrTheme.get(j).choose) {
                        arrTheme.get(j).choose = false;
                        break;
                    }
                }
                arrTheme.get(i).choose = true;
                adapterTheme.notifyDataSetChanged();
                shareUntil.putNameTheme(arrTheme.get(i).name);
                Intent intent = new Intent(ActivityTheme.this, SoftKeyboard.class);
                intent.setAction(MyConst.UPDATE_THEME);
                startService(intent);
            }
        } else {
            // When the download reports back, the whole list is rebuilt from disk and network, so
            // the new theme shows as installed.
            new DownloadManager(ActivityTheme.this, arrTheme.get(i).name, new DownloadManager.CheckDataDownload() {
                @Override
                public void checkData(String uri) {
                    arrTheme.clear();
                    initTheme();
                }
            }).downloadFileid(arrTheme.get(i).linkFileData, "theme");

        }
    }
}
