/*
 * An image strip in which one row is highlighted as selected, and an item equal to "添加" shows an
 * add tile instead of an image. Tapping an image clears the background of every recorded row,
 * highlights that row, stores selectedPosition and calls showImage. The remove button calls
 * cancelClick, and the add tile calls add. The listener must be set before any tap.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;

import java.util.ArrayList;
import java.util.List;

public class RedactAdapter extends PdfBaseQuickAdapter<String> {
    Context mContext;
    setShowClick click;
    List<RelativeLayout> relativeLayouts = new ArrayList<>();
    /**
     * The row at this position is highlighted when bound. It starts at 0, so the first row begins
     * selected.
     */
    private int selectedPosition = 0;

    public RedactAdapter(Context context, List<String> data) {
        super(R.layout.item_redact, data);
        mContext = context;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, final String item) {
        ImageView cancel = helper.getView(R.id.cancel);
        ImageView img = helper.getView(R.id.image);
        RelativeLayout rl_item = helper.getView(R.id.item);
        CardView add = helper.getView(R.id.add);
        CardView card_tu=helper.getView(R.id.tu);
        // The placeholder value shows the add card and hides the image card.
        if (item.equals("添加")) {
            card_tu.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        } else {
            card_tu.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
        // Every bind appends its row layout, so the clearing loop in the tap handler reaches each
        // row bound so far.
        relativeLayouts.add(rl_item);
        Glide.with(mContext).asBitmap().load(item).into(img);
        // Highlighting during bind keeps the selection visible when rows are bound again, for
        // example after a notify.
        if (helper.getAdapterPosition() == selectedPosition) {
            rl_item.setBackgroundColor(0xFFFF2A05);
        } else {
            rl_item.setBackgroundColor((Color.WHITE));
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < relativeLayouts.size(); i++) {
                    relativeLayouts.get(i).setBackgroundColor(0xFFFFFFFF);
                }
                // The position is stored so that later binds redraw the highlight on this row.
                selectedPosition = helper.getAdapterPosition();
                rl_item.setBackgroundColor(0xFFFF2A05);
                click.showImage(item, helper.getAdapterPosition());
            }
        });
        cancel.setOnClickListener(v -> {
            // RedactActivity shows the first image again after a removal.
            selectedPosition = 0;
            // The adapter position is read at tap time, so it reflects earlier removals.
            click.cancelClick(helper.getAdapterPosition());
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.add();
            }
        });
    }

    public interface setShowClick {
        void showImage(String path, int position);

        void cancelClick(int position);

        void add();
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }
}
