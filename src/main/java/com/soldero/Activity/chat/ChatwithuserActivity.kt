/*
 * Runs a one-to-one chat stored in Firebase Realtime Database under Group/<group_id>/<own
 * userID>/<receverId>, with the other side's copy at the mirrored path. Text typed in the field,
 * or an image that is cropped and then uploaded, is written to both paths in one multi-path update
 * and also posted to the web API. A child listener on the user's own path adds each message to the
 * list that the adapter shows, marked as sender or recipient. A chronometer started in init calls
 * the deduct endpoint at each whole minute, and a status of "N" in its reply ends the chat. Ending
 * the chat from the dialog, the back arrow or the back key posts to the end-chat endpoint and
 * closes the task on success.
 */
package com.soldero.Activity.chat

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevik.chat.EndChatData
import com.renbevik.webservice.ApiClient
import com.bumptech.glide.Glide
import com.firebase.client.Firebase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.soldero.Activity.Activity.BaseActivity
import com.soldero.Activity.Activity.HomeActivity
import com.soldero.Activity.Util.DialogLoader
import com.soldero.Activity.Util.Dialog_Util
import com.soldero.Activity.Util.SharedPreference
import com.soldero.Activity.end_chat.Deduct_AmtResponse
import com.soldero.Activity.end_chat.EndChatDataAstrologer
import com.soldero.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every request method stores its subscription in the same onlineDisposable field, and its
 * callbacks work on the shared list, reference and loader fields below.
 */
class ChatwithuserActivity : BaseActivity() {

    /**
     * Each new request replaces this reference, so onDestroy disposes whichever subscription was
     * stored last.
     */
    private var onlineDisposable: Disposable? = null
    /**
     * Holds the user's own conversation path for listening, but AddToList reassigns it to a push
     * child, so onDestroy resets it before removing the listener.
     */
    lateinit var messageChatReference: DatabaseReference
    lateinit var messageChatAdapter: MessageChatAdapter
    lateinit var messageChatListener: ChildEventListener
    lateinit var recylerview: RecyclerView
    lateinit var dialogLoader: DialogLoader
    var group_id = ""
    var receverId = ""
    var currentDate = ""
    lateinit var RootRef: DatabaseReference
    /**
     * The adapter receives this same list instance, so fetchMessages only has to add to it and
     * notify the adapter.
     */
    var chatMessageArrayList = ArrayList<ChatMessage>()
    /**
     * Taken from the "channelId" extra and sent only to the deduct endpoint.
     */
    var activityID = ""
    var resultUri : Uri? =null
    var user_image= ""
    var astroid = ""
    var user_name = ""

    /**
     * Updated on every chronometer tick with the whole minutes and seconds of that tick;
     * EndChatWebservice sends myMinutes, which stays "" until the first tick.
     */
    private var elapsedtime: Long? = null
    private var myMinutes:String=""
    private var mySeconds:String=""

