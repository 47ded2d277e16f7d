/*
 * Binds the views of the dialog_sort layout: a LinearLayout root holding cancel and sure TextViews
 * plus five LinearLayout rows (date, name, shang, size, xia), each paired with an ImageView. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each required child by
 * id and either hands all of them to the private constructor or throws, naming the first id it
 * could not find. Callers then read the public final fields, which are never reassigned after
 * construction.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

// 对话框排序绑定类
public final class DialogSortBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot; it is the same view object that was passed
     * to bind.
     */
    @NonNull
    private final LinearLayout rootView; // 根布局
    @NonNull
    public final TextView cancel; // 取消文本视图
    @NonNull
    public final LinearLayout date; // 日期布局
    @NonNull
    public final ImageView imageDate; // 日期图像视图
    @NonNull
    public final ImageView imageName; // 名称图像视图
    @NonNull
    public final ImageView imageShang; // 上图像视图
    @NonNull
    public final ImageView imageSize; // 大小图像视图
    @NonNull
    public final ImageView imageXia; // 下图像视图
    @NonNull
    public final LinearLayout name; // 名称布局
    @NonNull
    public final LinearLayout shang; // 上布局
    @NonNull
    public final LinearLayout size; // 大小布局
    @NonNull
    public final TextView sure; // 确定文本视图
    @NonNull
    public final LinearLayout xia; // 下布局

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each field is non-null
     * for the life of the instance.
     */
    private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
                             @NonNull LinearLayout date, @NonNull ImageView imageDate,
                             @NonNull ImageView imageName, @NonNull ImageView imageShang,
                             @NonNull ImageView imageSize, @NonNull ImageView imageXia,
                             @NonNull LinearLayout name, @NonNull LinearLayout shang,
                             @NonNull LinearLayout size, @NonNull TextView sure,
                             @NonNull LinearLayout xia) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.date = date;
        this.imageDate = imageDate;
        this.imageName = imageName;
        this.imageShang = imageShang;
        this.imageSize = imageSize;
        this.imageXia = imageXia;
        this.name = name;
        this.shang = shang;
        this.size = size;
        this.sure = sure;
        this.xia = xia;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view given to bind, cast to LinearLayout there.
        return rootView; // 返回根布局
    }

    /**
     * 使用布局填充器填充对话框排序布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 DialogSortBinding 对象
     */
    @NonNull
    public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is created detached and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充对话框排序布局。
     *
     * @param inflater Layout Inflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 DialogSortBinding 对象
     */
    @NonNull
    public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局文件 dialog_sort 的视图
        View root = inflater.inflate(R.layout.dialog_sort, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // The root was inflated with attachToParent false, so inflate returned the layout's
            // own root rather than parent, and it is added here by hand; passing true therefore
            // requires a non-null parent.
            parent.addView(root);
        }
        // bind runs after the root has been added, so a missing child still throws while the root
        // stays attached to parent.
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 DialogSortBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 DialogSortBinding 对象
     */
    @NonNull
    public static DialogSortBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when a lookup fails it still holds that view's id for
        // the error message below.
        int id; // 定义 ID 变量
        // Each break leaves this labelled block, skips the return and falls through to the throw.
        // The checks run in a fixed order, so only the first missing id is reported: if both date
        // and sure are absent, the message names date.
        missingId: {
        // 查找取消文本视图
        id = R.id.cancel; // 获取 ID
        // findChildViewById returns null rather than throwing when no child carries the id, which
        // is what the null checks rely on.
        TextView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找日期布局
        id = R.id.date; // 获取 ID
        LinearLayout date = ViewBindings.findChildViewById(rootView, id);
        if (date == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找日期图像视图
        id = R.id.image_date; // 获取 ID
        ImageView imageDate = ViewBindings.findChildViewById(rootView, id);
        if (imageDate == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找名称图像视图
        id = R.id.image_name; // 获取 ID
        ImageView imageName = ViewBindings.findChildViewById(rootView, id);
        if (imageName == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找上图像视图
        id = R.id.image_shang; // 获取 ID
        ImageView imageShang = ViewBindings.findChildViewById(rootView, id);
        if (imageShang == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找大小图像视图
        id = R.id.image_size; // 获取 ID
        ImageView imageSize = ViewBindings.findChildViewById(rootView, id);
        if (imageSize == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找下图像视图
        id = R.id.image_xia; // 获取 ID
        ImageView imageXia = ViewBindings.findChildViewById(rootView, id);
        if (imageXia == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找名称布局
        id = R.id.name; // 获取 ID
        LinearLayout name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找上布局
        id = R.id.shang; // 获取 ID
        LinearLayout shang = ViewBindings.findChildViewById(rootView, id);
        if (shang == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找大小布局
        id = R.id.size; // 获取 ID
        LinearLayout size = ViewBindings.findChildViewById(rootView, id);
        if (size == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找确定文本视图
        id = R.id.sure; // 获取 ID
        TextView sure = ViewBindings.findChildViewById(rootView, id);
        if (sure == null) {
            break missingId; // 如果为空，则退出
        }
        // 查找下布局
        id = R.id.xia; // 获取 ID
        // After this last check the root is cast to LinearLayout in the return; a root of any
        // other type fails with ClassCastException, not the NullPointerException below.
        LinearLayout xia = ViewBindings.findChildViewById(rootView, id);
        if (xia == null) {
            break missingId; // 如果为空，则退出
        }

        // 返回新的 DialogSortBinding 对象
        return new DialogSortBinding((LinearLayout) rootView, cancel, date, imageDate, imageName,
                imageShang, imageSize, imageXia, name, shang, size, sure, xia);
        }

        // 如果某个视图没有找到，抛出空指针异常
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id into its full name, for example
        // com.zalsara.pdf:id/cancel, so the message shows which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
