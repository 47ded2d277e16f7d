/*
 * Edit screen for images chosen for PDF conversion. endList holds the image paths in display order
 * followed by a "添加" placeholder that the adapter uses as the add tile. The flip and rotate
 * buttons each run redact on a worker thread. redact decodes the selected image, transforms it,
 * and hands it to code. code writes it as a new PNG under /picture, replaces the path in endList,
 * records the new file in deleteList, and posts to the handler to refresh the preview. Hardware
 * back, the add tile, and the scan-mode title callback all drop the placeholder and return the
 * list with result code 100. "转换" sends both lists on to ImageRedactActivity.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalsara.pdf.ImageBean;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.RedactAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.util.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑界面
 */

public class RedactActivity extends BaseActivity {

    RecyclerView rv_xuan;
    RedactAdapter redactAdapter;
    ImageView image;
    /**
     * Once any image arrives, the last entry is always the placeholder, not a path.
     */
    List<String> endList = new ArrayList<>();
    //用于删除编辑后多余的图片
    List<String> deleteList = new ArrayList<>();
    //用于存储当前选定图片的位置
    int position = 0;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redact);
        Intent intent = getIntent();
        if (intent.getIntExtra("type", 0) == 1) {
            initTitle("图片转 PDF");
        } else {
            initTitle("扫描转 PDF", new setClick() {
                @Override
                public void showClick() {
                    // Drops the trailing placeholder before handing the path list back with result
                    // 100.
                    endList.remove(endList.size() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) endList);
                    setResult(100, intent);
                    RedactActivity.this.finish();
                }
            });
        }

        initRightTitle("转换", -1, v -> {
            // The list is empty only when no images arrived; otherwise the placeholder keeps its
            // size at least 1.
            if (endList.size() == 0) {
                ToastUtils.showShort("请至少选择1张图片");
                return;
            }
            Intent intent1 = new Intent(RedactActivity.this, ImageRedactActivity.class);
            // endList is passed as it stands, placeholder included; both casts work because the
            // lists are ArrayLists.
            intent1.putStringArrayListExtra("list", (ArrayList<String>) endList);
            intent1.putStringArrayListExtra("listDelete", (ArrayList<String>) deleteList);
            startActivity(intent1);
        });
        //获取传递过来的图片
        List<ImageBean> list = (List<ImageBean>) intent.getSerializableExtra("list");
        image = (ImageView) findViewById(R.id.image);

        if (list != null && list.size() > 0) {
            //将对象的图片路径提取出来，有利于加载图片
            for (int i = 0; i < list.size(); i++) {
                endList.add(list.get(i).getPath());
            }
            //用于展示的+号图片
            endList.add("添加");
            // The preview starts on the first image.
            Glide.with(this).asBitmap().load(endList.get(0)).into(image);
        }
        rv_xuan = (RecyclerView) findViewById(R.id.rv_xuan);
        redactAdapter = new RedactAdapter(this, endList);
        redactAdapter.setClick(new RedactAdapter.setShowClick() {
            @Override
            public void showImage(String path, int position) {
                //点击另一张图片，将它显示在image上面
                Glide.with(RedactActivity.this).load(path).into(image);
                RedactActivity.this.position = position;
            }

            @Override
            public void cancelClick(int position) {
                // A size of 2 means one image plus the placeholder, so the last remaining image
                // cannot be removed.
                if (endList.size() == 2) {
                    ToastUtils.showShort("请至少选择1张图片");
                    return;
                }
                endList.remove(position);
                // After a removal the selection and the preview reset to the first entry.
                RedactActivity.this.position = 0;
                Glide.with(RedactActivity.this).load(endList.get(RedactActivity.this.position)).into(image);
                redactAdapter.notifyDataSetChanged();
            }

            @Override
            public void add() {
                // Returns the current images with result 100, the same way the back paths do.
                endList.remove(endList.size() - 1);
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) endList);
                setResult(100, intent);
                RedactActivity.this.finish();
            }
        });
        rv_xuan.setAdapter(redactAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_xuan.setLayoutManager(manager);

        //适用于显示编辑正在进行的对话框
        loadingDialog = new LoadingDialog(this);
        //以下是 翻转
        findViewById(R.id.shu).setOnClickListener(v -> {
            // The dialog is shown on the UI thread before the work starts; code, or the
            // OutOfMemoryError path, dismisses it.
            loadingDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    redact(1);
                }
            }.start();
        });
        findViewById(R.id.heng).setOnClickListener(v -> {
            loadingDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    redact(2);
                }
            }.start();
        });
        findViewById(R.id.zhuan).setOnClickListener(v -> {
            loadingDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    redact(3);
                }
            }.start();
        });
    }

    /**
     * 翻转出来的bitmap
     */
    Bitmap rotatedBitmap;

    /**
     * Decodes whatever path is at position. code swaps in the newly written file, so edits stack:
     * two -90 rotations leave the image at -180.
     */
    private void redact(int type) {
        try {
            Bitmap myBitmap = BitmapFactory.decodeFile(endList.get(position));
            Matrix matrix = new Matrix();
            switch (type) {
                case 1:
                    matrix.postScale(-1, 1); //镜像水平翻转
                    break;
                case 2:
                    matrix.postScale(1, -1); //镜像垂直翻转
                    break;
                case 3:
                    matrix.postRotate(-90); //旋转-90度
                    break;
            }
            // The matrix is applied across the full bitmap; a -90 rotation swaps the sides, so
            // 1000x600 becomes 600x1000.
            rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0,
                    myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            code(rotatedBitmap);
        } catch (OutOfMemoryError e) {
            loadingDialog.dismiss();
        }
    }

    private void code(Bitmap rotatedBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        // isFile is false both for a missing path and for an existing folder, so mkdir is
        // attempted either way and simply fails when the folder already exists.
        if (!file.isFile()) {
            file.mkdir();
        }
        // The millis in the name keeps repeated edits from overwriting one another.
        String imgName = "redact" + System.currentTimeMillis() + ".png";
        //用于全部生成pdf之后删除
        deleteList.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture/" + imgName);
        // 创建 照片
        File CameraImgFile = new File(file, imgName);
        //生成照片
        try (FileOutputStream fileOutputStream = new FileOutputStream(CameraImgFile)) {
            fileOutputStream.write(bitmapByte, 0, bitmapByte.length);
            fileOutputStream.flush();
            // The list switches to the new path once the file is written.
            endList.set(position, Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture/" + imgName);
            //更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(CameraImgFile));
            sendBroadcast(intent);
            //更新UI
            handler.sendMessage(new Message());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭 Loading
            loadingDialog.dismiss();
        }
    }

    //异步让 image 更换图片
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The handler shows the transformed bitmap already in memory instead of decoding the
            // file again.
            image.setImageBitmap(rotatedBitmap);
            // Refreshes only the thumbnail that was edited.
            redactAdapter.notifyItemChanged(position);
        }
    };

    //当点击系统自带返回键删除“添加”这个图片
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Removes the trailing placeholder, returns the list with result 100, and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endList.remove(endList.size() - 1);
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) endList);
            setResult(100, intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
