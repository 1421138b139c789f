/*
 * Stand-in for the yuyh image-selector library (not served by any registry): a picker that lists the image files
 * under the device's pictures folder (newest first) and returns the chosen paths, at most maxNum, as the
 * ArrayList<String> extra "result" with RESULT_OK. With multiSelect off, a tap returns that one image; otherwise
 * the OK button returns the checked ones. Cropping and remembering the last choice are not offered.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImgSelActivity extends Activity {

    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_MULTI_SELECT = "multiSelect";
    public static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    public static final String EXTRA_RESULT = "result";

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<File> images = new ArrayList<File>();
    private ListView listView;
    private int maxNum;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(EXTRA_MAX_NUM, config.maxNum);
        intent.putExtra(EXTRA_MULTI_SELECT, config.multiSelect);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, config.statusBarColor);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_NUM, 1));
        boolean multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false) && maxNum > 1;
        int statusBarColor = getIntent().getIntExtra(EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }

        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        // The list shows only file names, and no ImageLoader is ever called, unlike the yuyh
        // library, whose picker shows each image as a thumbnail drawn by the loader set in its
        // config.
        List<String> names = new ArrayList<String>();
        for (File image : images) {
            names.add(image.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiSelect) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.getCheckedItemCount() > maxNum) {
                        listView.setItemChecked(position, false);
                    }
                }
            });
            Button okButton = new Button(this);
            okButton.setText(android.R.string.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> paths = new ArrayList<String>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < images.size(); i++) {
                        if (checked.get(i)) {
                            paths.add(images.get(i).getAbsolutePath());
                        }
                    }
                    onImagesChosen(paths);
                }
            });
            root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(images.get(position).getAbsolutePath());
                    onImagesChosen(paths);
                }
            });
        }
        setContentView(root);
    }

    /** Hands back the chosen paths and closes; a picker with another way of answering overrides this. */
    protected void onImagesChosen(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file);
            } else if (isImage(file.getName())) {
                images.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
