/*
 * Binds three parallel string lists to a RecyclerView. Each row shows a title and a picture, which
 * Picasso loads from IMAGE_HOST plus the row's image path, or a bundled drawable when the path is
 * empty. The adapter shares the caller's lists by reference. Rows are counted by titles, so every
 * index must also exist in imageUrls. Taps and long presses on a row go to the ItemClickListener
 * set through setListener, together with the row's adapter position.
 */
package com.renrivex.animeland.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Base for image paths, taken from the animeland.host system property or a built-in default
     * host and then suffixed with /img/. A path "cover.jpg" therefore loads from host +
     * "/img/cover.jpg".
     */
    public static final String IMAGE_HOST = System.getProperty("animeland.host", "https://cdn.media-host.example") + "/img/";

    private ItemClickListener listener;

    Context context;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<String> titles, ArrayList<String> ids, ArrayList<String> imageUrls)
    {
        this.context = context;
        this.titles = titles;
        this.ids = ids;
        this.imageUrls = imageUrls;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_img, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position)
    {
        holder.bindItem(position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        ImageView image;
        TextView label;

        public ImageViewHolder(View itemView)
        {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.drive_adapter_image);
            label = (TextView) itemView.findViewById(R.id.drive_adapter_label);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bindItem(int position)
        {
            // An empty path falls back to the bundled drawable, so a row without a picture still
            // shows an image and makes no network request.
            if(imageUrls.get(position).equals(""))
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.test));
            else
                Picasso.with(context).load(IMAGE_HOST + imageUrls.get(position)).into(image);
            label.setText(titles.get(position));
        }

        @Override
        public void onClick(View v)
        {
            if(listener != null)
                listener.onClick(itemView, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v)
        {
            if(listener != null)
                listener.onItemLongClick(itemView, getAdapterPosition());

            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            return true;
        }
    }

    @Override
    public int getItemCount()
    {
        return titles.size();
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
}
