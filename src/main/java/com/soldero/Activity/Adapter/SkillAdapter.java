/*
 * Shows a list of skills, each with a name and a checkbox. Ticking or unticking a box flips the
 * selected flag on that row's skill bean, so after the user's choices the caller's list holds the
 * selection. Item ids and view types equal the position. An optional click listener can be set for
 * rows.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.webservice.Model.Get_skillBean;
import com.soldero.R;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.ViewHolder>{

    private Context context;
    List<Get_skillBean.SkillBean> listSkill;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;
    }

    public SkillAdapter(Context context,List<Get_skillBean.SkillBean> listSkill) {

        this.context = context;
        this.listSkill  = listSkill;

    }

    /**
     * A null list is caught here and counted as 0 rows instead of crashing.
     */
    @Override
    public int getItemCount() {
        int s = 0;

        try {
            s = listSkill.size();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    @Override
    public SkillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.spinner_select_multiple_items, parent, false);

        return new SkillAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SkillAdapter.ViewHolder holder, final int position) {

        holder.mTextView.setText(listSkill.get(position).getSkill());

        // Each bind replaces any earlier listener on the box. The listener ignores b, flips the
        // bean's selected flag and then sets the box to match. For example, if the bean is
        // unselected and the user ticks the box, the flag becomes true and setChecked(true) is
        // called; the box is already checked, so no second callback fires.
        holder.mCheckBox.setChecked(listSkill.get(position).isSelected());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(listSkill.get(position).isSelected())
                {
                    listSkill.get(position).setSelected(false);
                    holder.mCheckBox.setChecked(false);
                }
                else
                {
                    listSkill.get(position).setSelected(true);
                    holder.mCheckBox.setChecked(true);
                }
            }
        });

        holder.performAction();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With one view type per position, no holder is ever rebound to a different skill.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;
        private CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            // The text view's id comes from androidx.loader's R class, not the app's R, so the
            // inflated layout must use that id.
            mTextView = itemView.findViewById(androidx.loader.R.id.text);
            mCheckBox = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);


        }

        /**
         * Forwards to the registered listener with the row view and position, and does nothing
         * when none is set.
         */
        @Override
        public void onClick(View v) {

            if(mItemClickListener!=null)
            {

                mItemClickListener.onItemClick(itemView, getPosition());

            }

        }

        public void performAction()
        {
        }
    }

}
