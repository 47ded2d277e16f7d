package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for PdfRenderer.Page (see ShadowPdfRendererStandIn): sizes in points with the page
 * rotation applied, and render() draws the page with PDFBox over the bitmap's pixels.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfPageStandIn {
    ShadowPdfRendererStandIn renderer;
    int index;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
        this.renderer = Shadow.extract(owner);
        this.index = index;
    }

    private PDPage page() {
        return renderer.document.getPage(index);
    }

    private boolean turned() {
        return page().getRotation() % 180 != 0;
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        PDRectangle box = page().getCropBox();
        return Math.round(turned() ? box.getHeight() : box.getWidth());
    }

    @Implementation
    protected int getHeight() {
        PDRectangle box = page().getCropBox();
        return Math.round(turned() ? box.getWidth() : box.getHeight());
    }

    /** A null matrix stretches the page to the clip (or to the whole bitmap). */
    @Implementation
    protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        // renderMode is ignored and the bitmap's config is not checked, where the platform throws
        // for an unknown mode or a non-ARGB_8888 bitmap.
        Rect area = clip != null ? clip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
        int w = area.width(), h = area.height();
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, area.left, area.top, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        // PDFBox clears its area to the background first: draw on a transparent layer, then lay
        // that over the bitmap's pixels, as the device renderer does.
        BufferedImage layer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        g.setBackground(new java.awt.Color(0, 0, 0, 0));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float sx = (float) w / getWidth(), sy = (float) h / getHeight();
        if (transform != null) {
            float[] v = new float[9];
            transform.getValues(v);
            g.translate(-area.left, -area.top);
            // Only the affine entries are used; the platform throws for a matrix that is not
            // affine.
            g.transform(new AffineTransform(v[0], v[3], v[1], v[4], v[2], v[5]));
            sx = sy = 1f;
        }
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, g, sx, sy);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            g.dispose();
        }
        Graphics2D over = image.createGraphics();
        over.drawImage(layer, 0, 0, null);
        over.dispose();
        image.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, area.left, area.top, w, h);
    }

    /**
     * Empty here; a real Page.close releases the page, and later calls on it throw
     * IllegalStateException.
     */
    @Implementation
    protected void close() {
    }
}
