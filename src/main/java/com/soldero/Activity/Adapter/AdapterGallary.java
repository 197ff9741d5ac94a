/*
 * Feeds a RecyclerView with one image cell per photo in the profile's photo list. Glide loads each
 * picture from the photo's image URL when the cell is bound.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.R;

import java.util.List;

/**
 * RecyclerView calls onCreateViewHolder to inflate layout_gallary_img once per holder, then
 * onBindViewHolder to fill that holder for a position. getItemCount sets how many positions exist.
 */
public class AdapterGallary extends RecyclerView.Adapter<AdapterGallary.ViewHolder> {

    Context context;
    List<Astrologer_profileBean.AstrologerDetailBean.PhotosBean> gallaryBeans;

    public AdapterGallary(Context context, List<Astrologer_profileBean.AstrologerDetailBean.PhotosBean> gallaryBeans) {
        this.context = context;
        this.gallaryBeans = gallaryBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gallary_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide fetches the image asynchronously and ties the request to this ImageView, so a
        // recycled holder's earlier request is replaced by this one.
        Glide.with(context).load(gallaryBeans.get(position).getImage_url()).into(holder.gallary_img);

    }

    @Override
    public int getItemCount() {
        return gallaryBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor, so binding does not repeat findViewById.
         */
        private ImageView gallary_img;

        public ViewHolder(View view) {
            super(view);

            gallary_img = view.findViewById(R.id.gallary_img);

        }
    }
}
