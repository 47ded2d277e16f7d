package VideoHandle;

/** Stand-in for EpMedia's OnEditorListener (see EpEditor). Called on the main looper. */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