    /**
     * Listens for the "end_chat" action; registered in onCreate and unregistered in onDestroy.
     */
    private var broadcastReceiver = ChatwithuserBroadcastReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_layout)
                // The legacy Firebase client needs its Android context before any Firebase use in
                // this activity.
                Firebase.setAndroidContext(this)


        registerReceiver(broadcastReceiver, IntentFilter("end_chat"))

        init()

    }

    fun init() {
        recylerview = findViewById(R.id.message_recyclerview)

        dialogLoader = DialogLoader(this)

        user_image = intent.getStringExtra("user_image")
        receverId = intent.getStringExtra("userid")
        activityID = intent.getStringExtra("channelId")
        // The !! makes a missing "group_id" extra throw before any database path is built.
        group_id = intent.getStringExtra("group_id")!!
        user_name = intent.getStringExtra("user_name")
        findViewById<TextView>(R.id.text).text= intent.getStringExtra("user_name")
        findViewById<TextView>(R.id.tv_wallet).text= "Wallet:-"+intent.getStringExtra("user_wallet")
        Glide.with(baseContext).load(intent.getStringExtra("user_image")).into(findViewById<CircleImageView>(R.id.profile))
        // All message, listener and status paths in this class are built from this root.
        RootRef = FirebaseDatabase.getInstance("https://chat-db.example/").reference
        findViewById<TextView>(R.id.tv_end).setOnClickListener {
            OpenDialogStopChat()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            OpenDialogStopChat()
        }
        // The cropper returns its result to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE, which starts the upload.
        findViewById<ImageView>(R.id.iv_plus).setOnClickListener {

            CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
            findViewById<EditText>(R.id.msg_edittext).isCursorVisible = false
            Dialog_Util.hideKeyboard(this)
        }

        // messageChatReference is lateinit, so this assignment must come before fetchMessages
        // below attaches the listener to it.
        if (group_id != null) {
            messageChatReference = RootRef.child("Group").child(group_id).child(SharedPreference(this).getString("userID",
                    "")!!).child(receverId)
        }

        // Only the length is checked, so whitespace-only text is still sent; bindView runs even
        // when nothing was sent.
        findViewById<RelativeLayout>(R.id.iv_send).setOnClickListener {
            val MessageText = findViewById<EditText>(R.id.msg_edittext).text.toString()
            if (MessageText.length != 0) {
                AddToList(MessageText, "text")
                findViewById<EditText>(R.id.msg_edittext).setText("")
            }
            bindView()
        }
        setChatRecyclerView()
        fetchMessages()

        // Setting the base to the current elapsedRealtime makes the chronometer count from the
        // moment the chat opens, and checkTimer's minute arithmetic depends on that base.
        findViewById<Chronometer>(R.id.chronometerTimer).setVisibility(View.VISIBLE)
        findViewById<Chronometer>(R.id.chronometerTimer).setBase(SystemClock.elapsedRealtime())
        findViewById<Chronometer>(R.id.chronometerTimer).start()
        // Below API 24 no tick listener is installed, so no per-minute deduction happens and
        // myMinutes stays "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkTimer()
        }
    }

    override fun onBackPressed() {
        OpenDialogStopChat()
    }

    /**
     * On success the cropped file's path is uploaded with the loader showing; onSuccessImage or
     * onFailureImage hides the loader again. An error result is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                resultUri = result.uri
                Log.e("fileUri", resultUri.toString())
                val file_image = File(resultUri!!.path)

                dialogLoader.showProgressDialog()
                UploadImage(file_image, dialogLoader)


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Log.e("Error",error.toString())
            }
        }


    }

    private fun setChatRecyclerView() {
        chatMessageArrayList.clear()
        recylerview.setLayoutManager(LinearLayoutManager(this))
        recylerview.setHasFixedSize(true)
        messageChatAdapter =  MessageChatAdapter(this, chatMessageArrayList, group_id,user_image)

        recylerview.setAdapter(messageChatAdapter)
        messageChatAdapter.notifyDataSetChanged()
    }

    /**
     * Re-derives the listening path each time the activity starts, the same way init does.
     */
    override fun onStart() {
        super.onStart()
        setDatabaseInstance()
    }

    private fun setDatabaseInstance() {
        if (group_id != null) {
            messageChatReference = RootRef.child("Group").child(group_id).child(SharedPreference(this).getString("userID",
                    "")!!).child(receverId)
        }
    }
    /**
     * Posts the text to the API first, then writes it to Firebase. With group g1, own id u1 and
     * receiver u2, the paths are Group/g1/u1/u2 and Group/g1/u2/u1.
     */
    fun AddToList(msg: String, textType: String) {
        SendDataWebservice("",msg)
        Log.d("AAAA","abc"+msg)

        val time = System.currentTimeMillis()

        val adduserchatpath = "Group/$group_id/${SharedPreference(this).getString("userID",
        "")}/$receverId"
        val senderuserchatpath = "Group/$group_id/$receverId/${SharedPreference(this).getString("userID",
                "")}"
        // push() creates a unique key under the user's own path, and that same key names both
        // copies, so both sides hold the message under one id.
        messageChatReference = RootRef.child("Group").child(group_id).child(SharedPreference(this).getString("userID",
                "")!!).child(receverId).push()
        val pushid = messageChatReference.key!!
        val message = ChatMessage1(SharedPreference(this).getString("name",
                "")!!,receverId,SharedPreference(this).getString("userID",
                "")!!,msg,textType,"","",pushid,time)

        // the same message is written to both sides of the conversation
        val adduserroom = "$adduserchatpath/$pushid"
        val reciveroom = "$senderuserchatpath/$pushid"
        // Both full paths go into one updateChildren call, so Firebase applies the two copies
        // together as a single multi-path update.
        val map = HashMap<String, Any>()
        map[adduserroom] = message
        map[reciveroom] = message
        // Only after the update succeeds is the value "admin" written under the receiver's copy,
        // at a child named by the user's own id.
        RootRef.updateChildren(map).addOnCompleteListener(OnCompleteListener<Void> { p0 ->
            if (p0.isSuccessful){
                RootRef.child("Group").child(group_id).child(receverId).child(SharedPreference(this).getString("userID",
                        "")!!)
                        .child(SharedPreference(this).getString("userID",
                                "")!!).setValue("admin")
            }
        })
    }


    private fun onFailure(throwable: Throwable) {
        Log.e("Exception", throwable.toString())
    }




    /**
     * The activityID parameter shadows the field; AddToList passes "". The request body also
     * carries group_id, the user id, astroid and the literal "astrologer".
     */
    fun SendDataWebservice(activityID: String, text: String) {
        val userId = SharedPreference(this).getString("userID",
                "")!!
        onlineDisposable = ApiClient.create("https://api.example/api/").SendChatBean(SendChatData(group_id,activityID,userId,text,astroid,"astrologer")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> onSuccessChat(result)}
                        ,{e -> onFailure(e) })

    }
   /**
    * Neither result branch takes any action, so the send reply is ignored.
    */
   private fun onSuccessChat(response: UpdateRem_timeResponse) {
        when {
            response.result.equals("success",true) -> {


            }
            response.result.equals("failure",true) -> {

            }
        }
    }

    fun UploadImage(file_image: File, dialogLoader: DialogLoader) {
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file_image)
        val body = MultipartBody.Part.createFormData("image", file_image.name, requestFile)
        val userId = SharedPreference(this).getString("userID","")!!

        onlineDisposable = ApiClient.create("https://api.example/api/").UploadChatImageBean(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ result -> onSuccessImage(result,dialogLoader)},{ e -> onFailureImage(e,dialogLoader)    })
    }
    /**
     * A "success" reply sends the server's image value as a chat message of type "image".
     */
    private fun onSuccessImage(response: Image_UploadResponse?, dialogLoader: DialogLoader) {
        dialogLoader.hideProgressDialog()
        if (response!!.result.equals("success", true)) {
            AddToList(response.image!!, "image")
        }else if (response.result.equals("failure", true)){
            dialogLoader.hideProgressDialog()
        }

    }
    private fun onFailureImage(throwable: Throwable?, dialogLoader: DialogLoader) {
        dialogLoader.hideProgressDialog()
        Log.e("Exception", throwable.toString())

    }

    /**
     * onChildAdded fires once for each existing child and then for each new one, so the history
     * loads first and live messages follow on the same path.
     */
    private fun fetchMessages() {
        messageChatListener = messageChatReference.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                if (dataSnapshot.exists()) {
                    val value = dataSnapshot.getValue(ChatMessage::class.java)!!
                    val chatKey = dataSnapshot.key
                    // The comparison is case-sensitive (ignoreCase false); only messages whose
                    // from equals the stored userID are shown as sent.
                    if (value.from.equals(SharedPreference(this@ChatwithuserActivity).getString("userID",
                                    ""),false)){
                        value.setmRecipientOrSenderStatus(MessageChatAdapter.SENDER)
                    }else{
                        value.setmRecipientOrSenderStatus(MessageChatAdapter.RECIPIENT)
                    }
                    chatMessageArrayList.add(value)
                    recylerview.adapter!!.run { recylerview.smoothScrollToPosition(getItemCount()) }
                    recylerview.adapter!!.notifyDataSetChanged()
                }
            }

            override fun onChildMoved(p0: DataSnapshot, p1: String?) {
            }

            // Changed children only trigger a refresh and scroll; the list itself is not updated.
            override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {


                recylerview.adapter!!.run { recylerview.smoothScrollToPosition(getItemCount()) }
                recylerview.adapter!!.notifyDataSetChanged()
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {


            }

            override fun onCancelled(p0: DatabaseError) {

            }
        })
    }

    /**
     * Scrolls to the last index only when the list is non-empty, so an empty chat never scrolls.
     */
    fun bindView() {
        (recylerview.adapter as MessageChatAdapter).notifyDataSetChanged()
        if (chatMessageArrayList.size > 0)
            recylerview.smoothScrollToPosition(chatMessageArrayList.size - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver);
        // The listener must be removed from the location where it was attached, and AddToList may
        // have moved messageChatReference to a push child, so the reference is rebuilt first.
        setDatabaseInstance()
        messageChatReference.removeEventListener(messageChatListener)
        onlineDisposable?.dispose()
    }

    /**
     * The dialog cannot be cancelled; OK is the only way out, and it opens HomeActivity and
     * finishes this activity.
     */
    fun OpenEndChatAlertDialog(body: String) {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(false)
    val viewGroup: ViewGroup? = null
    val view = LayoutInflater.from(this).inflate(R.layout.endcallpopup_layout, viewGroup, false)
    builder.setView(view)

    val alert = builder.create()
    val Title = view.findViewById<TextView>(R.id.tv_text_)
    val ok_btn = view.findViewById<Button>(R.id.btn_ok)

    Title.text = body
    ok_btn.setOnClickListener {
        alert.dismiss()
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }
    alert.setTitle("")
    alert.show()

}

