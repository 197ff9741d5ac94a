/*
 * Presents categories as a checkable list, with a text label and a checkbox for each
 * Get_categoryBean.CategoriesBean. Choices are recorded by flipping each bean's selected flag, so
 * the caller reads the selection back from the same list it passed in. An optional
 * OnItemClickListener can be registered to hear row clicks through the holder.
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

import com.soldero.Activity.webservice.Model.Get_categoryBean;
import com.soldero.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference; selection state lives in these beans, not in the views.
     */
    List<Get_categoryBean.CategoriesBean> listCategory;
    private Context context;

    public CategoryAdapter(Context context, List<Get_categoryBean.CategoriesBean> listCategory) {
        this.context = context;
        this.listCategory = listCategory;
    }


    @Override
    public int getItemCount() {

        // A null list makes size() throw; the catch turns that into zero rows instead of a crash.
        int l = 0;
        try {
            l = listCategory.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_select_multiple_items, parent, false);

        return new CategoryAdapter.ViewHolder(v);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mTextView.setText(listCategory.get(position).getCategory());

        // The listener flips the bean's flag rather than copying isChecked, then sets the box to
        // the new flag. When box and flag start in agreement, setChecked receives the value the
        // box already has and fires no second callback. For example, with the flag false the user
        // ticks the box, the flag becomes true, and setChecked(true) changes nothing.
        holder.mCheckBox.setChecked(listCategory.get(position).isSelected());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listCategory.get(position).isSelected()) {
                    listCategory.get(position).setSelected(false);
                    holder.mCheckBox.setChecked(false);

                } else {
                    listCategory.get(position).setSelected(true);
                    holder.mCheckBox.setChecked(true);
                }
            }
        });

        holder.performAction();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they stay stable only while the list order stays fixed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands a holder made for one
        // row to another row. Each checkbox therefore keeps its own listener and checked state.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;
        private CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.text);

            mCheckBox = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
        }

        public void performAction() {
        }

        @Override
        public void onClick(View view) {

            // With no listener registered, the click is dropped. The index passed on comes from
            // getPosition.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }

        }
    }


    OnItemClickListener mItemClickListener;

    /**
     * Replaces any listener set earlier; passing null stops the callbacks.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
