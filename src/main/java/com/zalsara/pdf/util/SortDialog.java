/*
 * Bottom sheet for picking a sort field and a sort direction. It opens with the two codes passed
 * in and highlights the current choice in each group. Tapping an option updates the stored code
 * and the highlight. On confirm it passes the pair to the listener and then dismisses. Cancel and
 * taps outside the sheet close it without calling the listener.
 */
package com.zalsara.pdf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalsara.pdf.R;

public class SortDialog extends Dialog {

    public SortDialog(@NonNull Context context, int typeS, int typeX) {
        super(context, R.style.BottomDialog2);
        this.context = context;
        this.typeS = typeS;
        this.typeX = typeX;
    }

    Context context;
    int typeS;//0 不排 1 名 2 大小 3日期
    int typeX;//0不排 1上 2下

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sort);
        setCanceledOnTouchOutside(true);

        initView();

    }

    private void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The width is the full screen width (a factor of 1), and the window sits at the bottom of
        // the screen.
        windowParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 1d);
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        ImageView image_name = findViewById(R.id.image_name);
        ImageView image_size = findViewById(R.id.image_size);
        ImageView image_date = findViewById(R.id.image_date);

        ImageView image_shang = findViewById(R.id.image_shang);
        ImageView image_xia = findViewById(R.id.image_xia);
        // Sets the starting highlight. The chosen field gets the paixuan image as its background,
        // and the other fields get the plain rounded drawable. A typeS of 0 clears all three. A
        // value outside 0 to 3 leaves the backgrounds the layout already has.
        switch (typeS) {
            case 0:
                image_name.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_size.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_date.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
            case 1:
                image_name.setBackgroundResource(R.mipmap.paixuan);
                image_size.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_date.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
            case 2:
                image_name.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_size.setBackgroundResource(R.mipmap.paixuan);
                image_date.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
            case 3:
                image_name.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_size.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_date.setBackgroundResource(R.mipmap.paixuan);
                break;
        }
        // Uses the same scheme for the direction. A value of 0 clears both options, 1 highlights
        // the first option and 2 highlights the second.
        switch (typeX) {
            case 0:
                image_shang.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_xia.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
            case 1:
                image_shang.setBackgroundResource(R.mipmap.paixuan);
                image_xia.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
            case 2:
                image_xia.setBackgroundResource(R.mipmap.paixuan);
                image_shang.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                break;
        }
        // Each field option resets all three backgrounds, so only one stays highlighted, and then
        // stores its own code. Taps can only set 1 to 3 for the field and 1 or 2 for the
        // direction. A starting value of 0 survives only in a group the user never taps.
        findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                image_name.setBackgroundResource(R.mipmap.paixuan);
                image_size.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_date.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                typeS = 1;
            }
        });
        findViewById(R.id.size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_name.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_size.setBackgroundResource(R.mipmap.paixuan);
                image_date.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                typeS = 2;
            }
        });
        findViewById(R.id.date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_name.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_size.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                image_date.setBackgroundResource(R.mipmap.paixuan);
                typeS = 3;
            }
        });
        // The direction options work the same way. Each highlights itself, clears the other and
        // stores 1 or 2 in typeX.
        findViewById(R.id.shang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_shang.setBackgroundResource(R.mipmap.paixuan);
                image_xia.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                typeX = 1;
            }
        });
        findViewById(R.id.xia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_xia.setBackgroundResource(R.mipmap.paixuan);
                image_shang.setBackgroundResource(R.drawable.yuan_4_f8f8f8);
                typeX = 2;
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reports the codes as they are at this moment and then closes the sheet. For example, a
        // sheet opened with (2, 1) where the user taps date and then confirm calls showClick(3,
        // 1). The listener must be set through setClick before this tap.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.showClick(typeS, typeX);
                dismiss();
            }
        });

    }

    /**
     * Receives the field code first and the direction code second, using the same codes as typeS
     * and typeX.
     */
    setShowClick click;

    public void setClick(setShowClick click) {
        this.click = click;
    }

    public interface setShowClick {
        void showClick(int type, int type2);
    }

}