/**
 * elapsed is in milliseconds since the chronometer base. At 125000 ms this gives minutes 2 and
 * seconds 5, so nothing happens; at 120400 ms it gives 2 and 0, so deductAmount("2") runs.
 */
private fun checkTimer() {
    findViewById<Chronometer>(R.id.chronometerTimer).onChronometerTickListener =
        Chronometer.OnChronometerTickListener { chronometer ->

            val elapsed = SystemClock.elapsedRealtime() - chronometer.base
            val minutes = (elapsed / 1000 / 60).toInt()
            val seconds = ((SystemClock.elapsedRealtime() - chronometer.base) / 1000 % 60).toInt()

            elapsedtime = SystemClock.elapsedRealtime()
            myMinutes = minutes.toString()
            mySeconds = seconds.toString()

            // charge once at the start of every full minute
            if (myMinutes + "." + mySeconds == myMinutes + ".0") {

                System.out.println("===>" + myMinutes + "." + mySeconds)
                deductAmount(myMinutes)
            }
        }
}

/**
 * The time sent is the elapsed whole minutes plus one, so "2" becomes "3", which counts the minute
 * that is just starting.
 */
private fun deductAmount(myMinutes: String) {

    val userId = SharedPreference(this).getString("userID", "")!!
    val postApiInterface = ApiClient.create("https://api.example/api/")
    val time = (myMinutes.toInt() + 1).toString()

    onlineDisposable = postApiInterface.EndChatByastrologerBean(
            EndChatDataAstrologer(activityID, time))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { result -> onSuccessEndAstrologer(result, dialogLoader) },
                    { e -> onFailureEnd(e, dialogLoader)})
}

