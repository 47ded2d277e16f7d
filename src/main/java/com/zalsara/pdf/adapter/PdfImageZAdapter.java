/*
 * Shows bitmaps, each loaded into its row's image with Glide, with no click handling.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

import java.util.List;

public class PdfImageZAdapter extends PdfBaseQuickAdapter<Bitmap> {
    Context mContext;

    public PdfImageZAdapter(Context context, List<Bitmap> data) {
        super(R.layout.item_pdf_image_z, data);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, Bitmap item) {
        ImageView image = helper.getView(R.id.image);
        Glide.with(image).load(item).into(image);
    }
}
