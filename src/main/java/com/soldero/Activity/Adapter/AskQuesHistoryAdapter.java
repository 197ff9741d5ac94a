/*
 * Lists the questions an astrologer has received, showing the asker's name, the creation date and
 * a Pending or Completed status on each row. Tapping a row copies that question's fields into an
 * Intent and opens QuestionDetailsActivity. Both the status label and the "ans" extra depend on
 * whether getAnswer() returns null.
 */
package com.soldero.Activity.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Activity.QuestionDetailsActivity;
import com.soldero.Activity.webservice.Model.AskQuesListBean;
import com.soldero.R;

import java.util.List;

public class AskQuesHistoryAdapter extends RecyclerView.Adapter<AskQuesHistoryAdapter.ViewHolder> {

    Context context;
    List<AskQuesListBean.QuestionsBean> questionLists;

    public AskQuesHistoryAdapter(Context context, List<AskQuesListBean.QuestionsBean> questionLists) {
        this.context = context;
        this.questionLists = questionLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The name is prefixed with fixed English text; SetTextI18n is suppressed because of this
        // concatenation.
        holder.tv_name.setText("Ask Question for " + questionLists.get(position).getName());
        holder.tv_date.setText(questionLists.get(position).getCreated_at());
        // A null answer means the question is unanswered and is shown as Pending in red. Any
        // non-null answer, even an empty string, counts as Completed and is shown in green.
        if (questionLists.get(position).getAnswer() == null) {
            holder.tv_status.setText("Pending");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.tv_status.setText("Completed");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.green));
        }

        // A new listener is set on every bind and replaces the one a recycled holder carried. It
        // reads the list at the bound position only when the row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, QuestionDetailsActivity.class);
                // Each field is sent under its own string key, so the receiving screen has to use
                // the same keys to read the values back.
                intent.putExtra("astro_id", questionLists.get(position).getAstrologer_id());
                intent.putExtra("u_name", questionLists.get(position).getName());
                intent.putExtra("gender", questionLists.get(position).getGender());
                intent.putExtra("date", questionLists.get(position).getCreated_at());
                intent.putExtra("pob", questionLists.get(position).getBirth_place());
                intent.putExtra("tob", questionLists.get(position).getBirth_time());
                intent.putExtra("dob", questionLists.get(position).getDob());
                intent.putExtra("ques", questionLists.get(position).getText());
                intent.putExtra("ques_id", questionLists.get(position).getId());
                // With no answer, the literal string "null" is sent instead of a missing extra, so
                // the receiver always gets text it can compare against.
                if (questionLists.get(position).getAnswer() == null) {
                    intent.putExtra("ans", "null");
                } else {
                    intent.putExtra("ans", questionLists.get(position).getAnswer());
                }

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return questionLists.size();
    }

    /**
     * Caches the row's views once per holder, so each bind only sets text and colour.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_;
        TextView tv_name;
        TextView tv_date;
        TextView tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_ = itemView.findViewById(R.id.iv_);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
