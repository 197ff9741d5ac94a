/*
 * Renders the wallet's transaction history as rows, each with a title, an icon, a signed amount
 * and a date. The pay_for field picks the title text and the icon, and the transaction type picks
 * the sign in front of the amount. The date is rewritten from year-first to day-first order. Each
 * bean is expected to carry non-null pay_for, type, amount and date strings.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.webservice.Model.Astro_transactionhisBean;
import com.soldero.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    List<Astro_transactionhisBean.TransactionListBean> transactionList;
    Context context;
    public TransactionAdapter(Context context, List<Astro_transactionhisBean.TransactionListBean> transactionList) {

        this.context= context;
        this.transactionList = transactionList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.transaction_list,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // pay_for is matched ignoring case. Redeem rows use the transaction status in the title
        // instead of the user name. Scheduled-call rows show the same icon as report rows.
        if(transactionList.get(position).getPay_for().equalsIgnoreCase("call")){
            holder.txt_title.setText("Call with " + transactionList.get(position).getUser_name());
            holder.iv_.setImageDrawable(context.getDrawable(R.drawable.call));
        }
        else if(transactionList.get(position).getPay_for().equalsIgnoreCase("chat")){
            holder.txt_title.setText("Chat with " + transactionList.get(position).getUser_name());
            holder.iv_.setImageDrawable(context.getDrawable(R.drawable.chat_trans));
        }
        else if(transactionList.get(position).getPay_for().equalsIgnoreCase("report")){
            holder.txt_title.setText("Report for "+ transactionList.get(position).getUser_name());
            holder.iv_.setImageDrawable(context.getDrawable(R.drawable.report_trans));
        }
        else if(transactionList.get(position).getPay_for().equalsIgnoreCase("redeem")){
            holder.txt_title.setText("Redeem - "+ transactionList.get(position).getTransaction_status());
            holder.iv_.setImageDrawable(context.getDrawable(R.drawable.wallet));
        }
        else if(transactionList.get(position).getPay_for().equalsIgnoreCase("astrologer_booking")){
            holder.txt_title.setText("Schedule call for - "+ transactionList.get(position).getUser_name());
            holder.iv_.setImageDrawable(context.getDrawable(R.drawable.report_trans));
        }

        if(transactionList.get(position).getTransaction_type().equalsIgnoreCase("credit")){
            holder.txt_rs.setText(String.format("+ \u20B9 %.2f",Double.parseDouble(transactionList.get(position).getAmount())));
        }
        else if (transactionList.get(position).getTransaction_type().equalsIgnoreCase("debit")){
            holder.txt_rs.setText(String.format("- \u20B9 %.2f",Double.parseDouble(transactionList.get(position).getAmount())));
        }

        // From "YYYY-MM-DD hh:mm:ss", the part before the first space is kept and split on dashes
        // into [YYYY, MM, DD]. It needs at least three parts or the next line throws.
        String [] date =transactionList.get(position).getTransaction_date().split(" ")[0].split("-");

        // The parts are printed day first, giving DD/MM/YYYY.
        holder.txt_date.setText(date[2]+"/"+date[1]+"/"+date[0]);


    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    /**
     * Holds the icon and the three text views that onBindViewHolder fills for each transaction.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_;
        TextView txt_title, txt_rs, txt_date;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_     = itemView.findViewById(R.id.iv_1);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_rs  = itemView.findViewById(R.id.txt_rs);
            txt_date= itemView.findViewById(R.id.txt_date);
        }
    }
}
