/*
 * Shows the signed-in user's notifications as rows with title, description and date, each with the
 * HTML markup stripped. Tapping a row's delete icon opens a confirmation dialog. Ok shows the
 * shared progress loader and sends a delete request with the notification id and the stored
 * userID. On success the item is removed from the list, the rows are refreshed and a toast
 * confirms the delete. On error only the loader is hidden.
 */
package com.soldero.Activity.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.NotificationResponse;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
{

    /**
     * This is the caller's own list object, not a copy, so removing an item after a delete also
     * changes the caller's list.
     */
    ArrayList<NotificationResponse.NotificationsBean> notificationList;
    Context context;
    /**
     * One loader is created per adapter and shared by every row's delete flow. It is shown before
     * the request and hidden in both callbacks.
     */
    DialogLoader dialogLoader;

    public NotificationAdapter(Context context, ArrayList<NotificationResponse.NotificationsBean> notificationList)
    {
        this.context = context;
        this.notificationList = notificationList;
        dialogLoader = new DialogLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.layout_notification_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Plain text is set first. The branch below then replaces all three fields with the same
        // values, with HTML markup stripped.
        holder.tv_title.setText(notificationList.get(position).getTitle());
        holder.tv_subtitle.setText(notificationList.get(position).getDescription());
        holder.tv_date.setText(notificationList.get(position).getAdded_on());


        // API 24 and above use the fromHtml form that takes a flag; older devices only have the
        // single-argument form. toString keeps the visible text and drops spans, so "<b>New</b>
        // report" shows as "New report".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            holder.tv_title.setText(Html.fromHtml(notificationList.get(position).getTitle(),Html.FROM_HTML_MODE_LEGACY).toString());
            holder.tv_subtitle.setText(Html.fromHtml(notificationList.get(position).getDescription(),Html.FROM_HTML_MODE_LEGACY).toString());
            holder.tv_date.setText(Html.fromHtml(notificationList.get(position).getAdded_on(),Html.FROM_HTML_MODE_LEGACY).toString());
        }
        else
        {
            holder.tv_title.setText(Html.fromHtml(notificationList.get(position).getTitle()).toString());
            holder.tv_subtitle.setText(Html.fromHtml(notificationList.get(position).getDescription()).toString());
            holder.tv_date.setText(Html.fromHtml(notificationList.get(position).getAdded_on()).toString());

        }

        // This position is the one captured at bind time. After a delete every row is rebound (see
        // onSuccess), which refreshes the captured index.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SharedPreference sharedPreference = new SharedPreference(context);
                String astroId = sharedPreference.getString("userID","");
                OpenAlertDialog(notificationList.get(position).getId(),astroId,dialogLoader,position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return notificationList.size();
    }

    /**
     * The dialog is not cancelable, so back or an outside touch cannot dismiss it; only Ok or
     * Cancel closes it.
     */
    public void OpenAlertDialog(final String id, final String astroId, final DialogLoader dialogLoader, final int position)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete notification ?")
                .setCancelable(false)

                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        // The loader is shown before the request starts so it covers the whole
                        // round trip. Each callback in DeleteNotification hides it again.
                        dialogLoader.showProgressDialog();
                        DeleteNotification(id,astroId,dialogLoader,position);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    private void DeleteNotification(String id, String astroId, final DialogLoader dialogLoader, final int position)
    {
        SharedPreference sharedPreference = new SharedPreference(context);

        // The request sends the notification id together with the userID read again from
        // preferences at this point.
        RestClient.getInst().DeleteNotificationBean(id,sharedPreference.getString("userID","")).enqueue(new HttpCallback<NotificationResponse>()
        {
            @Override
            public void onSuccess(Call<NotificationResponse> call, Response<NotificationResponse> response)
            {
                dialogLoader.hideProgressDialog();
                // Removing by index shifts later items down. With three rows, deleting position 1
                // moves the old item 2 to index 1, and notifyDataSetChanged rebinds the rows so
                // each click listener captures its new index.
                notificationList.remove(position);
                notifyDataSetChanged();

                Toast.makeText(context,"Notification Deleted Succesfully",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Call<NotificationResponse> call, Throwable e)
            {
                // On failure the list stays unchanged and no message appears; only the loader is
                // dismissed.
                dialogLoader.hideProgressDialog();
            }

        });


    }


    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title, tv_date, tv_subtitle;
        ImageView iv_delete;
        public ViewHolder(View itemView) {
            super(itemView);

            iv_delete  = itemView.findViewById(R.id.iv_delete);

            tv_title   = itemView.findViewById(R.id.tv_title);
            tv_subtitle= itemView.findViewById(R.id.tv_subtitle);
            tv_date    = itemView.findViewById(R.id.tv_date);
        }
    }
}
