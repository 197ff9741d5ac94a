/*
 * Runs a one-to-one video call screen on the Agora RTC engine, for both outgoing calls and
 * incoming calls that must be accepted. Setup reads the channel, name and picture from the intent,
 * starts a looping tone and a 45-second countdown, and joins the channel at once only for outgoing
 * calls. Incoming calls join when the accept button is pressed and the accept request succeeds on
 * the server. Accept, reject and end are reported to a REST endpoint through RxJava, while two
 * broadcast actions and an engine event handler are handed this activity. The engine, the tone and
 * the countdown are released in onDestroy.
 */
package com.soldero.Activity.video_call

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.renbevik.Constants.Constants
import com.renbevik.call_pack.CangeConnectionRequestModel
import com.renbevik.call_pack.changeConnectionRequestStatus
import com.renbevik.service.EnumUtils
import com.renbevik.webservice.ApiClient
import com.bumptech.glide.Glide
import com.soldero.Activity.Activity.BaseActivity
import com.soldero.Activity.Activity.HomeActivity
import com.soldero.Activity.SampleCameraGLView
import com.soldero.Activity.Util.SharedPreference
import com.soldero.Activity.camerarecorder.GPUCameraRecorder
import com.soldero.Activity.camerarecorder.LensFacing
import com.soldero.R

