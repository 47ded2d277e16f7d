/*
 * Shows a centered dialog with a loading image that Glide loads from a mipmap resource, and
 * ignores taps outside it. A rotate animation is prepared when the dialog is created, and stop
 * clears any animation on the image.
 */
package com.zalsara.pdf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * Assigned in initView, so it is null until the dialog has been created for the first time.
     */
    ImageView loading;
    Animation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdf_dialog_loading);
        setCanceledOnTouchOutside(false);

        initView();

    }

    /**
     * findViewById only works after setContentView in onCreate, so this must run after it. The
     * rotate animation is given a linear interpolator so that any rotation runs at a constant
     * speed.
     */
    private void initView() {
        loading = findViewById(R.id.loading);

        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);

        Glide.with(getContext()).load(R.mipmap.loading).into(loading);

    }

    /**
     * Before onCreate has run, the image view is still null and this does nothing; afterwards it
     * clears any animation attached to the image.
     */
    public void stop() {
        if (loading != null)
            loading.clearAnimation();
    }
}
