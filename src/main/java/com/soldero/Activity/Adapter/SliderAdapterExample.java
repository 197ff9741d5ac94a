/*
 * Feeds pages to an auto image slider. The number of pages equals the length of the images array.
 * Binding shows each page's image and styles its description text.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldero.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    Context context;
    List<String> sliderItems;
    int[] images;

    public SliderAdapterExample(Context context, int[] images) {
        this.context = context;
        this.images  = images;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout attributes are not resolved
        // against the slider's container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // The one-argument setTextSize uses sp units, so the text is 16sp.
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);
        viewHolder.imageViewBackground.setImageResource(images[position]);
    }

    /**
     * The images array must be non-null; its length is the page count.
     */
    @Override
    public int getCount() {

        return images.length;
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
