// Stand-in for com.github.barteksc:android-pdf-viewer's PDFView, whose pdfium is Android-native
// and which no registry serves: the calls the app makes, showing the pages through
// android.graphics.pdf.PdfRenderer, fitted to the width and stacked vertically.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class PDFView extends RelativeLayout {
    private final ScrollView scroll;
    private final LinearLayout pages;
    private OnPageChangeListener listener;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroll.setOnScrollChangeListener((v, x, y, ox, oy) -> {
            int top = 0;
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).getTop() <= y) top = i;
            }
            if (top != currentPage) {
                currentPage = top;
                fire();
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** 0-based, clamped to the pages; fires the listener. */
    public void jumpTo(int page) {
        if (getPageCount() == 0) return;
        int target = Math.max(0, Math.min(page, getPageCount() - 1));
        scroll.scrollTo(0, pages.getChildAt(target).getTop());
        currentPage = target;
        fire();
    }

    private void fire() {
        if (listener != null) listener.onPageChanged(currentPage, getPageCount());
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Ignored in this stub; in the library, true makes pdfium also render the pages'
         * annotations.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * Ignored in this stub, so pages always stack vertically; in the library, true lays the
         * pages out side by side for horizontal swiping.
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            onPageChange = l;
            return this;
        }

        /** An unreadable file leaves the view blank, with no callback. */
        public void load() {
            pages.removeAllViews();
            listener = null;
            currentPage = 0;
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            // Every page is rendered to a full-width bitmap at once on the calling thread, unlike
            // the library, which decodes in the background and draws pages as they come into view.
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / page.getWidth());
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setImageBitmap(bitmap);
                        view.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = gap;
                        pages.addView(view, lp);
                    }
                }
            } catch (Exception e) {
                pages.removeAllViews();
                return;
            }
            listener = onPageChange;
            jumpTo(defaultPage);
        }
    }
}
