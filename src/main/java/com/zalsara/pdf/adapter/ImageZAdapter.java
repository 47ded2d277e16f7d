/*
 * Shows image paths, one Glide-loaded image per row, with no click handling.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

import java.util.List;

public class ImageZAdapter extends PdfBaseQuickAdapter<String> {
    Context mContext;

    public ImageZAdapter(Context context, List<String> data) {
        super(R.layout.item_image_z, data);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.image);
        Glide.with(image).load(item).into(image);
    }
}
