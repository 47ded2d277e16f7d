/*
 * Shows the chosen ImageBean images, each with a remove button. A tap on remove reports the bean's
 * stored position and the row's current adapter position through setShowClick, which must be set
 * first.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.ImageBean;
import com.zalsara.pdf.R;

import java.util.List;

public class ImageXuanAdapter extends PdfBaseQuickAdapter<ImageBean> {
    Context mContext;

    public ImageXuanAdapter(Context context, List<ImageBean> data) {
        super(R.layout.item_image_xuan, data);
        mContext = context;
    }

    setShowClick click;

    @Override
    protected void convert(PdfBaseViewHolder helper, ImageBean item) {
        ImageView cancel = helper.getView(R.id.cancel);
        ImageView img = helper.getView(R.id.image);
        Glide.with(mContext).asBitmap().load(item.getPath()).into(img);
        cancel.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time, so it reflects any rows removed since this
            // one was bound.
            click.cancelClick(item.getPosition(), helper.getAdapterPosition());
        });

    }
    public interface setShowClick {
        void cancelClick(int position, int adapterPosition);
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }

}
