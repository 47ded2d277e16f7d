/*
 * Shows image paths loaded with Glide, and tapping a row toggles it as picked, up to 100 picks.
 * Selection state is kept by position in strings, where "1" means picked and "0" means not. num
 * counts the picks. imageViewList holds each position's check view so that setCancel can unpick a
 * row from outside the adapter. Each toggle is reported through setShowClick, which must be set
 * before the first tap.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapterS extends RecyclerView.Adapter<MyViewHolder> {
    List<String> data;
    List<String> strings = new ArrayList<>();
    List<ImageView> imageViewList = new ArrayList<>();
    Context mContext;
    setShowClick click;
    /**
     * Count of positions marked "1" in strings. The click handler stops it from going past 100.
     */
    int num = 0;

    public ImageAdapterS(Context context, List<String> data) {
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused for a different
        // position. The position-keyed lists rely on this.
        return position;
    }

    /**
     * Unpicks a row without calling cancelClick. The position must already be bound and currently
     * picked, so that num stays equal to the number of "1" entries.
     */
    public void setCancel(int position) {
        strings.set(position, "0");
        num--;
        imageViewList.get(position).setBackgroundResource(R.mipmap.quan);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String s = data.get(position);
        // The lists grow to cover each bound position, and the check-mark view at that position
        // is replaced on each bind. Lookups by position depend on these lists matching adapter
        // positions.
        while (strings.size() <= position) {
            strings.add("0");
            imageViewList.add(null);
        }
        imageViewList.set(position, holder.xuan);
        Glide.with(holder.image).load(s).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // At 100 picks only unpicking is allowed, and a new pick is refused with a toast.
            if (num == 100 && strings.get(position).equals("0")) {
                ToastUtils.showShort("已达到选择上限");
                return;
            }
            if (strings.get(position).equals("0")) {
                num++;
                holder.xuan.setBackgroundResource(R.mipmap.xuanz);
                strings.set(position, "1");
                // The position is the one captured when the row was bound.
                click.xuanClick(s, position);
            } else {
                num--;
                holder.xuan.setBackgroundResource(R.mipmap.quan);
                strings.set(position, "0");
                click.cancelClick(s);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface setShowClick {
        void xuanClick(String info, int position);

        void cancelClick(String info);
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }


}
