/*
 * Shows past calls in a RecyclerView, one row per Call_historyBean.UserCallBean. Each row holds
 * the user's name, the creation timestamp and the time spent, each copied as text straight from
 * the bean.
 */
package com.soldero.Activity.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.webservice.Model.Call_historyBean;
import com.soldero.R;

import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.ViewHolder> {

    Context context;
    List<Call_historyBean.UserCallBean> callHistories;

    public CallHistoryAdapter(Context context, List<Call_historyBean.UserCallBean> callHistories) {
        this.context = context;
        this.callHistories = callHistories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_history,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        holder.txt_name.setText(callHistories.get(i).getUser_name());
        holder.txt_date_time.setText(callHistories.get(i).getCreated_at());
        // The view named txt_address1 holds the call's time spent, not an address.
        holder.txt_address1.setText(callHistories.get(i).getTime_spend());
    }

    @Override
    public int getItemCount() {
        return callHistories.size();
    }

    /**
     * Resolves the three TextViews once per holder, so binding only sets text and holders can be
     * reused for other rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txt_name, txt_date_time, txt_address1;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            txt_date_time = itemView.findViewById(R.id.txt_date_time);
            txt_address1 = itemView.findViewById(R.id.txt_address1);

        }
    }
}
