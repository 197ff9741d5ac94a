/*
 * Lists the user's report requests, each showing a name label, a creation date and a status. The
 * status reads Pending in red when there is no reply and Completed in green otherwise. Tapping a
 * row opens ReportDetailsActivity and passes the report's fields as string extras, including the
 * reply or a placeholder for it.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Activity.ReportDetailsActivity;
import com.soldero.Activity.webservice.Model.ReportHistoryListBean;
import com.soldero.R;

import java.util.List;

public class ReportHistoryAdapter extends RecyclerView.Adapter<ReportHistoryAdapter.ViewHolder> {
    List<ReportHistoryListBean.ReportsBean> reportLists;
    Context context;

    public ReportHistoryAdapter(Context context, List<ReportHistoryListBean.ReportsBean> reportLists) {
        this.context = context;
        this.reportLists = reportLists;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The label joins the two fields: report name X and name Y give "X for Y".
        holder.tv_name.setText(reportLists.get(position).getReport_name() + " for " + reportLists.get(position).getName());
        holder.tv_date.setText(reportLists.get(position).getCreated_at());
        // A null reply is the only test for Pending. Any non-null reply, even an empty one, counts
        // as Completed.
        if (reportLists.get(position).getReply() == null) {
            holder.tv_status.setText("Pending");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.tv_status.setText("Completed");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.green));
        }

        // Each tap reads the bean at the bound position and copies its fields into the intent one
        // by one under fixed keys.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportDetailsActivity.class);
                intent.putExtra("astro_id", reportLists.get(position).getAstrologer_id());
                intent.putExtra("u_name", reportLists.get(position).getName());
                intent.putExtra("gender", reportLists.get(position).getGender());
                intent.putExtra("occupation", reportLists.get(position).getOccupation());
                intent.putExtra("marital_status", reportLists.get(position).getMarital_status());
                intent.putExtra("date", reportLists.get(position).getCreated_at());
                intent.putExtra("pob", reportLists.get(position).getPob());
                intent.putExtra("tob", reportLists.get(position).getTob());
                intent.putExtra("dob", reportLists.get(position).getDob());
                intent.putExtra("report", reportLists.get(position).getComment());
                intent.putExtra("id", reportLists.get(position).getId());
                intent.putExtra("report_name", reportLists.get(position).getReport_name());
                // The "ans" extra is never null. A missing reply is sent as the literal text
                // "null", so a pending report arrives as that text rather than as an absent extra.
                if (reportLists.get(position).getReply() == null) {
                    intent.putExtra("ans", "null");
                } else {
                    intent.putExtra("ans", reportLists.get(position).getReply());
                }

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportLists.size();
    }

    /**
     * Caches the row's icon, name, date and status views so each bind only sets their text and
     * colour.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_;
        TextView tv_name, tv_date, tv_status;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_ = itemView.findViewById(R.id.iv_1);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);


        }
    }

}
