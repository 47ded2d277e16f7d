/*
 * Binds the views of the layout_title layout: a RelativeLayout root holding a back icon, a main
 * title TextView and a right-hand group made of an icon, a text view and a LinearLayout container.
 * inflate creates the tree and hands it to bind. bind resolves each child by id in a fixed order
 * and either builds the binding or throws, naming the first id not found. The root itself also
 * fills the llTitle field.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// 布局标题绑定类
public final class LayoutTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView; // 根布局
    @NonNull
    public final ImageView ivBack; // 返回按钮图标
    @NonNull
    public final ImageView ivRightTitle; // 右侧标题图标
    @NonNull
    public final LinearLayout llRightTitle; // 右侧标题容器
    /**
     * Not looked up by id: bind stores the root view here, so llTitle and getRoot() return the
     * same object.
     */
    @NonNull
    public final RelativeLayout llTitle; // 标题容器
    @NonNull
    public final TextView tvRightTitle; // 右侧标题文本视图
    @NonNull
    public final TextView tvTitle; // 主标题文本视图

    private LayoutTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
                               @NonNull ImageView ivRightTitle, @NonNull LinearLayout llRightTitle,
                               @NonNull RelativeLayout llTitle, @NonNull TextView tvRightTitle,
                               @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivRightTitle = ivRightTitle;
        this.llRightTitle = llRightTitle;
        this.llTitle = llTitle;
        this.tvRightTitle = tvRightTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充布局标题布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 LayoutTitleBinding 对象
     */
    @NonNull
    public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the title bar is created detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充布局标题布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 LayoutTitleBinding 对象
     */
    @NonNull
    public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局文件 layout_title 的视图
        View root = inflater.inflate(R.layout.layout_title, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. The root was inflated
            // detached, so the view returned by inflate is the title layout itself, not parent.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 LayoutTitleBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 LayoutTitleBinding 对象
     */
    @NonNull
    public static LayoutTitleBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, which is the one reported if that lookup returns
        // null.
        int id; // 定义 ID 变量
        // Breaking out of this label skips the return and reaches the throw. Checks run in the
        // order iv_back, iv_right_title, ll_right_title, tv_right_title, tv_title, so if
        // ll_right_title and tv_title are both absent, only ll_right_title is named.
        missingId: {
        // 查找返回按钮图标
        id = R.id.iv_back; // 获取 ID
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找右侧标题图标
        id = R.id.iv_right_title; // 获取 ID
        ImageView ivRightTitle = ViewBindings.findChildViewById(rootView, id);
        if (ivRightTitle == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找右侧标题容器
        id = R.id.ll_right_title; // 获取 ID
        LinearLayout llRightTitle = ViewBindings.findChildViewById(rootView, id);
        if (llRightTitle == null) {
            break missingId; // 如果为空，则退出
        }
        // 标题容器即根布局
        RelativeLayout llTitle = (RelativeLayout) rootView;
        // 查找右侧标题文本视图
        id = R.id.tv_right_title; // 获取 ID
        // By this point rootView has already been cast to RelativeLayout for llTitle, so a root of
        // another type fails with ClassCastException before the two text views are looked up.
        TextView tvRightTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvRightTitle == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找主标题文本视图
        id = R.id.tv_title; // 获取 ID
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 LayoutTitleBinding 对象
        return new LayoutTitleBinding((RelativeLayout) rootView, ivBack, ivRightTitle,
                llRightTitle, llTitle, tvRightTitle, tvTitle);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name from getResourceName, for example
        // com.zalsara.pdf:id/tv_title.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
