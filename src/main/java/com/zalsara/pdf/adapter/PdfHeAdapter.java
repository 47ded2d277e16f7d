/*
 * Lists PDF files and lets each tap toggle a row into or out of an ordered pick. textViews keeps
 * the badge TextView of every picked row in pick order, and each badge shows its 1-based place.
 * Unpicking a row clears its badge and renumbers the remaining picks. Every change is reported
 * through setShowClick.
 */
package com.zalsara.pdf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalsara.pdf.R;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import java.util.ArrayList;
import java.util.List;

public class PdfHeAdapter extends PdfBaseQuickAdapter<PDFFileInfo> {
    Context context;
    setShowClick click;
    List<TextView> textViews = new ArrayList<>();

    public PdfHeAdapter(Context context, List<PDFFileInfo> data) {
        super(R.layout.pdf_he, data);
        this.context = context;
    }

    @Override
    protected void convert(PdfBaseViewHolder helper, final PDFFileInfo item) {
        if (item == null) {
            return;
        }
        helper.setVisible(R.id.item, true);
        // A one-element array lets the click listener change the flag. A rebound row that is
        // still picked (its badge is listed) starts picked.
        final boolean[] isXuan = {textViews.contains(helper.getView(R.id.xuan))};
        TextView xuan = helper.getView(R.id.xuan);
        helper.setText(R.id.tv_name, item.getFileName());
        // The raw size is turned into display text by PDFUtil.FormetFileSize.
        helper.setText(R.id.tv_size, PDFUtil.FormetFileSize(item.getFileSize()));
        helper.setText(R.id.tv_time, item.getTime());
        helper.setBackgroundRes(R.id.img, R.mipmap.pdf2);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isXuan[0]) {
                    // Removes this row's badge from the pick order. View equality is identity, so
                    // only this row's badge matches.
                    for (int i = 0; i < textViews.size(); i++) {
                        if (textViews.get(i).equals(xuan)) {
                            textViews.remove(i);
                            break;
                        }
                    }
                    // Renumbers the remaining badges. For example, with picks A=1, B=2 and C=3,
                    // unpicking B leaves A=1 and C=2.
                    for (int i = 0; i < textViews.size(); i++) {
                        textViews.get(i).setText(i + 1 + "");
                    }
                    xuan.setBackgroundResource(R.mipmap.quan);
                    xuan.setText("");
                    isXuan[0] = false;
                    click.cancelClick(item);
                } else {
                    textViews.add(xuan);
                    xuan.setBackgroundResource(R.drawable.yuan_46_ff2a05);
                    // A new pick is numbered after the existing ones, so a third pick shows 3.
                    xuan.setText(textViews.size() + "");
                    isXuan[0] = true;
                    click.showClick(item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface setShowClick {
        void showClick(PDFFileInfo info);

        void cancelClick(PDFFileInfo info);
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }
}
