/*
 * Shows an astrologer's reviews as rows with the reviewer's name, image, comment, star rating and
 * date. onBindViewHolder leaves all the work to the holder's setdata, which reads the bean at the
 * holder's current adapter position. The reviewer image is loaded through Glide. Item ids and view
 * types both equal the position.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.R;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    private Context context;
    List<Astrologer_profileBean.AstrologerDetailBean.ReviewBean> get_review;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Stays null until setOnItemClickListener is called; onClick checks for that before
     * forwarding.
     */
    OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;
    }

    public ReviewAdapter(Context context, List<Astrologer_profileBean.AstrologerDetailBean.ReviewBean> get_review) {

        this.context = context;
        this.get_review = get_review;

    }

    /**
     * A null list makes size() throw. The exception is caught and printed, so the count falls back
     * to 0 and the list shows nothing instead of crashing.
     */
    @Override
    public int getItemCount() {
        int s = 0;

        try {
            s = get_review.size();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    @Override
    public ReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_review, parent, false);

        return new ReviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewAdapter.ViewHolder holder, final int position) {

        holder.setdata();

    }

    /**
     * Ids equal positions, so they identify slots rather than particular reviews.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type makes every row its own type. RecyclerView therefore
     * never reuses a holder from one position at another, and each position inflates its own row.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name,tv_review,tv_msg_review,tv_date;
        CircleImageView civ;
        ScaleRatingBar rating_bar1;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            civ     = itemView.findViewById(R.id.iv_rev_img);
            rating_bar1= itemView.findViewById(R.id.rating_bar1);
            tv_msg_review = itemView.findViewById(R.id.tv_rating_review);
            tv_date       = itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            if(mItemClickListener!=null)
            {

                // The listener receives the whole row view and the holder's position from
                // getPosition.
                mItemClickListener.onItemClick(itemView, getPosition());

            }

        }

        /**
         * Reads the bean at getAdapterPosition rather than at an index passed in. It must only be
         * called while the holder is bound to this adapter, as onBindViewHolder does.
         */
        public void setdata() {

            this.tv_name.setText(get_review.get(getAdapterPosition()).getReviewer_name());

            Glide.with(context).load(get_review.get(getAdapterPosition()).getReviewer_image()).into(civ);
            tv_msg_review.setText(get_review.get(getAdapterPosition()).getReview_comment());
            // The rating arrives as a string and is parsed here, so "4.5" becomes 4.5f. Text that
            // is not a number throws NumberFormatException.
            rating_bar1.setRating(Float.parseFloat(get_review.get(getAdapterPosition()).getReview_rating()));
            tv_date.setText(get_review.get(getAdapterPosition()).getCreated_at());

        }
    }

}
