/*
 * Centered dialog that asks for a file name under the given title. On confirm it passes the
 * entered text to the listener set through setClick. Cancel dismisses the dialog. Confirm leaves
 * it open, so the listener decides whether to close it, for example after checking the name.
 */
package com.zalsara.pdf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.R;

public class RenameDialog extends Dialog {

    public RenameDialog(@NonNull Context context, String title) {
        super(context, R.style.BottomDialogSet);
        this.context = context;
        this.title = title;
    }

    Context context;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rename);
        setCanceledOnTouchOutside(false);

        initView();

    }

    /**
     * An empty field shows a short toast and does not call the listener. Any other text is passed
     * exactly as typed, without trimming, so a name made only of spaces still reaches the
     * listener. The listener must be set through setClick before confirm is tapped.
     */
    private void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        EditText edit_name = findViewById(R.id.edit_name);
        TextView cancel = findViewById(R.id.cancel);
        TextView sure = findViewById(R.id.sure);

        TextView title1 = findViewById(R.id.title);
        title1.setText(title);

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(view -> {
            String name = edit_name.getText().toString();
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入文件名");
            } else {
                click.showClick(name);
            }
        });

    }

    /**
     * The listener for the confirm button. It receives the raw field text and is set through
     * setClick.
     */
    setShowClick click;

    public void setClick(setShowClick click) {
        this.click = click;
    }

    public interface setShowClick {
        void showClick(String name);
    }

}
