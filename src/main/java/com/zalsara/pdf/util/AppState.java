/*
 * Process-wide static state shared across screens; FileDialog reads and clears isVi.
 */
package com.zalsara.pdf.util;

import com.zalsara.pdf.pdf.PDFFileInfo;

public final class AppState {
    private AppState() { } // 私有化构造器，禁止实例化

    public static boolean isVi = true;

    public static PDFFileInfo info = null;
}