private fun onSuccessEndAstrologer(response: Deduct_AmtResponse, dialogLoader: DialogLoader) {

    dialogLoader.hideProgressDialog()
    when {
        response.result.equals("success", true) -> {
            // Status "N" in a successful deduct reply ends the chat through the same call as the
            // End button.
            if(response.status.toString() == "N"){
                dialogLoader.showProgressDialog()
                EndChatWebservice(dialogLoader)
            }
        }
        response.result.equals("failure", true) -> {
        }
    }
}

private fun onFailureEnd(throwable: Throwable, dialogLoader: DialogLoader) {
    dialogLoader.hideProgressDialog()
    Log.e("Exception", throwable.toString())
}


/**
 * Only the Ok button starts the end-chat request; Cancel just closes the dialog.
 */
fun OpenDialogStopChat() {
    val builder = androidx.appcompat.app.AlertDialog.Builder(this)
    builder.setMessage("Are you sure, you want to End Chat?").setCancelable(false)
            .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()
                dialogLoader.showProgressDialog()
                EndChatWebservice(dialogLoader)
            }).setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->
                dialog.cancel()
            })
    val alert = builder.create()
    alert.setTitle("End Chat")
    alert.show()
}

fun EndChatWebservice(dialogLoader: DialogLoader) {
    val userId = SharedPreference(this).getString("userID", "")!!
    val postApiInterface = ApiClient.create("https://api.example/api/")
    // myMinutes is the whole minutes from the last tick, or "" when no tick has happened yet.
    onlineDisposable = postApiInterface.EndChatBean(
            EndChatData(receverId,userId, "astrologer", myMinutes))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { result -> onSuccessEnd(result, dialogLoader) },
                    { e -> onFailureEnd(e, dialogLoader)})
}

private fun onSuccessEnd(response: userResponse, dialogLoader: DialogLoader) {
    dialogLoader.hideProgressDialog()
    when {
        response.result.equals("success", true) -> {
            dialogLoader.hideProgressDialog()
            // The superclass's onBackPressed is called directly because this class's override
            // would just reopen the confirmation dialog; finishAffinity then closes the task's
            // activities.
            super.onBackPressed()
            finishAffinity()
        }
        response.result.equals("failure", true) -> {
            dialogLoader.hideProgressDialog()
        }
    }
}
}
