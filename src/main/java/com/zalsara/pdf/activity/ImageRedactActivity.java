/*
 * Shows a two-column grid of the image paths passed in the launching Intent, asks for a name
 * through a rename dialog, then writes every image onto its own A4 page of a PDF in the "pdf"
 * folder of external storage. imgOfPdf drives the work on the UI thread. It creates the folder,
 * calls imgToPdf, deletes the paths in the "listDelete" extra, and opens ImagePdfActivity with the
 * new file. Any failure along that path ends in a short failure toast and leaves the listDelete
 * files in place.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.ImageZAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.util.FileChange;
import com.zalsara.pdf.util.RenameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageRedactActivity extends BaseActivity {
    RecyclerView rv_xuan;
    TextView tv_confirm;
    /**
     * Paths from the "listDelete" extra. They are deleted only after a PDF has been written
     * successfully.
     */
    ArrayList<String> listDelete;

    /**
     * Output folder. A PDF named "report" lands at <external storage>/pdf/report.pdf, and an
     * existing file with that name is overwritten because FileOutputStream truncates it.
     */
    private String pdfUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
    private int MAX_WIDTH = 550;
    private int MAX_HEIGHT = 750;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_redact);
        initTitle("图片转 PDF");

        rv_xuan = findViewById(R.id.rv_xuan);
        tv_confirm = findViewById(R.id.tv_confirm);

        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        listDelete = getIntent().getStringArrayListExtra("listDelete");

        // Drops the final entry of the incoming list before display and conversion, so the "list"
        // extra must hold at least one element or this throws IndexOutOfBoundsException.
        list.remove(list.size() - 1);
        ImageZAdapter adapter = new ImageZAdapter(this, list);
        rv_xuan.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_xuan.setLayoutManager(gridLayoutManager);

        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            RenameDialog renameDialog = new RenameDialog(this, "转换为 PDF");
            renameDialog.setClick(name -> {
                // Converts synchronously inside the dialog callback, then closes the dialog
                // whether or not conversion succeeded.
                imgOfPdf(list, name);

                renameDialog.dismiss();
            });
            renameDialog.show();
        });

    }

    /**
     * Returns the intended path even when conversion failed, so the return value does not show
     * success.
     */
    public String imgOfPdf(ArrayList<String> list, String pdfName) {
        File file;
        String pdfPath = pdfUrl + pdfName + ".pdf";
        try {
            creatfiles();
            // imgToPdf returns null on failure. createNewFile on that null then throws
            // NullPointerException, which the RuntimeException branch turns into the failure
            // toast, so the deletions and navigation below are skipped.
            file=imgToPdf(list, pdfPath);
            // For a file that already exists, createNewFile returns false and leaves its content
            // untouched.
            file.createNewFile();

            for (int i = 0; i < listDelete.size(); i++) {
                FileChange.deleteSingleFile(listDelete.get(i));
            }

            Intent intent = new Intent(this, ImagePdfActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showShort("转换失败，请重试");
        }
        return pdfPath;
    }

    private void creatfiles() {
        File file = new File(pdfUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Each path becomes one page, in list order. Returns the written file, or null when an image
     * cannot be loaded or the document cannot be written.
     */
    public File imgToPdf(ArrayList<String> list, String pdfPath) {
        //1.新建document对象
        Document document = new Document(PageSize.A4, 20, 20, 20, 20);//建立一个Document对象

        FileOutputStream fos = null;
        try {
            //2.建立一个书写器(Writer)与document对象关联，并设置书写器的属性
            fos = new FileOutputStream(pdfPath);
            PdfWriter.getInstance(document, fos);

            //3.打开文档
            document.open();
            for (int i = 0; i < list.size(); i++) {
                Image image = Image.getInstance(list.get(i));
                float height = image.getScaledHeight();
                float width = image.getScaledWidth();
                // 空位  防止压缩到顶格
                int percent;
                // Images are scaled to fit 550 by 750 points, which sits inside the A4 area left by
                // the 20-point margins. Example: width 1100 and height 800 give 550 / 1100 * 100 =
                // 50, minus 3 = 47 percent. An image within the limits keeps 100 percent.
                if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                    percent = Math.round(Math.min(MAX_HEIGHT / height, MAX_WIDTH / width) * 100);
                    percent = percent - 3;
                } else {
                    percent = 100;
                }
                image.scalePercent(percent);
                image.setAlignment(Image.MIDDLE);

                // 未达A4。写一张图 写一张图片 新起A4
                document.newPage();
                document.add(image);
            }
        } catch (Exception dle) {
            return null;
        } finally {
            // 关闭documentd对象
            document.close();
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        File file = new File(pdfPath);
        if (!file.exists()) {
            file.deleteOnExit();
            return null;
        } else {
            return file;
        }
    }
}
