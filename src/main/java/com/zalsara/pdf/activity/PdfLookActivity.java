/*
 * Views a single PDF with the barteksc PDFView, scrolling vertically from the first page. The file
 * comes from the "data" extra, or from AppState.info when that extra is missing. The page label
 * shows the current page and total, and tapping it opens a dialog to jump to a page. The more
 * button opens a FileDialog whose callbacks update the title on rename and close the viewer on
 * delete.
 */
package com.zalsara.pdf.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zalsara.pdf.R;
import com.zalsara.pdf.base.ActivityCollector;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.AppState;
import com.zalsara.pdf.util.FileDialog;
import com.zalsara.pdf.util.NumDialog;

import java.io.File;

/**
 * pdf 查看器
 */

public class PdfLookActivity extends BaseActivity implements OnPageChangeListener {

    PDFView pdfView;
    PDFFileInfo info;
    TextView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_look);

        info = (PDFFileInfo) getIntent().getSerializableExtra("data");
        if (info == null){
            // Fallback to the shared app state when the caller passed no file info.
            info = AppState.info;
        }
        initTitle(info.getFileName());
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        page = (TextView) findViewById(R.id.page);

        page.setOnClickListener(view -> {
            NumDialog dialog = new NumDialog(this, "Turn to page");
            dialog.setClick( i1 -> {
                // The dialog takes a 1-based page number while jumpTo is 0-based, so entering 3
                // opens index 2.
                pdfView.jumpTo(i1 - 1);
                dialog.dismiss();
            });
            dialog.show();
        });

        findViewById(R.id.more).setOnClickListener(v->{
            FileDialog dialog = new FileDialog(this, info, 1, false);
            dialog.setClick(new FileDialog.setShowClick() {
                @Override
                public void showClick(PDFFileInfo info) {
                    // The callback's info shadows the field here; only the title is updated.
                    initTitle(info.fileName);
                }

                @Override
                public void delete() {
                    // After a delete the viewer closes itself.
                    finish();
                }

                @Override
                public void remove() {
                }
            });
            dialog.show();
        });
        findViewById(R.id.guan).setOnClickListener(v->{
            ActivityCollector.finishAll();
        });

        // Pages are spaced 10 apart, and this activity receives page changes to keep the label
        // current.
        pdfView.fromFile(new File(info.filePath))
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .swipeHorizontal(false).spacing(10)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The library's page index is 0-based, so the first page of 12 shows "1/12".
        this.page.setText((page + 1) + "/" + pageCount);

    }
}
