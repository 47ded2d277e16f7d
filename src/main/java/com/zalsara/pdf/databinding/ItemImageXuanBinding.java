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

// 图片选择项绑定类
public final class ItemImageXuanBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout only after both lookups succeed; another root type
     * throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView; // 根布局
    @NonNull
    public final ImageView cancel; // 取消选择的图片视图
    @NonNull
    public final ImageView image; // 图片视图

    private ItemImageXuanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
                                 @NonNull ImageView image) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.image = image;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充图片选择项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemImageXuanBinding 对象
     */
    @NonNull
    public static ItemImageXuanBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充图片选择项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemImageXuanBinding 对象
     */
    @NonNull
    public static ItemImageXuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // 获取布局文件 item_image_xuan 的视图
        View root = inflater.inflate(R.layout.item_image_xuan, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_image_xuan root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemImageXuanBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemImageXuanBinding 对象
     */
    @NonNull
    public static ItemImageXuanBinding bind(@NonNull View rootView) {
        // id holds the view being looked up. cancel is checked before image, so with both absent
        // only cancel is reported.
        int id; // 定义 ID 变量
        missingId: {
        // 查找取消选择的图片视图
        id = R.id.cancel; // 获取 ID
        // The view with this id must be an ImageView in this layout; the generic lookup is cast at
        // this assignment, so another type throws ClassCastException.
        ImageView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找图片视图
        id = R.id.image; // 获取 ID
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 ItemImageXuanBinding 对象
        return new ItemImageXuanBinding((RelativeLayout) rootView, cancel, image);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName supplies the package:type/name text of the missing id for the message.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
