/*
 * Backs a RecyclerView of call request rows built from the layout_call_request layout. It creates
 * one holder per visible row and derives the row count from the size of the callRequests list.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Model.CallRequest;
import com.soldero.R;

import java.util.List;

public class CallRequestAdapter extends RecyclerView.Adapter<CallRequestAdapter.ViewHolder> {

    Context context;
    /**
     * Kept by reference from the caller; its size drives getItemCount.
     */
    List<CallRequest> callRequests;

    public CallRequestAdapter(Context context, List<CallRequest> callRequests) {
        this.context = context;
        this.callRequests = callRequests;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_request,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return callRequests.size()+2;
    }

    /**
     * The holder keeps only the row view and caches no child views.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
