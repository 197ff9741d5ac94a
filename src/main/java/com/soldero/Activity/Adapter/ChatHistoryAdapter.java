/*
 * Lists chat conversations, one row per user, showing the name, the time, a preview of the last
 * message, an avatar and a New badge. The preview and the badge are derived from the bean's text
 * and new-status values. Glide loads the avatar from the bean's image reference.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldero.Activity.webservice.Model.Astrologer_chat_listBean;
import com.soldero.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ViewHolder> {

    Context context;
    List<Astrologer_chat_listBean.UsersBean> chatHistories;

    public ChatHistoryAdapter(Context context, List<Astrologer_chat_listBean.UsersBean> chatHistories) {
        this.context = context;
        this.chatHistories = chatHistories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_history,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.txt_name.setText(chatHistories.get(position).getName());
        holder.txt_date.setText(chatHistories.get(position).getT());
        // Any message whose text contains ".jpg" anywhere is treated as an image and shown as the
        // word Image. For example, both "photo.jpg" and "a.jpg.txt" show Image.
        if (chatHistories.get(position).getText().contains(".jpg")) {
            holder.txt_msg.setText("Image");
        }else{
            holder.txt_msg.setText(chatHistories.get(position).getText());
        }

        // Glide loads asynchronously and replaces any pending load on this recycled
        // CircleImageView.
        Glide.with(context).load(chatHistories.get(position).getImage()).into(holder.img_user);
        // "Y" or "y" shows the badge and "N" or "n" hides it. Any other value leaves the badge as
        // the recycled holder last had it, visible or gone.
        if (chatHistories.get(position).getNew_status().equalsIgnoreCase("Y")){

            holder.txt_status.setText("New");
            holder.txt_status.setVisibility(View.VISIBLE);
        } else if (chatHistories.get(position).getNew_status().equalsIgnoreCase("N")) {

            holder.txt_status.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return chatHistories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_name,txt_msg,txt_date,txt_status;
        CircleImageView img_user;
        CardView card_go_to_chat;
        ConstraintLayout constraint_chat;

        /**
         * Each view is resolved once per holder, so binding only sets content.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            txt_msg = itemView.findViewById(R.id.txt_msg);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_status = itemView.findViewById(R.id.txt_status);
            img_user = itemView.findViewById(R.id.img_user);
            card_go_to_chat = itemView.findViewById(R.id.card_go_to_chat);
            constraint_chat = itemView.findViewById(R.id.constraint_chat);

        }
    }
}
