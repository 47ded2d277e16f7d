/*
 * Lists .docx and .doc files found in the external MediaStore files table, lets the user pick one,
 * and sends that pick to WordPdf2Activity under the "info" extra. onCreate binds the views and
 * starts a background thread that runs getDocumentData twice, appending each result to wordData.
 * Once both queries finish, it posts initRecyclerView back to the UI thread. initRecyclerView
 * shows either the list or the empty-state view. A row click stores the chosen PDFFileInfo in
 * wordInfo, and the confirm button reads that field.
 */
package com.zalsara.pdf.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.WordPdfAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import java.io.File;
import java.util.ArrayList;

public class WordPdfActivity extends BaseActivity {
    RecyclerView rv_word;
    TextView tv_confirm;
    TextView no_file;
    PDFFileInfo wordInfo;
    private final ArrayList<PDFFileInfo> wordData = new ArrayList<>();
    /**
     * The handler is bound to the looper of the thread that creates the activity. A message whose
     * what is 1 rebuilds the list through initRecyclerView.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRecyclerView();
            }
        }
    };

    /**
     * Runs on the UI thread. An empty or null list hides the RecyclerView and shows no_file
     * instead. Otherwise each call builds a new WordPdfAdapter over the same wordData list.
     */
    private void initRecyclerView() {
        if (wordData == null || wordData.size() == 0) {
            rv_word.setVisibility(View.GONE);
            no_file.setVisibility(View.VISIBLE);
            return;
        }
        rv_word.setVisibility(View.VISIBLE);
        no_file.setVisibility(View.GONE);
        WordPdfAdapter adapter = new WordPdfAdapter(this, wordData);
        adapter.setClick(new WordPdfAdapter.setShowClick() {
            @Override
            public void showClick(PDFFileInfo info) {
                // The most recently clicked row is the selection. The confirm button switches to
                // the highlighted background once any row has been picked.
                wordInfo = info;
                tv_confirm.setBackgroundResource(R.drawable.yuan_46_ff2a05);
            }
        });
        rv_word.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_word.setLayoutManager(manager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_pdf);
        initTitle("Word 转 PDF");
        rv_word = findViewById(R.id.rv_word);
        tv_confirm = findViewById(R.id.tv_confirm);
        no_file = findViewById(R.id.no_file);
        // The list is cleared before the worker thread starts appending, so it holds only this
        // load's results.
        wordData.clear();
        // The queries run off the main thread. The docx query runs first, so .docx rows come
        // before .doc rows in the list.
        new Thread(() -> {
            getDocumentData("(_data LIKE '%.docx')", "docx");
            getDocumentData("(_data LIKE '%.doc')", "doc");
            runOnUiThread(() -> {
                // The activity may be closed while the queries run, and its views must not be
                // touched after that.
                if (!isFinishing() && !isDestroyed()) {
                    initRecyclerView();
                }
            });
        }).start();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no row has been picked yet, the user gets a short toast and stays on this
                // screen.
                if (wordInfo == null) {
                    ToastUtils.showShort("请至少选择1个文件");
                    return;
                }
                Intent intent = new Intent(WordPdfActivity.this, WordPdf2Activity.class);
                // Passing the object as an extra requires PDFFileInfo to be Parcelable or
                // Serializable.
                intent.putExtra("info",wordInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * Queries the external files collection with a raw selection on the _data path column. For
     * each non-empty path it builds a PDFFileInfo through PDFUtil.getFileInfoFromFile, tags it
     * with type and appends it to wordData. For example, LIKE '%.doc' needs the path to end in
     * .doc, so a .docx file matches only the first query and is not listed twice.
     */
    public void getDocumentData(String selection, String type) {
        // 需要的文件数据列
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
        };
        //提供解析器
        ContentResolver resolver = getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        try (Cursor cursor = resolver.query(
                uri,
                projection,
                selection,
                null,
                null)) {

            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
                // The catch below handles that as a RuntimeException.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(dataIndex);
                    if (filePath == null || filePath.isEmpty()) continue;
                    File file = new File(filePath);
                    PDFFileInfo bean = PDFUtil.getFileInfoFromFile(file);
                    bean.setType(type);
                    wordData.add(bean);
                }
            }
        } catch (RuntimeException e) {
            ToastUtils.showShort("读取文件失败");
        }
    }
}
