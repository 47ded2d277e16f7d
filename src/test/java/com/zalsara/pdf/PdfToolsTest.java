/*
 * Exercises the PDF tool screens end to end under Robolectric: viewing, renaming and deleting a
 * PDF; turning photos or camera scans into a PDF; splitting and merging PDFs; rendering pages to
 * JPEGs or to one long image; and converting Word files. Inputs are written into external storage
 * with iText, Bitmap and POI, and outputs are read back with PDFBox and BitmapFactory. Screens are
 * chained as the app chains them: next takes the intent an activity started and checks its target
 * class, then launch rebuilds the activity from a parcelled copy. waitUntil polls while idling the
 * main looper, because conversions finish in the background, and type fills and confirms the name
 * dialog that the save steps open.
 */
package com.zalsara.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.lanrania.module_custom.data.WorkRecord;
import com.lanrania.module_custom.data.WorkType;
import com.lanrania.module_custom.data.WorksRepository;
import com.github.barteksc.pdfviewer.PDFView;
import com.zalsara.pdf.activity.CameraActivity;
import com.zalsara.pdf.activity.ImagePdfActivity;
import com.zalsara.pdf.activity.ImageRedactActivity;
import com.zalsara.pdf.activity.ImageActivity;
import com.zalsara.pdf.activity.PdfChai2Activity;
import com.zalsara.pdf.activity.PdfChaiActivity;
import com.zalsara.pdf.activity.PdfHeActivity;
import com.zalsara.pdf.activity.PdfImageActivity;
import com.zalsara.pdf.activity.WordPdfActivity;
import com.zalsara.pdf.activity.PdfChang2Activity;
import com.zalsara.pdf.activity.PdfChangWanActivity;
import com.zalsara.pdf.activity.PdfHe2Activity;
import com.zalsara.pdf.activity.PdfImage2Activity;
import com.zalsara.pdf.activity.PdfImageWanActivity;
import com.zalsara.pdf.activity.PdfLookActivity;
import com.zalsara.pdf.activity.RedactActivity;
import com.zalsara.pdf.activity.WordPdf2Activity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.host.ShadowSurfaceViewStandIn;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.HostStandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToolsTest {

    /**
     * Builds intents and is passed to WorksRepository when reading work records.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * External storage root, read in setUp; inputs go under Download, DCIM and Documents, and
     * outputs appear under pdf, picture and dearxy.
     */
    private File root;

    @Before
    public void setUp() {
        HostStandIns.install();
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void viewerCountsJumpsRenamesAndDeletes() throws Exception {
        // Three pages, 300, 400 and 500 pt wide.
        File file = pdf(new File(root, "Download/book.pdf"), 3);
        Activity result = launch(new Intent(context, ImagePdfActivity.class).putExtra("path", file.getPath()));
        result.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser, so the real send intent is its EXTRA_INTENT, whose stream URI
        // maps the file through a content provider.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.zenlavex.zhuanh.provider/external/Download/book.pdf", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        result.findViewById(R.id.tv_open).performClick();
        Activity look = next(result, PdfLookActivity.class);
        TextView page = look.findViewById(R.id.page);
        assertEquals("1/3", page.getText().toString());

        // Tapping the page label opens the name dialog as a page prompt; entering 3 jumps to the
        // last page.
        page.performClick();
        type("3");
        assertEquals("3/3", page.getText().toString());

        look.findViewById(R.id.more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rename).performClick();
        // Renaming keeps the folder and extension: novel becomes Download/novel.pdf, and the old
        // file is gone.
        type("novel");
        assertEquals("修改成功", toast());
        File renamed = new File(root, "Download/novel.pdf");
        assertTrue(renamed.isFile() && !file.exists());

        // The same sheet still works after the rename; delete asks for confirmation, removes the
        // renamed file and finishes the viewer.
        sheet.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("删除成功", toast());
        assertFalse(renamed.exists());
        assertTrue(look.isFinishing());
    }

    @Test
    public void imagesBecomeOnePagePerImage() throws Exception {
        // The old timestamp makes wide.jpg the older file; the results below show tall.jpg at
        // position 0 and wide.jpg at 1.
        jpeg(new File(root, "DCIM/wide.jpg"), 800, 600).setLastModified(1_000_000_000L);
        jpeg(new File(root, "DCIM/tall.jpg"), 1400, 1500);
        Activity pick = launch(new Intent(context, ImageActivity.class));
        // No positions given, so this call only waits for the rows to load.
        tap(pick, R.id.rv_list);
        tapRight(pick);
        assertEquals("请至少选择1张图片", toast());
        tap(pick, R.id.rv_list, 0, 1);
        tapRight(pick);
        Activity redact = next(pick, RedactActivity.class);
        redact.findViewById(R.id.zhuan).performClick();
        // Wait for the edited image to be written into picture and for the progress dialog to
        // close before going on.
        waitUntil(() -> new File(root, "picture").list() != null && new File(root, "picture").list().length == 1);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tapRight(redact);
        Activity convert = next(redact, ImageRedactActivity.class);
        convert.findViewById(R.id.tv_confirm).performClick();
        // An empty name is refused with a toast; the next type confirms with a real name.
        type("");
        assertEquals("请输入文件名", toast());
        type("相册");
        Activity result = next(convert, ImagePdfActivity.class);

        File out = new File(root, "pdf/相册.pdf");
        // Each image gets its own 595-pt page, whatever its pixel size.
        assertArrayEquals(new int[]{595, 595}, widths(out));
        // tall.jpg is 1400x1500 but is placed 1500 wide after the zhuan step, so that step swapped
        // its sides; wide.jpg keeps 800.
        assertArrayEquals(new int[]{1500, 800}, imageWidths(out));
        // The temporary edited image in picture is removed once the PDF exists.
        assertEquals(0, new File(root, "picture").list().length);
        assertEquals("相册.pdf", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        // The conversion logs one work record, typed DOCUMENT, whose meta starts with the
        // PDF-processing prefix.
        WorkRecord work = works(1).get(0);
        assertEquals(WorkType.DOCUMENT, work.getType());
        assertEquals("相册.pdf", work.getName());
        assertTrue(work.getMeta().startsWith("PDF 处理"));
    }

    @Test
    public void aPickRemovedFromTheStripFreesItsPlaceUnderTheCap() throws Exception {
        // 101 tiny images: one more than the cap of 100 picks.
        for (int i = 0; i <= 100; i++) jpeg(new File(root, "DCIM/p" + i + ".jpg"), 8, 8);
        Activity pick = launch(new Intent(context, ImageActivity.class));
        int[] all = new int[100];
        for (int i = 0; i < 100; i++) all[i] = i;
        // Positions 0..99 fill the cap, so the 101st pick is refused with a toast.
        tap(pick, R.id.rv_list, all);
        tap(pick, R.id.rv_list, 100);
        assertEquals("已达到选择上限", toast());

        // rv_xuan holds the current picks; cancelling its first entry frees a slot, so image 100
        // can then be picked and the next screen receives exactly 100.
        RecyclerView strip = pick.findViewById(R.id.rv_xuan);
        strip.scrollToPosition(0);
        // Idle so the scrolled strip binds its first holder before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel).performClick();
        tap(pick, R.id.rv_list, 100);
        tapRight(pick);
        assertEquals(100, ((List<?>) shadowOf(pick).getNextStartedActivity().getSerializableExtra("list")).size());
    }

    @Test
    @Config(shadows = ShadowSurfaceViewStandIn.class) // only here: as a global shadow it would displace VideoView's
    public void scansBecomeAPdf() throws Exception {
        Activity camera = launch(new Intent(context, CameraActivity.class));
        tapRight(camera);
        assertEquals("请至少拍摄1张照片", toast());
        TextView size = camera.findViewById(R.id.size);
        // Capture completes asynchronously, and the size label shows the running count, so each
        // round waits for 1 and then 2.
        for (String count : new String[]{"1", "2"}) {
            camera.findViewById(R.id.capture_button).performClick();
            waitUntil(() -> count.contentEquals(size.getText()));
        }
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp").listFiles();
        assertEquals(2, shots.length);
        // Each shot is saved 480x640 pixels.
        assertArrayEquals(new int[]{480, 640}, size(shots[0]));

        tapRight(camera);
        // Peeked before next consumes it, so the edit screen's result can later be delivered
        // against this request.
        Intent toRedact = shadowOf(camera).peekNextStartedActivity();
        Activity redact = next(camera, RedactActivity.class);
        redact.findViewById(R.id.iv_back).performClick();
        // Back from the edit screen sets result code 100 with both photo paths; feeding that back
        // checks that the camera screen still holds its two shots.
        assertEquals(100, shadowOf(redact).getResultCode());
        Intent back = shadowOf(redact).getResultIntent();
        assertEquals(2, back.getStringArrayListExtra("list").size());
        shadowOf(camera).receiveResult(toRedact, 100, back);

        tapRight(camera);
        redact = next(camera, RedactActivity.class);
        tapRight(redact);
        Activity convert = next(redact, ImageRedactActivity.class);
        convert.findViewById(R.id.tv_confirm).performClick();
        type("scan");
        next(convert, ImagePdfActivity.class);
        // Both 480-pixel-wide shots are placed as images in scan.pdf.
        assertArrayEquals(new int[]{480, 480}, imageWidths(new File(root, "pdf/scan.pdf")));
    }

    @Test
    public void pdfPagesBecomeJpegs() throws Exception {
        pdf(new File(root, "Download/three.pdf"), 3);
        // type 1 selects the page-to-JPEG flow; the next test uses type 2 for the long image.
        Activity list = launch(new Intent(context, PdfImageActivity.class).putExtra("type", 1));
        list.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请至少选择1个文件", toast());
        tapNamed(list, R.id.rv_pdf, "three.pdf");
        list.findViewById(R.id.tv_confirm).performClick();
        Activity pages = next(list, PdfImage2Activity.class);
        RecyclerView grid = pages.findViewById(R.id.rv_xuan);
        waitUntil(() -> grid.getAdapter() != null);
        // One grid item per page of three.pdf.
        assertEquals(3, grid.getAdapter().getItemCount());
        pages.findViewById(R.id.tv_confirm).performClick();
        Activity save = next(pages, PdfImageWanActivity.class);
        save.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "保存成功".equals(toast()));

        File[] jpegs = new File(root, "dearxy").listFiles();
        Arrays.sort(jpegs);
        assertEquals(3, jpegs.length);
        // Sorted names follow page order; pages of 300, 400 and 500 pt render at 2 px per pt: 600,
        // 800 and 1000 wide, and 800 high from 400 pt.
        for (int i = 0; i < 3; i++) assertArrayEquals(new int[]{600 + 200 * i, 800}, size(jpegs[i]));
        // OR-ing 0x0F0F0F sets the low bits of each channel, so JPEG noise near white still equals
        // Color.WHITE; the corner must be white page background.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(jpegs[0].getPath()).getPixel(4, 4) | 0x0F0F0F);
        for (WorkRecord work : works(3)) assertEquals(WorkType.IMAGE, work.getType());
        List<String> scanned = new ArrayList<>();
        // Every saved JPEG must be announced to the media scanner; the sorted scanned paths must
        // equal the three files.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) scanned.add(sent.getData().getPath());
        scanned.sort(null);
        assertEquals(Arrays.asList(jpegs[0].getPath(), jpegs[1].getPath(), jpegs[2].getPath()), scanned);
    }

    @Test
    public void pdfPagesBecomeOneLongImage() throws Exception {
        pdf(new File(root, "Download/three.pdf"), 3);
        Activity list = launch(new Intent(context, PdfImageActivity.class).putExtra("type", 2));
        tapNamed(list, R.id.rv_pdf, "three.pdf");
        list.findViewById(R.id.tv_confirm).performClick();
        Activity stack = next(list, PdfChang2Activity.class);
        // The stacked image lives in a static field, and confirming before it is set would have
        // nothing to pass on.
        waitUntil(() -> PdfChang2Activity.bitmap != null);
        stack.findViewById(R.id.tv_confirm).performClick();
        Activity save = next(stack, PdfChangWanActivity.class);
        save.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "保存成功".equals(toast()));

        File[] jpegs = new File(root, "dearxy").listFiles();
        assertEquals(1, jpegs.length);
        // The first page renders 600x800; later pages are scaled to width 600, so 800x800 becomes
        // 600x600 and 1000x800 becomes 600x480, giving 800+600+480 rows.
        assertArrayEquals(new int[]{600, 800 + 600 + 480}, size(jpegs[0]));
        assertTrue(works(1).get(0).getMeta().startsWith("PDF 转长图"));
    }

    @Test
    public void pickedPdfsMergeInPickOrder() throws Exception {
        // a.pdf has pages 300 and 400 pt wide; b.pdf has one page 500 pt wide.
        pdf(new File(root, "Download/a.pdf"), 2, 300);
        pdf(new File(root, "Download/b.pdf"), 1, 500);
        Activity list = launch(new Intent(context, PdfHeActivity.class));
        tapNamed(list, R.id.rv_pdf, "b.pdf");
        list.findViewById(R.id.tv_confirm).performClick();
        // A single pick is refused, because merging needs at least two files.
        assertEquals("请至少选择2个文件", toast());
        tapNamed(list, R.id.rv_pdf, "a.pdf");
        list.findViewById(R.id.tv_confirm).performClick();
        Activity merge = next(list, PdfHe2Activity.class);
        PDFView view = merge.findViewById(R.id.pdf_view);
        // The merged preview is ready once it shows all 3 pages.
        waitUntil(() -> view.getPageCount() == 3);
        merge.findViewById(R.id.tv_confirm).performClick();
        type("merged");
        next(merge, ImagePdfActivity.class);
        // b.pdf was picked first, so its 500-pt page leads, followed by a.pdf's 300 and 400.
        assertArrayEquals(new int[]{500, 300, 400}, widths(new File(root, "pdf/merged.pdf")));
    }

    @Test
    public void pickedPagesSplitIntoANewPdf() throws Exception {
        pdf(new File(root, "Download/three.pdf"), 3);
        Activity list = launch(new Intent(context, PdfChaiActivity.class));
        tapNamed(list, R.id.rv_pdf, "three.pdf");
        list.findViewById(R.id.tv_confirm).performClick();
        Activity split = next(list, PdfChai2Activity.class);
        split.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请至少选择1个文件", toast());
        // Pages are picked as 2 then 0, and the output follows pick order: page 2 renders 1000 px
        // wide and page 0 600 px, each on a 595-pt page.
        tap(split, R.id.rv_xuan, 2, 0);
        split.findViewById(R.id.tv_confirm).performClick();
        type("split");
        waitUntil(() -> shadowOf(split).peekNextStartedActivity() != null);
        next(split, ImagePdfActivity.class);
        File out = new File(root, "pdf/split.pdf");
        assertArrayEquals(new int[]{595, 595}, widths(out));
        assertArrayEquals(new int[]{1000, 600}, imageWidths(out));
        // The rendered page images stay in dearxy, one for each picked page.
        assertEquals(2, new File(root, "dearxy").list().length);
    }

    @Test
    public void wordFilesBecomePdfsWithChineseText() throws Exception {
        Activity empty = launch(new Intent(context, WordPdfActivity.class));
        // With no Word files present yet, the list shows its empty view.
        waitUntil(() -> empty.findViewById(R.id.no_file).getVisibility() == View.VISIBLE);
        File docx = new File(root, "Documents/plan.docx");
        docx.getParentFile().mkdirs();
        // The docx holds a paragraph mixing Chinese, Latin and digits, plus a 3x2 table whose
        // first row loses a cell.
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("第一条 Mixed 2024 合同内容");
            XWPFTable table = document.createTable(3, 2);
            table.getRow(1).getCell(1).setText("表格单元 Cell B");
            table.getRow(0).removeCell(1);   // a short row: the next rows keep their own lines
            table.getRow(2).getCell(0).setText("Left");
            table.getRow(2).getCell(1).setText("Right");
            document.write(out);
        }
        File doc = new File(root, "Documents/old.doc");
        // Starts from a blank .doc resource and replaces its x with the body text.
        try (HWPFDocument document = new HWPFDocument(getClass().getResourceAsStream("/blank.doc")); FileOutputStream out = new FileOutputStream(doc)) {
            document.getRange().replaceText("x", "旧文档正文 Second paragraph 99 END");
            document.write(out);
        }
        // Each case gives the file to pick, the output name to type, and text the PDF must
        // contain.
        String[][] cases = {{"plan.docx", "新方案", "第一条 Mixed 2024 合同内容"}, {"old.doc", "旧方案", "旧文档正文 Second paragraph 99 END"}};
        for (String[] c : cases) {
            Activity list = launch(new Intent(context, WordPdfActivity.class));
            tapNamed(list, R.id.rv_word, c[0]);
            list.findViewById(R.id.tv_confirm).performClick();
            Activity convert = next(list, WordPdf2Activity.class);
            PDFView preview = convert.findViewById(R.id.pdfView);
            waitUntil(() -> preview.getPageCount() > 0);
            convert.findViewById(R.id.tv_confirm).performClick();
            type(c[1]);
            waitUntil(() -> shadowOf(convert).peekNextStartedActivity() != null);
            next(convert, ImagePdfActivity.class);
            // Word output goes to the public Documents directory rather than root/pdf.
            String text = text(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), c[1] + ".pdf"));
            assertTrue(text, text.contains(c[2]));
        }
        String withTable = text(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "新方案.pdf"));
        // The table text survives, and the last row's two cells land on one extracted line.
        assertTrue(withTable, withTable.contains("表格单元 Cell B") && withTable.lines().anyMatch(l -> l.contains("Left") && l.contains("Right")));

        File broken = new File(root, "Documents/broken.docx");
        // Three bytes are no valid docx, so the conversion must end in the retry toast.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        PDFFileInfo info = info(broken);
        // info() labels files pdf, so the type is reset to docx for this screen.
        info.setType("docx");
        launch(new Intent(context, WordPdf2Activity.class).putExtra("info", info));
        waitUntil(() -> "转换失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers

    static PDFFileInfo info(File file) {
        PDFFileInfo info = PDFUtil.getFileInfoFromFile(file);
        info.setType("pdf");
        return info;
    }

    /** Pixel widths of the images placed in a PDF, page by page. */
    static int[] imageWidths(File pdf) throws Exception {
        // Every XObject on a page is read as an image; the order follows pages, then each page's
        // resource names.
        try (PDDocument document = PDDocument.load(pdf)) {
            List<Integer> widths = new ArrayList<>();
            for (PDPage page : document.getPages()) {
                for (COSName name : page.getResources().getXObjectNames()) {
                    widths.add(((PDImageXObject) page.getResources().getXObject(name)).getWidth());
                }
            }
            return widths.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /** A PDF of the given pages (page i is firstWidth+100i by 400 pt and says "page i"), made with iText. */
    static File pdf(File file, int pages) throws Exception {
        return pdf(file, pages, 300);
    }

    /**
     * iText applies setPageSize at the next newPage, so the size is set before newPage; page 0
     * takes the size given to the Document.
     */
    static File pdf(File file, int pages, int firstWidth) throws Exception {
        file.getParentFile().mkdirs();
        Document document = new Document(new Rectangle(firstWidth, 400));
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            if (i > 0) {
                document.setPageSize(new Rectangle(firstWidth + 100 * i, 400));
                document.newPage();
            }
            document.add(new Paragraph("page " + i));
        }
        document.close();
        return file;
    }

    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Page widths of a PDF, in points. */
    static int[] widths(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            int[] widths = new int[document.getNumberOfPages()];
            int i = 0;
            // Rounded to whole points so that sizes such as 595 compare as ints.
            for (PDPage page : document.getPages()) widths[i++] = Math.round(page.getMediaBox().getWidth());
            return widths;
        }
    }

    static String text(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    static int[] size(File image) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes only the header, filling outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Starts the activity as the system would: with a parcelled copy of the intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        Parcel parcel = Parcel.obtain();
        // Parcelling mirrors how the system copies intents, so extras that cannot parcel fail here
        // as well.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The activity class comes from the intent's component, which must be explicit.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, copy).setup().get();
    }

    /** The screen the activity started last, launched. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 60 s, idling the main looper each round so posted results run, and
        // sleeping 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Types into the latest dialog's edit_name and confirms it. */
    static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        dialog.findViewById(R.id.sure).performClick();
        // Idle so the work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list's rows, then taps the given positions in order. */
    static void tap(Activity activity, int listId, int... positions) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int p : positions) {
            // Scroll first so the holder for p is bound; a position off screen has no holder.
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(p).itemView.performClick();
        }
    }

    /** Text of the latest toast (ToastUtils shows it in its own view). */

    /** Waits for the list's rows, then taps the rows showing the given file names in order. */
    static void tapNamed(Activity activity, int listId, String... names) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (String name : names) {
            View row = null;
            // Only laid-out children are searched, so the named row must be on screen; if several
            // rows match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (name.contentEquals(((TextView) child.findViewById(R.id.tv_name)).getText())) row = child;
            }
            assertNotNull(name, row);
            row.performClick();
        }
    }

    static void tapRight(Activity activity) {
        // ll_right_title is each screen's right-hand title action, used here as the step forward.
        activity.findViewById(R.id.ll_right_title).performClick();
    }

    List<WorkRecord> works(int count) throws InterruptedException {
        // Waits until at least count records exist, then returns all records, not only the new
        // ones.
        waitUntil(() -> WorksRepository.INSTANCE.getRecords(context).size() >= count);
        return WorksRepository.INSTANCE.getRecords(context);
    }
}
