/*
 * Base for the tool panels. newInstance stores the video path in the arguments, and onViewCreated
 * reads it back before handing on to the base class. When the layout has a videoView, a tap on its
 * parent toggles play and pause, with ivPlay shown while stopped or finished. Playback pauses with
 * the fragment and is released with its view.
 */
package com.valtaza.ve.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valtaza.ve.R;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * An editor's operation panel. It takes the video as argument "path" and, when its layout holds
 * the preview include (layout_ve_preview), shows that video there: a tap plays or pauses.
 */
public abstract class BaseOperationFragment<DB extends ViewDataBinding> extends BaseNoModelFragment<DB> {

    protected String mPath;

    private VideoView mVideoView;

    public static <F extends BaseOperationFragment<?>> F newInstance(F fragment, String path) {
        Bundle args = new Bundle();
        args.putString(VeConst.KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments leave mPath null, which skips the preview set-up below.
        mPath = getArguments() == null ? null : getArguments().getString(VeConst.KEY_PATH);
        mVideoView = view.findViewById(R.id.videoView);
        ImageView ivPlay = view.findViewById(R.id.ivPlay);
        // Layouts without the preview include give a null videoView, so the player is left out.
        if (mVideoView != null && mPath != null) {
            mVideoView.setVideoPath(mPath);
            mVideoView.setOnCompletionListener(mp -> ivPlay.setVisibility(View.VISIBLE));
            ((View) mVideoView.getParent()).setOnClickListener(v -> {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    ivPlay.setVisibility(View.GONE);
                }
            });
        }
        // Called last, so the video is already configured when the base class's onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the layout has no preview or the view was already destroyed.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // Clearing the field makes a later onPause a no-op until a new view sets it again.
            mVideoView = null;
        }
        super.onDestroyView();
    }
}
