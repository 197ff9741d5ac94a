/*
 * Shows one transaction history row per list entry, shaped by the type the adapter was built with.
 * onCreateViewHolder inflates the row layout, and ViewHolder keeps references to its four views.
 * onBindViewHolder then fills in the title and icon from the type and the entry's pay_for, a
 * signed amount from transaction_type, and a reformatted date. The list is never changed here, and
 * both the list and each entry in it must be non-null.
 */
package com.soldero.Fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.soldero.Activity.webservice.Model.Astro_transactionhisBean
import com.soldero.R

/**
 * type decides which pay_for values get a title and icon. The types call, chat and video_call each
 * accept only their own value, while others accepts redeem, report and ask_question; all these
 * comparisons ignore case.
 */
class TransactionFragListAdapter(val context: Context, val transcationList: List<Astro_transactionhisBean.TransactionListBean?>?, val type : String):RecyclerView.Adapter<TransactionFragListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve against it.
        val v =
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_transaction_history,
                parent,
                false
            )
        return TransactionFragListAdapter.ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list throws NullPointerException here; an empty list gives zero rows, so
        // onBindViewHolder is never called.
        return transcationList!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder,position: Int)
    {
        // When pay_for does not match the adapter's type, this method leaves that row's title and
        // icon as they are.
        if (type.equals("call",true))
        {
            if (transcationList!!.get(position)!!.pay_for.equals("call",true)){
                holder.txt_title.text = "Call with "+transcationList!!.get(position)!!.user_name
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.call_history))
            }
        }
        else if (type.equals("chat",true))
        {
            if (transcationList!!.get(position)!!.pay_for.equals("chat",true))
            {
                holder.txt_title.text = "Chat with "+transcationList!!.get(position)!!.user_name
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.chat_history))
            }
        }
        else if (type.equals("video_call",true))
        {
            if (transcationList!!.get(position)!!.pay_for.equals("video_call",true)){
                holder.txt_title.text = "Video Call for "+transcationList!!.get(position)!!.user_name
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.videocall))
            }
        }
        else if (type.equals("others",true)){
            if (transcationList!!.get(position)!!.pay_for.equals("redeem",true))
            {
                // Redeem rows show transaction_status in the title instead of user_name.
                holder.txt_title.text = "Redeem - "+transcationList!!.get(position)!!.transaction_status
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.wallet))
            }
            else if (transcationList!!.get(position)!!.pay_for.equals("report",true))
            {
                holder.txt_title.text = "Report for "+transcationList!!.get(position)!!.user_name
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.report_history))
            }
            else if (transcationList!!.get(position)!!.pay_for.equals("ask_question",true))
            {
                holder.txt_title.text = "Ask Ques for "+transcationList!!.get(position)!!.user_name
                holder.iv_.setImageDrawable(context.getDrawable(R.drawable.faq))
            }
        }

        // Example: a credit with amount 12.5 gives "+ ₹ 12.50", where %.2f sets two decimals and
        // the default locale picks the separator. A transaction_type other than credit or debit
        // leaves the amount text unset.
        if (transcationList!!.get(position)!!.transaction_type.equals("credit",true))
        {
            holder.txt_rs.text = String.format("+ \u20B9 %.2f", transcationList!!.get(position)!!.amount!!.toDouble());
        }
        else if (transcationList!!.get(position)!!.transaction_type.equals("debit",true))
        {
            holder.txt_rs.text = String.format("- \u20B9 %.2f", transcationList!!.get(position)!!.amount!!.toDouble());
        }
        // "yyyy-MM-dd HH:mm:ss" -> "dd/MM/yyyy"
        val date                = transcationList!!.get(position)!!.transaction_date!!
        // Only the part before the first space is used, so the time is dropped; a date part with
        // fewer than three hyphen-separated pieces throws IndexOutOfBoundsException two lines
        // below.
        val trans_date_time     = date.split(" ")
        val trans_date          = trans_date_time.get(0).split("-")
        holder.txt_date.text    = "${trans_date.get(2)}/${trans_date.get(1)}/${trans_date.get(0)}"



    }
    class ViewHolder(view: View):RecyclerView.ViewHolder(view)
    {
        /**
         * Each view is looked up once per inflated row, and the layout must hold these ids with
         * these widget types or the cast throws.
         */
        val iv_                                             = view.findViewById(R.id.iv_) as ImageView
        val txt_title                                       = view.findViewById(R.id.txt_title) as TextView
        val txt_rs                                          = view.findViewById(R.id.txt_rs) as TextView
        val txt_date                                        = view.findViewById(R.id.txt_date) as TextView
    }
}
