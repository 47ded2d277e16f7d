/*
 * Shows page bitmaps loaded with Glide, and each row toggles between picked and unpicked when
 * tapped. strings holds "1" or "0" for each adapter position. Each toggle passes the bitmap and
 * its position to setShowClick, which must be set before the first tap.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

import java.util.ArrayList;
import java.util.List;

public class PdfChaiAdapter extends PdfBaseQuickAdapter<Bitmap> {
    List<String> strings = new ArrayList<>();
    List<ImageView> imageViewList = new ArrayList<>();
    Context mContext;
    setShowClick click;

    public PdfChaiAdapter(Context context, List<Bitmap> data) {
        super(R.layout.item_pdf_chai, data);
        this.mContext = context;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, Bitmap item) {
        ImageView image = helper.getView(R.id.image);
        ImageView xuan = helper.getView(R.id.xuan);
        imageViewList.add(xuan);
        // The position read at bind time keys the picked-state list, and the list is padded with
        // "0" so that index exists. For example, the first bind at position 3 with an empty list
        // adds four entries.
        int position = helper.getAdapterPosition();
        while (strings.size() <= position) {
            strings.add("0");
        }
        helper.itemView.setOnClickListener(v -> {
            // State is read and written at the bind-time position, but the callbacks report the
            // position at tap time.
            if (strings.get(position).equals("0")) {
                xuan.setBackgroundResource(R.mipmap.xuanz);
                strings.set(position, "1");
                click.xuanClick(item, helper.getAdapterPosition());
            } else {
                xuan.setBackgroundResource(R.mipmap.quan);
                strings.set(position, "0");
                click.cancelClick(item, helper.getAdapterPosition());
            }
        });
        Glide.with(image).load(item).into(image);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface setShowClick {
        void xuanClick(Bitmap info, int position);

        void cancelClick(Bitmap info, int position);
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }
}
