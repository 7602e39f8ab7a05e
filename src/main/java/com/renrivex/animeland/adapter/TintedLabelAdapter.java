/*
 * Lists labels as text rows and recolors a row's text when it is tapped, then forwards taps and
 * long presses with the row position to an ItemClickListener. Each holder keeps the text colors
 * its layout started with and restores them on every bind. This matters because RecyclerView
 * reuses holders, and a tint from one row would otherwise carry over to another. The tint lives
 * only in the view, so it is lost once the row is rebound.
 */
package com.renrivex.animeland.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;

import java.util.ArrayList;

public class TintedLabelAdapter extends RecyclerView.Adapter<TintedLabelAdapter.TintedLabelViewHolder>{

    private ItemClickListener listener;

    ArrayList<String> labels = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();

    public TintedLabelAdapter(Context context, ArrayList<String> labels, ArrayList<String> ids)
    {
        this.labels = labels;
        this.ids = ids;
    }

    @Override
    public TintedLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_withoutimg, parent, false);
        return new TintedLabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TintedLabelViewHolder holder, int position)
    {
        holder.bindLabel(position);
    }

    @Override
    public int getItemCount()
    {
        return labels.size();
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    class TintedLabelViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener
    {
        TextView label;
        ColorStateList labelColors;

        public TintedLabelViewHolder(View itemView)
        {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.drive_adapter_label);
            // Captured once, before any tint is applied, so it always holds the layout's own
            // colors.
            labelColors = label.getTextColors();
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bindLabel(int position)
        {
            label.setTextColor(labelColors);
            label.setText(labels.get(position));
        }

        @Override
        public void onClick(View v)
        {
            // Applied even when no listener is set. It stays until this holder is bound again.
            label.setTextColor(Color.parseColor("#bdbdbd"));
            if(listener != null)
                listener.onClick(itemView, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v)
        {
            if(listener != null)
                listener.onItemLongClick(itemView, getAdapterPosition());

            // Consumes the long press; unlike a tap, it applies no tint.
            return true;
        }
    }
}
