package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// 图片项绑定类
public final class ItemImageZBinding implements ViewBinding {
    private final RelativeLayout rootView; // 根布局
    public final ImageView image; // 图片视图

    /**
     * Only bind calls this, and only after image was found.
     */
    private ItemImageZBinding(RelativeLayout rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充图片项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemImageZBinding 对象
     */
    public static ItemImageZBinding inflate(LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充图片项布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent 父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemImageZBinding 对象
     */
    public static ItemImageZBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // 获取布局文件 item_image_z 的视图
        View root = inflater.inflate(R.layout.item_image_z, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_image_z root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemImageZBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemImageZBinding 对象
     */
    public static ItemImageZBinding bind(View rootView) {
        // 查找图片视图
        int id = R.id.image; // 获取 ID
        // With a single view there is no labeled block; a miss throws straight from the check
        // below.
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            // The message names the id as package:type/name. A root other than RelativeLayout
            // fails the cast on return instead.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId); // 抛出空指针异常
        }

        // 返回新的 ItemImageZBinding 对象
        return new ItemImageZBinding((RelativeLayout) rootView, image);
    }
}
