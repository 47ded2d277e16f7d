/*
 * Lists the device's JPEG and PNG images, newest first, and lets the user pick some for
 * conversion. loadImages queries MediaStore on a background thread, then setView on the main
 * thread builds a four-column grid of every path and a horizontal strip of picks. Grid taps add or
 * remove ImageBean entries in xuanList. Strip taps remove an entry and clear its grid mark. The
 * import button sends the list to RedactActivity with type 1.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.ImageBean;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.ImageAdapterS;
import com.zalsara.pdf.adapter.ImageXuanAdapter;
import com.zalsara.pdf.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {

    List<String> pathList = new ArrayList<>();
    RecyclerView rv_list, rv_xuan;
    ImageAdapterS imageAdapter;
    ImageXuanAdapter imageXuanAdapter;
    List<ImageBean> xuanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initTitle("图片转 PDF");
        // With nothing selected, a toast is shown and no screen opens.
        initRightTitle("导入", -1, view -> {
            if (xuanList.size() == 0) {
                ToastUtils.showShort("请至少选择1张图片");
                return;
            }
            Intent i = new Intent(ImageActivity.this, RedactActivity.class);
            i.putExtra("list", (Serializable) xuanList);
            i.putExtra("type", 1);
            startActivity(i);
        });

        // The media query runs off the main thread; views are built only after it ends.
        new Thread(this::loadImages).start();
    }

    /**
     * DATA holds each image's file path, the two ? placeholders take the two MIME types, and
     * DATE_MODIFIED DESC puts the newest first.
     */
    private void loadImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        try (Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null) {
                int columnIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the column is absent, ending the loop before any
                // row; null or empty paths are skipped.
                while (columnIndexData >= 0 && cursor.moveToNext()) {
                    String imgPath = cursor.getString(columnIndexData);
                    if (imgPath != null && !imgPath.isEmpty()) {
                        pathList.add(imgPath);
                    }
                }
            }
        } catch (RuntimeException e) {
            // After a failed query setView still runs with whatever paths were read.
            ToastUtils.showShort("读取图片失败");
        }

        runOnUiThread(() -> {
            // Skips building views if the activity closed during the query.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            setView();
        });
    }

    private void setView() {
        rv_list = findViewById(R.id.rv_list);
        rv_xuan = findViewById(R.id.rv_xuan);

        // With no images neither adapter is created, so no selection callbacks can fire.
        if (pathList.size() == 0) {
            return;
        }

        imageAdapter = new ImageAdapterS(this, pathList);
        imageAdapter.setClick(new ImageAdapterS.setShowClick() {
            @Override
            public void xuanClick(String path, int position) {
                ImageBean i = new ImageBean();
                i.setPath(path);
                i.setPosition(position);
                xuanList.add(i);
                imageXuanAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancelClick(String path) {
                // The toast shows when the last pick is being removed, and the loop below still
                // removes it.
                if (xuanList.size() == 1) {
                    ToastUtils.showShort("请至少选择1张图片");
                }
                // Only the first entry with the same path is removed, then the loop stops.
                for (int a = 0; a < xuanList.size(); a++) {
                    if (xuanList.get(a).getPath().equals(path)) {
                        xuanList.remove(a);
                        break;
                    }
                }
                imageXuanAdapter.notifyDataSetChanged();
            }
        });
        rv_list.setAdapter(imageAdapter);
        GridLayoutManager mManager = new GridLayoutManager(this, 4);
        rv_list.setLayoutManager(mManager);


        imageXuanAdapter = new ImageXuanAdapter(this, xuanList);
        // point is the entry's index in xuanList, removed by index; position is its stored grid
        // index, passed to setCancel.
        imageXuanAdapter.setClick((position, point) -> {
            if (xuanList.size() == 1) {
                ToastUtils.showShort("请至少选择1张图片");
            }
            xuanList.remove(point);
            imageAdapter.setCancel(position);
            imageXuanAdapter.notifyDataSetChanged();
        });
        rv_xuan.setAdapter(imageXuanAdapter);
        LinearLayoutManager mManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_xuan.setLayoutManager(mManager2);
    }
}
