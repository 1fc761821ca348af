package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The game album: the game screenshots kept under Tencent/GameHelper/honor/ on external storage,
 * newest first. Up to the given number can be ticked; "done" returns their paths as the
 * "sharePicPath" string array.
 */
public class HonorPicActivity extends Activity implements View.OnClickListener {
    private static final String KEY_MAX_COUNT = "KEY_HONOR_PIC_MAX_COUNT";

    private final List<String> paths = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private TextView doneButton;
    private BaseAdapter adapter;

    public static void startForResult(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, HonorPicActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 0);
        doneButton = (TextView) findViewById(R.id.image_selector_done);
        doneButton.setOnClickListener(this);
        findViewById(R.id.image_selector_back).setOnClickListener(this);

        File[] files = new File(Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/honor/").listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder((a, b) -> Long.compare(a.lastModified(), b.lastModified())));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }

        GridView grid = (GridView) findViewById(R.id.image_selector_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(HonorPicActivity.this).inflate(R.layout.item_image_selector, parent, false);
                }
                String path = paths.get(position);
                ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.image_selector_image));
                ((CheckBox) convertView.findViewById(R.id.image_selector_check)).setChecked(selected.contains(path));
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtil.showShortToast(HonorPicActivity.this, getString(R.string.image_selector_limit, maxCount), 0);
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.image_selector_done, selected.size(), maxCount));
        doneButton.setEnabled(selected.size() > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_selector_done) {
            Intent data = new Intent();
            data.putExtra("sharePicPath", selected.toArray(new String[selected.size()]));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
