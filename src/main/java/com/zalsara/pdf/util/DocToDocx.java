/*
 * Converts a .doc file into a text-only .docx, writing each source paragraph as one paragraph with
 * one run. Formatting is not carried over. The callback receives the output only after it is
 * written and closed; an IOException is rethrown unchecked and the callback is skipped.
 */
package com.zalsara.pdf.util;

import com.zalsara.pdf.DocxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.converter.WordToHtmlUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class DocToDocx {
    public static void convertDocToDocx(String path,String savePath, DocxCallback callback){
        try {
            File doc = new File(path);
            File df = new File(savePath);
            HWPFDocumentCore document = WordToHtmlUtils.loadDoc(doc);
            df.getParentFile().mkdirs();
            org.apache.poi.hwpf.usermodel.Range range = document.getRange();
            try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(df)) {
                for (int i = 0; i < range.numParagraphs(); i++)
                    docx.createParagraph().createRun().setText(range.getParagraph(i).text().replaceAll("\\p{Cntrl}", ""));
                docx.write(out);
            }
            callback.onDataLoaded(df);
        }
        catch (IOException e){
            throw new RuntimeException(e);
        }
    }
}
