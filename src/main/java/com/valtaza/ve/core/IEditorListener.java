/*
 * Receives an edit's outcome: output path, error message or percent progress.
 */
package com.valtaza.ve.core;

public interface IEditorListener {

    void onSuccess(String outFilePath);

    void onFailure(String errMsg);

    void onProgress(int percent);
}
