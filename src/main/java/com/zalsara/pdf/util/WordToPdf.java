/*
 * Converts a .docx file opened through a content Uri into a PDF in a documents folder. Apache POI
 * reads the Word body and iText lays out the PDF. The work runs synchronously on the calling
 * thread. When it finishes, the callback receives the written file, or null if anything fails.
 * Paragraph text, embedded pictures and tables are copied in body order, and all text uses one
 * font. POI's XML parsing depends on StAX factories that are set once for the whole process.
 */
package com.zalsara.pdf.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.io.font.PdfEncodings;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.UnitValue;
import com.zalsara.pdf.DocxCallback;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class WordToPdf {
    private static final String TAG = "WordToPdf";

    /**
     * Marked volatile so that any thread that reads true also sees the system properties that were
     * set before the flag.
     */
    private static volatile boolean staxReady = false;

    // POI needs a StAX implementation; point the factories at Aalto once.
    private static void ensureStaxOnAndroid() {
        // Uses double-checked locking. The read outside the lock skips locking after the first
        // call, and the second check inside the lock stops two first callers from both setting the
        // properties.
        if (staxReady) return;
        synchronized (WordToPdf.class) {
            if (staxReady) return;
            System.setProperty(
                    "javax.xml.stream.XMLInputFactory",
                    "com.fasterxml.aalto.stax.InputFactoryImpl");
            System.setProperty(
                    "javax.xml.stream.XMLOutputFactory",
                    "com.fasterxml.aalto.stax.OutputFactoryImpl");
            System.setProperty(
                    "javax.xml.stream.XMLEventFactory",
                    "com.fasterxml.aalto.stax.EventFactoryImpl");
            staxReady = true;
        }
    }

    public static void convertWordToPdf(Context context, Uri wordUri, String pdfName, DocxCallback callback) {
        ensureStaxOnAndroid();
        XWPFDocument document = null;
        Document pdfDocument = null;
        File pdfFile = null;
        InputStream inputStream = null;
        try {
            // A null stream is turned into an exception, so it follows the shared catch path,
            // which logs the error and reports null to the callback.
            inputStream = context.getContentResolver().openInputStream(wordUri);
            if (inputStream == null) {
                throw new IllegalStateException("无法打开 Word 文件: " + wordUri);
            }
            document = new XWPFDocument(inputStream);
            // Picks the output folder in this order: the public Documents folder; if that is
            // missing and cannot be created, the app's external Documents folder; and if external
            // storage is unavailable, internal app storage.
            File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (!documentsDir.exists() && !documentsDir.mkdirs()) {
                documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                if (documentsDir == null) {
                    documentsDir = context.getFilesDir();
                }
                if (!documentsDir.exists()) {
                    documentsDir.mkdirs();
                }
            }
            String fileName;
            // For example, a pdfName of "report" gives report.pdf. A null or empty name falls back
            // to a fixed name, so unnamed conversions all share one file, and each new conversion
            // writes over the last.
            if (pdfName != null && !pdfName.isEmpty()) {
                fileName = pdfName + ".pdf";
            } else {
                fileName = "temporaryUse.pdf";
            }
            pdfFile = new File(documentsDir, fileName);
            PdfWriter writer = new PdfWriter(pdfFile);
            PdfDocument pdf = new PdfDocument(writer);
            pdfDocument = new Document(pdf);
            // One font is used for all text. It is loaded with Identity-H encoding and embedding
            // turned on, so the glyphs used are stored inside the PDF.
            PdfFont font = PdfFontFactory.createFont("assets/fonts/NotoSansSC-Regular.ttf", PdfEncodings.IDENTITY_H, true);
            List<IBodyElement> bodyElements = document.getBodyElements();
            for (IBodyElement bodyElement : bodyElements) {
                if (bodyElement instanceof XWPFParagraph) {
                    XWPFParagraph paragraph = (XWPFParagraph) bodyElement;
                    // The full paragraph text is added first, and then the pictures from each of
                    // its runs. As a result, inline images appear below the paragraph text rather
                    // than inside it.
                    pdfDocument.add(new Paragraph(paragraph.getText()).setFont(font));
                    List<XWPFRun> runs = paragraph.getRuns();
                    for (XWPFRun run : runs) {
                        List<XWPFPicture> pictures = run.getEmbeddedPictures();
                        for (XWPFPicture picture : pictures) {
                            byte[] pictureData = picture.getPictureData().getData();
                            ImageData imageData = ImageDataFactory.create(pictureData);
                            pdfDocument.add(new Image(imageData));
                        }
                    }
                } else if (bodyElement instanceof XWPFTable) {
                    XWPFTable table = (XWPFTable) bodyElement;
                    // Column count is the widest row: rows of 2, 3 and 2 cells give 3 columns.
                    // Shorter rows are padded with empty cells so each Word row stays one PDF row.
                    int columnCount = 0;
                    for (XWPFTableRow row : table.getRows()) {
                        if (row.getTableCells().size() > columnCount) {
                            columnCount = row.getTableCells().size();
                        }
                    }
                    // A table whose rows hold no cells gives zero columns, so it is skipped,
                    // because an iText Table needs at least one column.
                    if (columnCount <= 0) {
                        continue;
                    }
                    Table pdfTable = new Table(UnitValue.createPercentArray(columnCount)).useAllAvailableWidth();
                    for (XWPFTableRow row : table.getRows()) {
                        for (XWPFTableCell cell : row.getTableCells()) {
                            StringBuilder cellText = new StringBuilder();
                            for (XWPFParagraph paragraph : cell.getParagraphs()) {
                                // Each paragraph in a cell is followed by a space, so the cell's
                                // lines are joined into one line. For example, cell paragraphs "a"
                                // and "b" produce the text "a b ".
                                cellText.append(paragraph.getText()).append(" ");
                            }
                            pdfTable.addCell(new Paragraph(cellText.toString()).setFont(font));
                        }
                        for (int i = row.getTableCells().size(); i < columnCount; i++) {
                            pdfTable.addCell(new Paragraph("").setFont(font));
                        }
                    }
                    pdfDocument.add(pdfTable);
                } else if (bodyElement instanceof XWPFPictureData) {
                    // Picture data that appears directly as a body element is added as an image in
                    // the same way as pictures found in runs.
                    XWPFPictureData picture = (XWPFPictureData) bodyElement;
                    byte[] pictureData = picture.getData();
                    ImageData imageData = ImageDataFactory.create(pictureData);
                    pdfDocument.add(new Image(imageData));
                }
            }
            // Closing the iText document finishes writing the PDF. The references are then cleared
            // so the finally block does not close them again, and the file reaches the callback
            // only after it is complete.
            pdfDocument.close();
            pdfDocument = null;
            document.close();
            document = null;
            if (callback != null) {
                callback.onDataLoaded(pdfFile);
            }
        } catch (Throwable throwable) {
            // Catching Throwable means errors from POI or iText that are not Exceptions also end
            // in a logged failure and a null callback.
            Log.e(TAG, "Word 转 PDF 失败", throwable);
            if (callback != null) {
                callback.onDataLoaded(null);
            }
        } finally {
            // Only objects still open reach this point, which happens on the failure path. Errors
            // during close are ignored, so each resource after it still gets closed.
            if (pdfDocument != null) {
                try {
                    pdfDocument.close();
                } catch (Throwable ignored) {
                }
            }
            if (document != null) {
                try {
                    document.close();
                } catch (Throwable ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
