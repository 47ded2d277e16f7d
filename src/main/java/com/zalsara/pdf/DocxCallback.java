/*
 * Declares one callback method that receives a File from its caller.
 */
package com.zalsara.pdf;

import java.io.File;

public interface DocxCallback {
    void onDataLoaded(File file);
}
