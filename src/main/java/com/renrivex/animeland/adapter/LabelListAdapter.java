/*
 * Shows a list of strings as plain text rows using the image-less row layout. Taps and long
 * presses are forwarded to an ItemClickListener together with the row's adapter position. The
 * labels list is held by reference, so the row count follows its current size and the caller must
 * notify the adapter after changing it. With no listener set, clicks do nothing, but long presses
 * are still consumed.
 */
package com.renrivex.animeland.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;

import java.util.ArrayList;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.LabelViewHolder>
{
    private ItemClickListener listener;

    ArrayList<String> labels;

    public LabelListAdapter(ArrayList<String> labels)
    {
        this.labels = labels;
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_withoutimg, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position)
    {
        holder.bindLabel(position);
    }

    @Override
    public int getItemCount()
    {
        return labels.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        TextView label;

        LabelViewHolder(View itemView)
        {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.drive_adapter_label);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bindLabel(int position)
        {
            label.setText(labels.get(position));
        }

        @Override
        public void onClick(View v)
        {
            // The position comes from getAdapterPosition, which can be RecyclerView.NO_POSITION
            // while an update is pending. The listener receives it unchanged.
            if(listener != null)
                listener.onClick(itemView, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v)
        {
            if(listener != null)
                listener.onItemLongClick(itemView, getAdapterPosition());

            // Consuming the long press keeps onClick from also firing for the same touch.
            return true;
        }
    }
}
