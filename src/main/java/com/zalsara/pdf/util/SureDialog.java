/*
 * Centered confirmation dialog that shows a title and a message. Its cancel button dismisses the
 * dialog. Its confirm button only calls the listener set through setClick. The longer constructor
 * can also replace the confirm button's label and background.
 */
package com.zalsara.pdf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsara.pdf.R;

public class SureDialog extends Dialog {

    public SureDialog(@NonNull Context context, String title, String message) {
        super(context, R.style.BottomDialogSet);
        this.context = context;
        this.title = title;
        this.message = message;
        // The short constructor leaves sureText null and sureBackground 0. initView treats these
        // values as "keep the label and background from the layout".
        this.sureBackground = 0;
    }

    /**
     * A null or empty sureText, or a sureBackground of 0, keeps the matching default from the
     * layout.
     */
    public SureDialog(@NonNull Context context, String title, String message, String sureText, int sureBackground) {
        super(context, R.style.BottomDialogSet);
        this.context = context;
        this.title = title;
        this.message = message;
        this.sureText = sureText;
        this.sureBackground = sureBackground;
    }

    Context context;
    String title;
    String message;
    String sureText;
    int sureBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sure);
        setCanceledOnTouchOutside(false);

        initView();

    }

    private void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        TextView cancel = findViewById(R.id.cancel);
        TextView sure = findViewById(R.id.sure);

        // These local views have the same names as the title and message fields, so the field
        // values are read through this.
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        title.setText(this.title);
        message.setText(this.message);

        cancel.setOnClickListener(v -> dismiss());
        // Confirm does not dismiss the dialog, so the listener must close it if it should go away.
        // The listener must be set through setClick before confirm is tapped.
        sure.setOnClickListener(view -> click.showClick());
        if (!TextUtils.isEmpty(sureText))
            sure.setText(sureText);
        if (sureBackground != 0)
            sure.setBackgroundResource(sureBackground);

    }

    /**
     * The listener for the confirm button. It takes no arguments and is set through setClick.
     */
    setShowClick click;

    public void setClick(setShowClick click) {
        this.click = click;
    }

    public interface setShowClick {
        void showClick();
    }

}
