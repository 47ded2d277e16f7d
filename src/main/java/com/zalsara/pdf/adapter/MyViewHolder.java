/*
 * Holder for the item_image rows that ImageAdapterS uses. It looks up the check-mark view xuan and
 * the picture view image once, when the holder is created.
 */
package com.zalsara.pdf.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsara.pdf.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView xuan, image;

    public MyViewHolder(@NonNull View itemView) {
        super(itemView);
        xuan = itemView.findViewById(R.id.xuan);
        image = itemView.findViewById(R.id.image);

    }
}
