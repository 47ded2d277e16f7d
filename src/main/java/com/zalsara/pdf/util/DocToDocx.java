package com.zalsara.pdf.util;

import com.zalsara.pdf.DocxCallback;

import java.io.File;
import java.io.IOException;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.converter.WordToHtmlUtils;

public class DocToDocx {
    public static void convertDocToDocx(String path,String savePath, DocxCallback callback){
        try {
            File doc = new File(path);
            File df = new File(savePath);
            // Loaded through HWPF, so the input must be a binary Word file. I/O failures become an
            // unchecked RuntimeException, and the callback is then not called.
            HWPFDocumentCore document = WordToHtmlUtils.loadDoc(doc);
            document.write(df);
            callback.onDataLoaded(df);
        }
        catch (IOException e){
            throw new RuntimeException(e);
        }
    }
}
