/*
 * Takes photos with the legacy Camera API into a live SurfaceView preview and keeps their file
 * paths for a later editing step. A capture tap sets the capturing flag, shows a loading dialog
 * and calls takePicture. The JPEG callback hands the bytes to a worker thread, which writes the
 * file, rotates it 90 degrees and saves it again. Every outcome ends in notifyCaptureFinished,
 * which posts to the handler so the flag, dialog, preview, counter and thumbnail are reset on the
 * main thread. The import button sends the paths to RedactActivity, and a returned list replaces
 * them.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalsara.pdf.ImageBean;
import com.zalsara.pdf.R;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.util.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity {

    /**
     * Opened in surfaceCreated and released and set to null in surfaceDestroyed, so code outside
     * those callbacks checks it for null first.
     */
    private Camera camera;
    private SurfaceView cameraPreview;
    private SurfaceHolder holder;
    ImageView image;
    /**
     * Absolute paths of saved photos in shooting order; its size drives the counter and the import
     * list.
     */
    List<String> pathList = new ArrayList<>();
    TextView size;
    List<ImageBean> xuanList = new ArrayList<>();
    Bitmap rotatedBitmap;
    /**
     * True from a capture tap until the handler processes that capture's completion message.
     */
    boolean capturing = false;
    LoadingDialog loadingDialog;

    /**
     * Bound to the looper of the thread that builds the activity, so messages from the save thread
     * are handled there. Each message ends one capture or returned edit; msg.obj is the thumbnail
     * path, or null when the thumbnail should stay.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            capturing = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The dialog is dismissed before this check so it cannot outlive a closing activity;
            // view updates below are skipped once closing.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The camera stops previewing after takePicture, so it is restarted here; a
            // RuntimeException from a released or busy camera is ignored.
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (RuntimeException ignored) {
                }
            }
            size.setText(pathList.size() + "");
            if (msg.obj != null) {
                Glide.with(image).load(msg.obj).into(image);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        initTitle("首页");
        initRightTitle("导入", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pathList.size() == 0) {
                    ToastUtils.showShort("请至少拍摄1张照片");
                    return;
                }
                xuanList.clear();
                // Position is the photo's index in pathList, e.g. three shots give positions 0, 1
                // and 2.
                for (int a = 0; a < pathList.size(); a++) {
                    ImageBean i = new ImageBean();
                    i.setPath(pathList.get(a));
                    i.setPosition(a);
                    xuanList.add(i);
                }
                Intent i = new Intent(CameraActivity.this, RedactActivity.class);
                i.putExtra("list", (Serializable) xuanList);
                startActivityForResult(i, 100);
            }
        });

        cameraPreview = (SurfaceView) findViewById(R.id.camera_preview);
        image = (ImageView) findViewById(R.id.image);
        size = (TextView) findViewById(R.id.size);
        holder = cameraPreview.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Camera.open() with no argument opens the first back-facing camera; the 90-degree
                // display rotation suits a portrait screen.
                camera = Camera.open();
                try {
                    camera.setPreviewDisplay(holder);
                    camera.setDisplayOrientation(90); // 旋转90度
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                camera.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                // A released camera drops a pending picture callback, so completion is reported
                // here to reset the flag and dialog.
                if (capturing) {
                    notifyCaptureFinished(null);
                }
            }
        });

        loadingDialog = new LoadingDialog(this);

        ImageView captureButton = findViewById(R.id.capture_button);
        captureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while a capture is still saving, so only one picture is in flight.
                if (capturing) {
                    return;
                }
                capturing = true;
                loadingDialog.show();
                takePicture();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty "list" extra replaces pathList, whatever the request code; otherwise
        // the current photos stay.
        if (data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (list != null && list.size() > 0) {
                pathList.clear();
                pathList.addAll(list);

                // Reuses the completion path so the counter and thumbnail show the returned list's
                // last entry.
                Message m = new Message();
                m.obj = pathList.get(pathList.size() - 1);
                handler.sendMessage(m);
            }

        }
    }


    private void takePicture() {
        // Copied locally because surfaceDestroyed can null the field; with no camera, completion
        // is reported at once so the button unlocks.
        Camera localCamera = camera;
        if (localCamera == null) {
            notifyCaptureFinished(null);
            return;
        }
        try {
            // Only the JPEG callback is passed. The bytes are saved on a new thread to keep file
            // and bitmap work off the callback's thread.
            localCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    new Thread(() -> savePicture(data)).start();
                }
            });
        } catch (RuntimeException ignored) {
            // Without this report a failed takePicture would leave capturing true and the dialog
            // showing.
            notifyCaptureFinished(null);
        }
    }

    /**
     * Writes the raw JPEG, records its path, then redact rewrites the same file rotated and
     * reports success. Any IOException, RuntimeException (including redact's undecodable-image
     * error) or OutOfMemoryError drops the path and reports null; remove does nothing if the path
     * was never added.
     */
    private void savePicture(byte[] data) {
        String path = getOutputMediaFile();
        // Null means the picture folder could not be created.
        if (path == null) {
            notifyCaptureFinished(null);
            return;
        }
        File pictureFile = new File(path);
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            fos.write(data);
            pathList.add(path);
            redact(path);
        } catch (IOException | RuntimeException | OutOfMemoryError ignored) {
            pathList.remove(path);
            notifyCaptureFinished(null);
        }
    }

    /**
     * A null path resets state without changing the thumbnail.
     */
    private void notifyCaptureFinished(String path) {
        Message m = new Message();
        m.obj = path;
        handler.sendMessage(m);
    }

    /**
     * Rotating 90 degrees swaps width and height, e.g. a 4000x3000 capture becomes 3000x4000.
     */
    private void redact(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath); // 加载图片到Bitmap
        if (bitmap == null) {
            throw new IllegalStateException("无法读取拍摄图片");
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its source unchanged, so the original is recycled only when a
        // new bitmap was made.
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }

        compressAndSave(rotatedBitmap, imagePath); // 压缩图片并保存
    }

    /**
     * Overwrites the original file with the rotated image. compress runs outside the try, so its
     * failures reach savePicture's catch; finally recycles the bitmap on either outcome.
     */
    private void compressAndSave(Bitmap bitmap, String outputPath) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 设置输出格式为JPEG，质量为95
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        byte[] bitmapData = bos.toByteArray();

        File outputFile = new File(outputPath);

        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            fos.write(bitmapData, 0, bitmapData.length);
            fos.flush();
            // Reported only after the bytes are flushed, so the thumbnail loads the complete file.
            notifyCaptureFinished(outputPath);
        } catch (IOException ignored) {
            pathList.remove(outputPath);
            notifyCaptureFinished(null);
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Builds a name of IMG_ plus pattern yyyyMMdd_HHmmss_SSS in MyCameraApp under the public
     * Pictures folder; the millisecond field keeps quick successive shots apart. Returns null only
     * when that folder is absent and cannot be created.
     */
    private String getOutputMediaFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
    }

}
