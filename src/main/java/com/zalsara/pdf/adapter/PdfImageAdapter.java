/*
 * A single-choice list of PDF files. A tap marks that row's check image, clears every other listed
 * mark, and reports the item through showClick. textViews holds one check view per bound row.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalsara.pdf.R;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import java.util.ArrayList;
import java.util.List;

public class PdfImageAdapter extends PdfBaseQuickAdapter<PDFFileInfo> {
    Context context;
    setShowClick click;
    List<ImageView> textViews = new ArrayList<>();

    public PdfImageAdapter(Context context, List<PDFFileInfo> data) {
        super(R.layout.pdf_image_view, data);
        this.context = context;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, final PDFFileInfo item) {
        if (item == null) {
            return;
        }
        helper.setVisible(R.id.item, true);
        ImageView xuan = helper.getView(R.id.xuan);
        // Each row's mark is listed once. The index test below depends on marks being added in
        // position order.
        if (!textViews.contains(xuan)) textViews.add(xuan);
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, PDFUtil.FormetFileSize(item.getFileSize()));
        helper.setText(R.id.tv_time, item.getTime());
        helper.setBackgroundRes(R.id.img, R.mipmap.pdf2);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap-time position is matched against the index in textViews. For example,
                // tapping position 2 marks textViews[2] and clears entries 0, 1 and 3 onward.
                int position = helper.getAdapterPosition();
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == position) {
                        textViews.get(i).setBackgroundResource((R.mipmap.xuanz));
                    } else {
                        textViews.get(i).setBackgroundResource(R.mipmap.quan);
                    }
                }
                click.showClick(item);

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface setShowClick {
        void showClick(PDFFileInfo info);
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }
}
