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

// 图片项绑定类
public final class ItemImageBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout only after both child lookups succeed; any other root
     * type throws ClassCastException there.
     */
    @NonNull
    private final RelativeLayout rootView; // 根布局
    @NonNull
    public final ImageView image; // 图片视图
    @NonNull
    public final ImageView xuan; // 选择标记视图

    private ItemImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
                             @NonNull ImageView xuan) {
        this.rootView = rootView;
        this.image = image;
        this.xuan = xuan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充图片项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemImageBinding 对象
     */
    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充图片项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemImageBinding 对象
     */
    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // 获取布局文件 item_image 的视图
        View root = inflater.inflate(R.layout.item_image, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_image root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemImageBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemImageBinding 对象
     */
    @NonNull
    public static ItemImageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up. image is checked before xuan, so if both are absent
        // only image is reported.
        int id; // 定义 ID 变量
        missingId: {
        // 查找图片视图
        id = R.id.image; // 获取 ID
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找选择标记视图
        id = R.id.xuan; // 获取 ID
        ImageView xuan = ViewBindings.findChildViewById(rootView, id);
        if (xuan == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 ItemImageBinding 对象
        return new ItemImageBinding((RelativeLayout) rootView, image, xuan);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName supplies the package:type/name text of the missing id for the message.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
