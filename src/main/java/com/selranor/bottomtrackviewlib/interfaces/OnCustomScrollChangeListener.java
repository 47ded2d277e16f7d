/*
 * Scroll reports split by direction, each carrying the new and the previous scrollX.
 */
package com.selranor.bottomtrackviewlib.interfaces;

public interface OnCustomScrollChangeListener {
    void onLeftScroll(int scrollX, int oldScrollX);

    void onRightScroll(int scrollX, int oldScrollX);
}
