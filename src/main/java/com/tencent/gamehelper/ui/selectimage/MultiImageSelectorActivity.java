/*
 * Lists local picture paths from MediaStore in a GridView and lets the user tick up to a maximum
 * count. loadImages fills paths before the adapter is built, toggle keeps selected in tick order,
 * and each change redraws the grid and the done label. On done, the ticked paths become the result
 * in the order they were ticked, and back closes without a result.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures on the device, newest first. Up to EXTRA_SELECT_COUNT of them can be
 * ticked; "done" returns them as EXTRA_RESULT, a list of ImgUri whose image is the file path.
 */
public class MultiImageSelectorActivity extends Activity implements View.OnClickListener {
    /**
     * Every image path found, newest first, indexed by grid position.
     */
    protected final List<String> paths = new ArrayList<String>();
    /**
     * Kept in tick order, which is also the order and the ids of the returned list.
     */
    protected final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private TextView doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // The limit defaults to 9 when the caller passes none.
        maxCount = getIntent().getIntExtra("EXTRA_SELECT_COUNT", 9);
        doneButton = (TextView) findViewById(R.id.image_selector_done);
        doneButton.setOnClickListener(this);
        findViewById(R.id.image_selector_back).setOnClickListener(this);
        // Paths are loaded before the adapter is set, so the grid gets its first count from the
        // full list.
        loadImages();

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
                    convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.item_image_selector, parent, false);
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
                toggle(paths.get(position));
            }
        });
        updateDoneButton();
    }

    protected void loadImages() {
        // Only the file path column is read, sorted by date added descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the grid is simply empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void toggle(String path) {
        // Unticking always works, even when the limit has been reached.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtil.showShortToast(this, getString(R.string.image_selector_limit, maxCount), 0);
            return;
        } else {
            selected.add(path);
        }
        // Redraws the grid so each check box reflects selected again.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // Shows the count against the limit, for example 3 and 9, and enables done only when at
        // least one picture is ticked.
        doneButton.setText(getString(R.string.image_selector_done, selected.size(), maxCount));
        doneButton.setEnabled(selected.size() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_selector_done:
                // Only done sets RESULT_OK; back finishes without setting a result.
                setResult(RESULT_OK, buildResult());
                finish();
                break;
            case R.id.image_selector_back:
                finish();
                break;
            default:
                break;
        }
    }

    /** The ticked pictures as EXTRA_RESULT. */
    protected Intent buildResult() {
        ArrayList<ImgUri> result = new ArrayList<ImgUri>();
        for (int i = 0; i < selected.size(); i++) {
            // Each id is the zero-based tick position as a string, so three picks get "0", "1" and
            // "2".
            result.add(new ImgUri(String.valueOf(i), selected.get(i)));
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_RESULT", result);
        return data;
    }
}
