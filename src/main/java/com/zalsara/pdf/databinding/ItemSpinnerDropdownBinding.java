package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalsara.pdf.R;

// 项下拉菜单绑定类
public final class ItemSpinnerDropdownBinding implements ViewBinding {
    /**
     * The layout's root is itself the item text view: rootView and tvSpinnerItem are the same
     * TextView.
     */
    @NonNull
    private final TextView rootView; // 根视图（文本视图）

    public final TextView tvSpinnerItem; // 文本视图项

    private ItemSpinnerDropdownBinding(@NonNull TextView rootView, @NonNull TextView tvSpinnerItem) {
        this.rootView = rootView;
        this.tvSpinnerItem = tvSpinnerItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView; // 返回根视图
    }

    /**
     * 使用布局填充器填充项下拉菜单布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @return 返回一个新的 ItemSpinnerDropdownBinding 对象
     */
    @NonNull
    public static ItemSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it unattached; the caller adds it where
        // needed.
        return inflate(inflater, null, false);
    }

    /**
     * 使用布局填充器填充项下拉菜单布局。
     *
     * @param inflater LayoutInflater 用于填充布局
     * @param parent   父视图，可以为 null
     * @param attachToParent 是否将新视图添加到父布局中
     * @return 返回一个新的 ItemSpinnerDropdownBinding 对象
     */
    @NonNull
    public static ItemSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // 获取布局文件 item_spinner_dropdown 的视图
        View root = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);
        // 如果需要，将新视图添加到父布局中
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. Inflation never attaches,
            // so it returns the item_spinner_dropdown root for bind.
            parent.addView(root);
        }
        return bind(root); // 绑定视图
    }

    /**
     * 将布局视图绑定到 ItemSpinnerDropdownBinding 实例。
     *
     * @param rootView 根视图
     * @return 返回一个新的 ItemSpinnerDropdownBinding 对象
     */
    @NonNull
    public static ItemSpinnerDropdownBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null at run time, so this check throws with the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView"); // 抛出空指针，如果根视图为空
        }

        // There is no child lookup: the root must be a TextView, otherwise this cast throws
        // ClassCastException.
        TextView tvSpinnerItem = (TextView) rootView;
        return new ItemSpinnerDropdownBinding(tvSpinnerItem, tvSpinnerItem);
    }
}
