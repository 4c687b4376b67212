// Stand-in for the PhotoPicker library's picking screen, which no registry serves: lists the
// device's images (MediaStore) in a ListView built in code, lets the user tick up to the allowed
// count and returns the paths as a String ArrayList under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private Button done;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        maxCount = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        loadImages();

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });

        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        selected.add(paths.get(i));
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        updateDone();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            root.addView(empty);
        }
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void updateDone() {
        done.setText("完成(" + listView.getCheckedItemCount() + "/" + maxCount + ")");
        done.setEnabled(listView.getCheckedItemCount() > 0);
    }

    /** Newest images first; stays empty when the query fails (e.g. no storage permission). */
    private void loadImages() {
        Cursor cursor = null;
        try {
            // The MediaStore query runs synchronously on the main thread inside onCreate and
            // yields one flat list of every image, unlike the PhotoPicker library, which loads
            // photos through a loader and groups them by folder.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // Leaves the list empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
