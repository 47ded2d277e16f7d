/*
 * Keeps two process-wide objects for the video editor: an IEditor built once in a static
 * initializer from the application context, and an IMediaSelector that VideoEditorEntry installs
 * and mediaSelector() hands out.
 */
package com.valtaza.ve;

import com.blankj.utilcode.util.Utils;
import com.valtaza.ve.core.IEditor;
import com.valtaza.ve.core.epeditor.EpEditorImpl;

import stark.common.basic.media.IMediaSelector;

public class EditorHolder {
    private static final String TAG = "EditorHolder";

    private static IEditor mEditor;

    static {
        // default
        mEditor = new EpEditorImpl(Utils.getApp());
    }

    public static IEditor editor() {
        return mEditor;
    }

    private static IMediaSelector sMediaSelector;

    /**
     * Package-private, so outside callers go through VideoEditorEntry; a later call replaces the
     * earlier selector.
     */
    static void initMediaSelector(IMediaSelector selector) {
        sMediaSelector = selector;
    }

    public static IMediaSelector mediaSelector() {
        // Throws until a selector has been set.
        if (sMediaSelector == null) {
            throw new RuntimeException("You have to call VideoEditorEntry.initMediaSelector" +
                    "(IMediaSelector selector) method first.");
        }
        return sMediaSelector;
    }

}
