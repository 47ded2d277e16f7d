// Stand-in for com.github.getActivity:TitleBar (not served): a bar built in code with a left icon
// view, a centred title and a right text that is hidden while empty; taps go to the listener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes reach only FrameLayout: unlike the library, which reads its title, icons and
        // texts from XML attributes, this stub shows nothing until the setters are called.
        super(context, attrs, defStyleAttr);
        int height = dp(48);
        int pad = dp(12);
        mLeftView = new ImageView(context);
        mLeftView.setPadding(pad, pad, pad, pad);
        addView(mLeftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightView = new TextView(context);
        mRightView.setTextColor(Color.BLACK);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(pad, 0, pad, 0);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
        setMinimumHeight(height);
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(v);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(v);
        });
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        mRightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        mLeftView.setImageResource(id);
        return this;
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setImageDrawable(drawable);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public View getLeftView() {
        return mLeftView;
    }
}
