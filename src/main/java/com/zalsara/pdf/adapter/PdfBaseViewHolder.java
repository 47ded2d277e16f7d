/*
 * A generic holder whose setters look up the child view by id on every call. Each setter returns
 * this, so calls can be chained.
 */
package com.zalsara.pdf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PdfBaseViewHolder extends RecyclerView.ViewHolder {
    public PdfBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The return type is inferred from the caller's assignment, so a mismatched view type throws
     * ClassCastException at the caller.
     */
    public <V extends View> V getView(int id) {
        return itemView.findViewById(id);
    }

    public PdfBaseViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public PdfBaseViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        // Hiding uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PdfBaseViewHolder setBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

}
