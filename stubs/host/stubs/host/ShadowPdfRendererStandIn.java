package stubs.host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for android.graphics.pdf.PdfRenderer under Robolectric (its native side is missing on
 * the host): the document is read with PDFBox. openPage past the last page throws, as on a device.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRendererStandIn {
    @RealObject
    PdfRenderer real;
    PDDocument document;
    ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        try {
            document = PDDocument.load(new FileInputStream(input.getFileDescriptor()).readAllBytes());
        } catch (IOException e) {
            throw new IOException("not a PDF", e);
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Unlike PdfRenderer, opening while another page is still open or after close is not
        // refused; the platform throws IllegalStateException for both.
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            document.close();
            input.close();
        } catch (IOException ignored) {
        }
    }
}
