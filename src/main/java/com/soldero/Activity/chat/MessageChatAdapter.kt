/*
 * Renders a chat conversation in a RecyclerView with two layouts, chosen by comparing each
 * message's sender with the user ID stored in shared preferences. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder routes to a
 * configure method. That method shows either the text widgets or the image widgets of the layout,
 * depending on the message type. Rows from the logged-in user show the profile image from
 * preferences, other rows show the user_image passed in, and every bound row gets its time from
 * getDate.
 */
package com.soldero.Activity.chat

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soldero.Activity.Util.SharedPreference
import com.soldero.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * mChatList is kept by reference and read by position on each call, so the owner must notify the
 * adapter after changing it.
 */
class MessageChatAdapter(
    val activity: ChatwithuserActivity, val mChatList: ArrayList<ChatMessage>,
    val group_id: String, val user_image: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // View types: messages sent by the logged-in user vs. received ones
        var SENDER: Int = 0
        var RECIPIENT: Int = 1
    }

    override fun getItemViewType(position: Int): Int {
        // The stored ID is read again for each row, and the match ignores case, so "AB12" and
        // "ab12" both count as the logged-in user.
        var user_id = SharedPreference(activity).getString("userID", "")
        return if (mChatList[position].from.equals(user_id, ignoreCase = true)) SENDER else RECIPIENT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        // Unknown types fall back to the sender layout, so every branch assigns the holder and the
        // !! below cannot throw.
        when (viewType) {
            SENDER -> {
                val view = inflater.inflate(R.layout.layout_sender_message1, parent, false)
                viewHolder = ViewHolderSender(view)
            }
            RECIPIENT -> {
                val view = inflater.inflate(R.layout.layout_receiver_message1, parent, false)
                viewHolder = ViewHolderRecipient(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.layout_sender_message1, parent, false)
                viewHolder = ViewHolderSender(view)
            }
        }
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return mChatList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are kept out of reuse, so visibility changes made for an image row never carry
        // over to a text row bound to the same views.
        holder.setIsRecyclable(false);

        val type = holder.itemViewType
        if (type == SENDER) {
            configureSenderView(holder as ViewHolderSender, position)
        } else if (type == RECIPIENT) {
            configureRecipientView(holder as ViewHolderRecipient, position)
        }
    }

    private fun configureSenderView(viewHolderSender: ViewHolderSender, position: Int) {
        var user_id = SharedPreference(activity).getString("userID", "")
        var profileImage = SharedPreference(activity).getString("image", "")
        var chatMessage = mChatList[position]
        // The type match is case-sensitive: only exactly "text" or "image" is bound, and any other
        // value leaves the inflated layout untouched.
        if ("text".equals(chatMessage.type, ignoreCase = false)) {
            viewHolderSender.sender_image.visibility = GONE
            viewHolderSender.senderTime1.visibility = GONE
            // The !! throws for a message whose date_time is null.
            var time = getDate(chatMessage.date_time!!)
            viewHolderSender.senderTime!!.setText(time)

            // The own avatar comes from the stored "image" preference, and user_icon is shown if
            // loading fails.
            Glide.with(activity).load(profileImage).error(R.drawable.user_icon)
                .into(viewHolderSender.civ)
            Log.e("Messs", "sff g " + chatMessage.message)
            viewHolderSender.sender_msg.setText(chatMessage.message)
            viewHolderSender.itemView.setOnClickListener(View.OnClickListener {
                if (user_id.equals(
                        mChatList[position].from,
                        ignoreCase = true
                    )
                ) {
                }
            })
        } else if ("image".equals(chatMessage.type, ignoreCase = false)) {
            // For image messages, message holds the image source that Glide loads, and the time
            // moves to senderTime1 beside the picture.
            viewHolderSender.senderTime?.visibility = GONE
            viewHolderSender.sender_msg.visibility = GONE
            viewHolderSender.civ.visibility = GONE
            Log.e("Images", "$position pos")
            viewHolderSender.sender_image.visibility = VISIBLE
            viewHolderSender.senderTime1.visibility = VISIBLE
            var time = getDate(chatMessage.date_time!!)
            viewHolderSender.senderTime1.setText(time)
            Log.e("Imagess", chatMessage.message)
            if (chatMessage.message != null) {
                Glide.with(activity).load(chatMessage.message)
                    .into(viewHolderSender.sender_image)
            }

            viewHolderSender.itemView.setOnClickListener(View.OnClickListener {
                if (user_id.equals(
                        mChatList[position].from,
                        ignoreCase = true
                    )
                ) {
                }
            })
        }
    }

    private fun configureRecipientView(viewHolderRecipient: ViewHolderRecipient, position: Int) {
        var chatMessage = mChatList.get(position)

        // Mirrors the sender logic on the recipient layout, but the avatar is the user_image given
        // to the constructor.
        if ("text".equals(chatMessage.type, ignoreCase = false)) {
            viewHolderRecipient.receiver_image?.visibility = GONE
            viewHolderRecipient.receiver_time1?.visibility = GONE
            viewHolderRecipient.recipiant_msg.text = chatMessage.message
            var time = getDate(chatMessage.date_time!!)
            viewHolderRecipient.receiver_time?.setText(
                time
            )
            Glide.with(activity).load(user_image).error(R.drawable.user_icon)
                .into(viewHolderRecipient.civ)
            viewHolderRecipient.itemView.setOnClickListener(View.OnClickListener {

            })
        } else if ("image".equals(chatMessage.type, ignoreCase = false)) {
            viewHolderRecipient.recipiant_msg?.visibility = GONE
            viewHolderRecipient.receiver_time?.visibility = GONE
            viewHolderRecipient.civ.visibility = GONE
            viewHolderRecipient.receiver_image?.visibility = VISIBLE
            viewHolderRecipient.receiver_time1?.visibility = VISIBLE
            viewHolderRecipient.receiver_time1?.setText(getDate(chatMessage.date_time!!))
            // Unlike the sender side, message is passed to Glide without a null check.
            Glide.with(activity).load(chatMessage.message)
                .into(viewHolderRecipient.receiver_image)
            viewHolderRecipient.itemView.setOnClickListener(View.OnClickListener {

            })
        }
    }

    class ViewHolderSender(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Only senderTime is nullable, so callers reach it through ?. while the other views are
         * used directly.
         */
        var senderTime: TextView? = null
        var sender_msg: TextView

        var senderTime1: TextView
        var civ: CircleImageView
        var sender_image: ImageView

        /**
         * Each view is looked up once per holder, so these ids must exist in the sender layout.
         */
        init {
            senderTime = itemView.findViewById(R.id.sender_time)
            sender_msg = itemView.findViewById(R.id.sender_msg)
            senderTime1 = itemView.findViewById(R.id.sender_time1)
            civ = itemView.findViewById(R.id.civ)
            sender_image = itemView.findViewById(R.id.sender_image)
           }
    }

    class ViewHolderRecipient(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var receiver_time: TextView
        var receiver_time1: TextView
        var recipiant_msg: TextView
        var civ: CircleImageView
        var receiver_image: ImageView

        /**
         * The same lookup for the receiver layout, whose ids must all be present.
         */
        init {
            receiver_time = itemView.findViewById(R.id.receiver_time)
            receiver_time1 = itemView.findViewById(R.id.receiver_time1)
            recipiant_msg = itemView.findViewById(R.id.recipiant_msg)
            civ = itemView.findViewById(R.id.civ)
            receiver_image = itemView.findViewById(R.id.receiver_image)
        }
    }

    /**
     * The value is treated as milliseconds since the epoch and formatted with a 12-hour clock in
     * the default time zone and locale; for example, 0 in UTC gives "01/01/1970 12:00 AM".
     */
    fun getDate(time_stamp_server: Long): String {
        var formatter = SimpleDateFormat("dd/MM/yyyy hh:mm a")
        return formatter.format(time_stamp_server)
    }
    /**
     * The position serves as the ID, so an item's ID shifts when messages are inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
