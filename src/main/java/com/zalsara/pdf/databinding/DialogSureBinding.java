package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// 对话框确认绑定类
public final class DialogSureBinding implements ViewBinding {
    /**
     * These fields carry no nullness annotations, but bind throws before the constructor if any
     * view is missing, so none is null.
     */
    private final LinearLayout rootView; // 根布局
    public final TextView cancel; // 取消文本视图
    public final TextView message; // 消息文本视图
    public final TextView sure; // 确定文本视图
    public final TextView title; // 标题文本视图

    private DialogSureBinding(LinearLayout rootView, TextView cancel,
                              TextView message, TextView sure, TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.message = message;
        this.sure = sure;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充对话框确认布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 DialogSureBinding 对象
     */
    public static DialogSureBinding inflate(LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充对话框确认布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent 父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 DialogSureBinding 对象
     */
    public static DialogSureBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // 获取布局文件 dialog_sure 的视图
        View root = inflater.inflate(R.layout.dialog_sure, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation itself never
            // attaches, so it returns the dialog_sure root that bind expects.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 DialogSureBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 DialogSureBinding 对象
     */
    public static DialogSureBinding bind(View rootView) {
        // id is set before each lookup; after a break it names the first of cancel, message, sure
        // and title that was missing.
        int id; // 定义 ID 变量
        missingId: {
        // 查找取消文本视图
        id = R.id.cancel; // 获取 ID
        TextView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找消息文本视图
        id = R.id.message; // 获取 ID
        TextView message = ViewBindings.findChildViewById(rootView, id);
        if (message == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找确定文本视图
        id = R.id.sure; // 获取 ID
        TextView sure = ViewBindings.findChildViewById(rootView, id);
        if (sure == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找标题文本视图
        id = R.id.title; // 获取 ID
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 DialogSureBinding 对象
        return new DialogSureBinding((LinearLayout) rootView, cancel, message, sure, title);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // The message uses the id's package:type/name text. A root that is not a LinearLayout
        // fails the cast in the return above instead.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
