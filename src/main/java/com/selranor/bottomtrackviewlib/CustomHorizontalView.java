package com.selranor.bottomtrackviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scroll parent of the join strip, which scrolls it while a dragged item nears an edge.
 */
public class CustomHorizontalView extends HorizontalScrollView {

    public CustomHorizontalView(Context context) {
        super(context);
    }

    public CustomHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
