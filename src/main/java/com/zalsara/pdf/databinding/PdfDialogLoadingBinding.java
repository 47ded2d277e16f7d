package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// PDF加载对话框绑定类
public final class PdfDialogLoadingBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout only after loading is found; another root type throws
     * ClassCastException.
     */
    private final LinearLayout rootView; // 根布局

    public final ImageView loading; // 加载动画的图像视图

    private PdfDialogLoadingBinding(LinearLayout rootView, ImageView loading) {
        this.rootView = rootView;
        this.loading = loading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充PDF加载对话框布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 PdfDialogLoadingBinding 对象
     */
    public static PdfDialogLoadingBinding inflate(LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充PDF加载对话框布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 PdfDialogLoadingBinding 对象
     */
    public static PdfDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // 获取布局文件 pdf_dialog_loading 的视图
        View root = inflater.inflate(R.layout.pdf_dialog_loading, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the pdf_dialog_loading root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 PdfDialogLoadingBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 PdfDialogLoadingBinding 对象
     */
    public static PdfDialogLoadingBinding bind(View rootView) {
        // Only one view is looked up, so there is no labeled block; a miss throws directly below.
        int id; // 定义 ID 变量
        // 查找加载动画的图像视图
        id = R.id.loading; // 获取 ID
        ImageView loading = ViewBindings.findChildViewById(rootView, id);
        if (loading == null) {
            // The message names the missing id as package:type/name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId); // 抛出空指针异常
        }

        // 返回新的 PdfDialogLoadingBinding 对象
        return new PdfDialogLoadingBinding((LinearLayout) rootView, loading);
    }
}
