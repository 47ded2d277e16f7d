package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// 项编辑绑定类
public final class ItemRedactBinding implements ViewBinding {
    /**
     * All five child fields are non-null once built, because bind throws before the constructor if
     * any lookup fails. The root must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView; // 根布局
    @NonNull
    public final CardView add; // 添加按钮的卡片视图
    @NonNull
    public final ImageView cancel; // 取消按钮的图像视图
    @NonNull
    public final ImageView image; // 项图像
    @NonNull
    public final RelativeLayout item; // 项布局
    @NonNull
    public final CardView tu; // 图像的卡片视图

    private ItemRedactBinding(@NonNull RelativeLayout rootView, @NonNull CardView add,
                              @NonNull ImageView cancel, @NonNull ImageView image,
                              @NonNull RelativeLayout item, @NonNull CardView tu) {
        this.rootView = rootView;
        this.add = add;
        this.cancel = cancel;
        this.image = image;
        this.item = item;
        this.tu = tu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充项编辑布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemRedactBinding 对象
     */
    @NonNull
    public static ItemRedactBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充项编辑布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemRedactBinding 对象
     */
    @NonNull
    public static ItemRedactBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局文件 item_redact 的视图
        View root = inflater.inflate(R.layout.item_redact, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_redact root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemRedactBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemRedactBinding 对象
     */
    @NonNull
    public static ItemRedactBinding bind(@NonNull View rootView) {
        // id is written before each lookup, so after a break it names the first view, in the order
        // written below, that was missing.
        int id; // 定义 ID 变量
        // Any miss breaks out to the throw below; the block only ends normally through its return.
        missingId: {
        // 查找添加卡片视图
        id = R.id.add; // 获取 ID
        CardView add = ViewBindings.findChildViewById(rootView, id);
        if (add == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找取消按钮图像视图
        id = R.id.cancel; // 获取 ID
        ImageView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找图像视图
        id = R.id.image; // 获取 ID
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找项布局
        id = R.id.item; // 获取 ID
        // item is looked up inside the root like the other views rather than taken from the root,
        // so the layout needs a separate RelativeLayout with this id below the root.
        RelativeLayout item = ViewBindings.findChildViewById(rootView, id);
        if (item == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找图像卡片视图
        id = R.id.tu; // 获取 ID
        CardView tu = ViewBindings.findChildViewById(rootView, id);
        if (tu == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 ItemRedactBinding 对象
        return new ItemRedactBinding((RelativeLayout) rootView, add, cancel, image, item, tu);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName supplies the package:type/name text of the missing id for the message.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
