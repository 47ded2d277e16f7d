package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// PDF图像项绑定类
public final class ItemPdfImageZBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout after image is found; another root type throws
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView; // 根布局
    @NonNull
    public final ImageView image; // PDF页面图片

    private ItemPdfImageZBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充PDF图像项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemPdfImageZBinding 对象
     */
    @NonNull
    public static ItemPdfImageZBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充PDF图像项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemPdfImageZBinding 对象
     */
    @NonNull
    public static ItemPdfImageZBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局文件 item_pdf_image_z 的视图
        View root = inflater.inflate(R.layout.item_pdf_image_z, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_pdf_image_z root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemPdfImageZBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemPdfImageZBinding 对象
     */
    @NonNull
    public static ItemPdfImageZBinding bind(@NonNull View rootView) {
        // 查找PDF页面图片
        int id = R.id.image; // 获取 ID
        // Only one view is looked up, so there is no labeled block; a miss throws directly below.
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            // The message names the missing id as package:type/name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId); // 抛出空指针异常
        }

        // 返回新的 ItemPdfImageZBinding 对象
        return new ItemPdfImageZBinding((RelativeLayout) rootView, image);
    }
}
