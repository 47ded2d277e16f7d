/*
 * Base for adapters that use one row layout. It inflates layoutRes for each new holder and passes
 * each bound item to the subclass's convert. The list is kept by reference, so callers that change
 * it must notify the adapter themselves.
 */
package com.zalsara.pdf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class PdfBaseQuickAdapter<T> extends RecyclerView.Adapter<PdfBaseViewHolder> {
    protected final List<T> data;
    private final int layoutRes;

    protected PdfBaseQuickAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    @NonNull
    @Override
    public PdfBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new PdfBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfBaseViewHolder holder, int position) {
        // Subclasses get the item but not its position. When they need the position, they read
        // helper.getAdapterPosition().
        convert(holder, data.get(position));
    }

    protected abstract void convert(PdfBaseViewHolder helper, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return data == null ? 0 : data.size();
    }

}