import de.hdodenhof.circleimageview.CircleImageView

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PrivateCallActivity : BaseActivity() {


    private var channelName=""
    private var userName=""
    private var userProfile=""
    private var userId=""
    lateinit var sharedPreferences: SharedPreference
    internal lateinit var animSlide: Animation

    /**
     * Filled from the "from_page" extra, defaulting to 0, and compared with the OUTGOING value to
     * choose between dialling and ringing.
     */
    private var callStatus = 0

    /**
     * Stays null if engine creation fails, which is why most calls on it use the safe-call
     * operator.
     */
    var mRtcEngine: RtcEngine? = null
    /**
     * When true, the teardown paths below leave the channel and turn the speaker off before
     * finishing; it is cleared after the engine is destroyed so teardown is not repeated.
     */
    var channelSuccess = false
    /**
     * Runs the delayed teardown posted by the two end dialogs; its callbacks are removed in
     * onDestroy so they cannot run after the screen is gone.
     */
    private val handler = Handler()
    private var countDownTimer: CountDownTimer? = null
    var lensFacing = LensFacing.FRONT
    internal var player: MediaPlayer? = null


    /**
     * Left empty so the back key does nothing; the call can only be left through the reject and
     * end buttons or the dialogs.
     */
    override fun onBackPressed() {


    }
    /**
     * The same receiver instance is registered for both broadcast actions in onCreate and
     * unregistered once in onDestroy.
     */
    private var broadcastReceiver =PrivateCallBroadcastReceiver(this)
    var sampleGLView: SampleCameraGLView? = null
    var GPUCameraRecorder: GPUCameraRecorder? = null



    private val rtcEventHandler = PrivateCallRtcEventHandler(this)
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the call screen appear above the lock screen and wake the display, so an incoming
        // call is visible on a locked device.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setContentView(R.layout.activity_private_call)

        val callDisconnectFilter = IntentFilter("v_reject")
        registerReceiver(broadcastReceiver, callDisconnectFilter)


        val networkDisconnect=IntentFilter("v_network_error")
          registerReceiver(broadcastReceiver, networkDisconnect)
        init(savedInstanceState)
        initControls()
    }

    private var toggleClick = false


    /**
     * Shows a non-cancellable "busy" dialog. One second after it opens, the channel is left and
     * the engine destroyed whether or not OK was pressed. OK runs the same teardown if it has not
     * already happened, then closes the screen.
     */
    fun openPopup()
    {

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val mView: View = LayoutInflater.from(this).inflate(
            R.layout.endcallpopup_layout, null, false
        )

        builder.setView(mView)

        val alert: AlertDialog = builder.create()

        val busyTxt = mView.findViewById<TextView>(R.id.tv_text_)
        busyTxt.text = "User is currently Busy."


        // Because channelSuccess is cleared after the first teardown, a later OK press skips the
        // engine calls and only finishes.
        handler.postDelayed({

            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
                channelSuccess = false
            }

        }, 1000)






        mView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            alert.dismiss()

            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
                channelSuccess = false
            }

            finish()


        }


        alert.show()

    }



    /**
     * Same flow as openPopup, using the AppCompat dialog and the "User End the Call." message:
     * teardown after one second or on OK, whichever comes first, and finish only on OK.
     */
    fun openEndCall()
    {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setCancelable(false)
        val mView: View = LayoutInflater.from(this).inflate(
            R.layout.endcallpopup_layout, null, false
        )

        builder.setView(mView)

        val alert: androidx.appcompat.app.AlertDialog = builder.create()

        val busyTxt = mView.findViewById<TextView>(R.id.tv_text_)
        busyTxt.text = "User End the Call."

        handler.postDelayed({

            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
                channelSuccess = false
            }

        }, 1000)


        mView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            alert.dismiss()

            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
                channelSuccess = false
            }

            finish()

        }


        alert.show()

    }




    override fun onStart() {
        super.onStart()

    }


    override fun onResume() {
        super.onResume()


    }

    override fun onStop() {
        super.onStop()
        releaseCamera()
    }

    /**
     * Called from both onPause and onStop. Nulling the recorder makes the second call stop only
     * the GL view and skip the recorder.
     */
    private fun releaseCamera() {

        sampleGLView?.onPause()
        GPUCameraRecorder?.apply {
            stop()
            release()

        }
        GPUCameraRecorder = null
    }

    override fun onPause() {
        super.onPause()
        releaseCamera()

    }


    /**
     * Set on each chronometer tick while resume is false; together with the minute and second
     * strings below it records the latest call time.
     */
    internal var elapsedtime: Long? =null
    internal var resume = false
    internal var myMinutes : String = ""
    internal var mySeconds : String = ""

    /**
     * Every extra except "from_page" is read with !!, so starting this screen without
     * "channel_id", "name" or "image" throws here.
     */
    fun init(bundle: Bundle?) {

        sharedPreferences= SharedPreference(this)

        channelName=intent.getStringExtra("channel_id")!!
        userName=intent.getStringExtra("name")!!
        userProfile=intent.getStringExtra("image")!!

        callStatus=intent.getIntExtra("from_page",0)

        Glide.with(this).load(userProfile).error(R.drawable.user_icon).into(findViewById<CircleImageView>(R.id.userImage_case10))
        Glide.with(this).load(userProfile).error(R.drawable.user_icon).into(findViewById<CircleImageView>(R.id.userImage_case1))
        // The same picture is loaded at 15x15 pixels into wrap_view, a deliberately coarse copy of
        // the caller image.
        Glide.with(this).load(userProfile).override(15, 15).error(R.drawable.user_icon).into(findViewById<ImageView>(R.id.wrap_view))
        findViewById<TextView>(R.id.userName_case1).text=userName
        findViewById<AppCompatTextView>(R.id.userNameCase10).setText(userName)


        resetViews(callStatus)


        // Outgoing calls play the bundled call tune and join the channel right away. Incoming
        // calls play the device's default ringtone and join only after accept.
        if (callStatus == EnumUtils.CallStatus.OUTGOING.value) {

            println("data==>"+EnumUtils.CallStatus.OUTGOING.value)

            player = MediaPlayer.create(this, R.raw.call_tune)
            player!!.isLooping = true
            player!!.start()

            connect()

        } else {

            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            player?.isLooping = true
            player?.start()



        }

        timer()



        // Only attaches the tick listener; the chronometer itself is started later by
        // visibleViews.
        checkTimer()
    }


    fun checkTimer()
    {


        // Elapsed time is measured from the chronometer base set in visibleViews. For example,
        // 125000 ms since the base gives 125000/1000/60 = 2 minutes and 125 % 60 = 5 seconds,
        // stored as "2" and "5" with no zero padding.
        findViewById<Chronometer>(R.id.chronometerTimer_vedio).setOnChronometerTickListener { chronometer ->
            if (!resume) {


                val minutes=(SystemClock.elapsedRealtime() - chronometer.base) / 1000 / 60
                val seconds=(SystemClock.elapsedRealtime() - chronometer.base) / 1000 % 60

                elapsedtime = SystemClock.elapsedRealtime()



                myMinutes = minutes.toString()
                mySeconds = seconds.toString()

            }
        }

    }

    fun initControls() {

        // Cancel while waiting for the other side: the channel is left if it was joined, and then
        // a SENDER_REJECT is sent with the "v_astrologer_reject" type.
        findViewById<ImageView>(R.id.wait_disconnet_wait_for_call_case1).setOnClickListener {


            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
            }


            sendRejectRequest(EnumUtils.ConnectionStatus.SENDER_REJECT.value,"v_astrologer_reject")
        }

        // Ends a call in progress with the same status but the "v_astro_end" type; the engine is
        // destroyed later in onDestroy.
        findViewById<AppCompatImageView>(R.id.call_reject_calling_time).setOnClickListener {


            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)

            }

            sendRejectRequest(EnumUtils.ConnectionStatus.SENDER_REJECT.value,"v_astro_end")
        }


        // Joining and the accept request run side by side; the call views appear only when the
        // accept request succeeds or the permissions are granted.
        findViewById<ImageView>(R.id.call_accept_case2).setOnClickListener {

            connect()
            sendAcceptRequest(EnumUtils.ConnectionStatus.ACCEPT.value)

        }

    }

    /**
     * If either permission is missing, the request is made and this returns; joining then resumes
     * in onRequestPermissionsResult. An empty channel name means there is nothing to join.
     */
    private fun connect() {

        if (!checkSelfPermission(Constants.REQUESTED_PERMISSIONS[0], Constants.RC_PERM_CALL)
            ||
            !checkSelfPermission(Constants.REQUESTED_PERMISSIONS[1], Constants.RC_PERM_CALL)
        ) {
            return
        }

        if (channelName == "")
            return

        initAgoraEngineAndJoinChannel()

    }

    /**
     * Order matters: the engine must exist before video is configured, and the local canvas is set
     * before joining.
     */
    private fun initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine()
        setupVideoProfile()
        setupLocalVideo()
        joinChannel()
    }

    private fun setupLocalVideo() {
        mRtcEngine?.enableLocalVideo(true) // Enable local video preview
        // Create render view by RtcEngine
        val localView = RtcEngine.CreateRendererView(this)
        // Draws the local preview above the remote SurfaceView so the small self-view stays
        // visible.
        localView.setZOrderMediaOverlay(true)

        // Add to the local container
        findViewById<FrameLayout>(R.id.local_video_view_container).addView(localView)
        // Uid 0 in a local canvas refers to the local user.
        mRtcEngine?.setupLocalVideo(
            VideoCanvas(
                localView,
                VideoCanvas.RENDER_MODE_HIDDEN,
                0
            )
        ) // Setup local video to render your local camera preview
    }

    /**
     * If creation throws, the error is logged and the screen finishes, leaving mRtcEngine null.
     */
    private fun initializeAgoraEngine() {
        try {
            // Create RtcEngine
            mRtcEngine =
                RtcEngine.create(this, getString(R.string.agora_app_id), rtcEventHandler)
            mRtcEngine?.setEnableSpeakerphone(true)
        } catch (e: Exception) {
            Log.e("Exception", Log.getStackTraceString(e))
            finish()
        }
    }

    /**
     * Asks for 1280x720 at 15 fps with the standard bitrate, with output kept in portrait whatever
     * the device rotation.
     */
    private fun setupVideoProfile() {
        mRtcEngine?.enableVideo()

        mRtcEngine?.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
        )
    }

    /**
     * Requests the whole REQUESTED_PERMISSIONS array, not just the one checked. Because connect
     * uses ||, a missing first permission returns false before the second is checked.
     */
    private fun checkSelfPermission(permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, Constants.REQUESTED_PERMISSIONS, requestCode)
            return false
        }
        return true
    }

    private fun joinChannel() {
        // Joins with no token and uid 0, so the engine assigns the local uid.
        mRtcEngine?.joinChannel(
            null,
            channelName,
            "Extra Optional Data",
            0
        ) // if you do not specify the uid, Agora will assign one.
    }




    /**
     * The speakerphone follows the remote audio mute flag: on when the remote side mutes, off when
     * it unmutes.
     */
    fun onRemoteUserAudioMuted(uid: Int, muted: Boolean) {

        mRtcEngine!!.setEnableSpeakerphone(muted);


    }

    /**
     * Only the first child of the remote container is checked, and it is changed only when its
     * tag, set by setupRemoteVideo, matches the reporting uid.
     */
    fun onRemoteUserVideoMuted(uid: Int, muted: Boolean) {
        val surfaceView = findViewById<FrameLayout>(R.id.remote_video_view_container).getChildAt(0) as? SurfaceView ?: return

        val tag = surfaceView.tag
        if (tag != null && tag as Int == uid) {
            surfaceView.visibility = if (muted) View.GONE else View.VISIBLE

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.RC_PERM_CALL -> {
                // Both of the first two results must be granted; a denial or a result array with
                // fewer than two entries leaves the screen waiting.
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    initAgoraEngineAndJoinChannel()
                    visibleViews(true)
                }
            }
        }
    }


    /**
     * The parameter is ignored. Every call hides the request and countdown views, shows the call
     * screen and restarts the chronometer from zero.
     */
    fun visibleViews(isVisible: Boolean) {

        findViewById<RelativeLayout>(R.id.call_request_by_user).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.call_Screen).visibility = View.VISIBLE
        findViewById<TextView>(R.id.connection_timer).visibility = View.GONE

        findViewById<Chronometer>(R.id.chronometerTimer_vedio).visibility=View.VISIBLE

        findViewById<Chronometer>(R.id.chronometerTimer_vedio).base = SystemClock.elapsedRealtime();
        findViewById<Chronometer>(R.id.chronometerTimer_vedio).start();

    }



    /**
     * Counts down 45 seconds in one-second ticks, for example 44000 ms left gives 44000/60000 = 0
     * and 44000 % 60000 / 1000 = 44, shown as "00:44". When it ends only the tone is stopped; the
     * call screen is not closed.
     */
    fun timer(){

        findViewById<TextView>(R.id.connection_timer).visibility=View.VISIBLE
        countDownTimer = object : CountDownTimer(45000, 1000) {
            // Callback function, fired on regular interval
            override fun onTick(millisUntilFinished: Long) {
                val minute = millisUntilFinished / 60000
                val seconds = (millisUntilFinished % 60000 / 1000).toInt()


                findViewById<TextView>(R.id.connection_timer).text =
                    String.format("%02d", minute) + ":" + String.format("%02d", seconds)
            }

            override fun onFinish() {
                player?.stop()

            }
        }.start()
    }


    /**
     * Holds the most recent request subscription; each new reject or accept request replaces it.
     */
    private var videoDisposable: Disposable? = null

    /**
     * Posts the stored user id, the channel, the status value and the type string; the response is
     * handled on the main thread.
     */
    private fun sendRejectRequest(value: Int,type:String) {

        videoDisposable = ApiClient.create("https://calls.example/api/")
            .VideoConnectionRequestStatus(
                changeConnectionRequestStatus(
                    SharedPreference(this).getString("userID",""), channelName, value,type
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSendSuccess(it) },
                {onFailure(it, value)}
            )
    }

    /**
     * The response body is not read: any success stops the tone and returns to HomeActivity with
     * type "call".
     */
    private fun  onSendSuccess(model: CangeConnectionRequestModel) {


            player?.stop()

            var i = Intent(this, HomeActivity::class.java)
            i.putExtra("type", "call")
            startActivity(i)
            finish()


    }

    /**
     * A failed accept leaves the screen open so the call can go on; a failed reject or end closes
     * it.
     */
    private fun onFailure(throwable: Throwable, value: Int) {
        if (value != EnumUtils.ConnectionStatus.ACCEPT.value) {
            finish()
        }
    }


    /**
     * Unlike the reject request, no type string is passed here.
     */
    private fun sendAcceptRequest(value: Int) {
        videoDisposable = ApiClient.create("https://calls.example/api/")
            .VideoConnectionRequestStatus(
                changeConnectionRequestStatus(
                    SharedPreference(this).getString("userID",""),channelName, value
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {  onSendAcceptSuccess(it) },
                {  onFailure(it, value) }
            )
    }

    /**
     * Stops the ringtone and switches to the in-call views, which starts the call chronometer.
     */
    private fun onSendAcceptSuccess(model: CangeConnectionRequestModel) {

        player?.stop()
        visibleViews(true)

    }


    private fun resetViews(status: Int) {
    }





    /**
     * Releases everything this screen started: the tone, the countdown, the engine, the broadcast
     * registration and any pending delayed teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        countDownTimer?.cancel()
        RtcEngine.destroy()





        unregisterReceiver(broadcastReceiver);

        handler.removeCallbacksAndMessages(null)




    }

    /**
     * Only the first remote user is rendered; any later calls return early while a view is in the
     * container.
     */
    fun setupRemoteVideo(uid: Int) {
        val container = findViewById<FrameLayout>(R.id.remote_video_view_container)

        if (container.childCount >= 1) {
            return
        }

        Log.e("setup remote video", "" + uid);


        val surfaceView = RtcEngine.CreateRendererView(this)
        findViewById<FrameLayout>(R.id.remote_video_view_container).removeAllViews()
        findViewById<FrameLayout>(R.id.remote_video_view_container).addView(surfaceView)
        mRtcEngine?.setupRemoteVideo(
            VideoCanvas(
                surfaceView,
                VideoCanvas.RENDER_MODE_FIT,
                uid
            )
        )
        // The uid tag lets onRemoteUserVideoMuted match mute events to this view.
        surfaceView.tag = uid // for mark purpose
    }


    /**
     * The selected state means muted: selecting tints the icon with the primary color and mutes
     * the local audio stream, and selecting again clears both.
     */
    fun onLocalAudioMuteClicked(view: View) {
        val iv = view as ImageView
        if (iv.isSelected) {
            iv.isSelected = false
            iv.clearColorFilter()
        } else {
            iv.isSelected = true
            iv.setColorFilter(
                resources.getColor(R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY
            )
        }

        mRtcEngine?.muteLocalAudioStream(iv.isSelected)
    }

    /**
     * Here the selected state means speaker on, so a tinted icon routes audio to the loudspeaker.
     */
    fun onSwitchSpeakerphoneClicked(view: View) {
        val iv = view as ImageView
        if (iv.isSelected) {
            iv.isSelected = false
            iv.clearColorFilter()
        } else {
            iv.isSelected = true
            iv.setColorFilter(
                resources.getColor(R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY
            )
        }

        mRtcEngine?.setEnableSpeakerphone(view.isSelected)
    }


}
