/*
 * Runs a full-screen voice call screen whose intent extras supply the channel, peer name, picture
 * and a direction code. That code picks which buttons show and whether the screen joins an Agora
 * channel at once or first rings with the default ringtone. Joining goes through connect, which
 * waits for two permissions, then creates an RtcEngine with a handler bound to this activity and
 * joins the channel. Accepting, ending or rejecting posts a status to a web API through RxJava,
 * and any status other than accept closes the screen whether the request succeeds or fails. A 45
 * second countdown runs from the start, and a chronometer counts call time once the call is
 * accepted.
 */
package com.soldero.Activity

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.renbevik.Constants.Constants
import com.renbevik.call_pack.CangeConnectionRequestModel
import com.renbevik.call_pack.changeConnectionRequestStatus
import com.renbevik.service.EnumUtils
import com.renbevik.webservice.ApiClient
import com.bumptech.glide.Glide
import com.soldero.Activity.Util.SharedPreference
import com.soldero.R

import de.hdodenhof.circleimageview.CircleImageView

import io.agora.rtc.RtcEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VoiceCallReciverActivity : AppCompatActivity() {
    /**
     * Created in init from this activity.
     */
    lateinit var sharedPreferences: SharedPreference
    /**
     * Agora channel id from the "channel_id" extra; it is sent with every status request, and
     * connect joins nothing while it is empty.
     */
    private var channelName: String = ""
    private var userName: String = ""
    /**
     * Peer id from the "userID" extra; it is the first field of each status request.
     */
    private var userId: String = ""
    private var userProfile: String = ""
    /**
     * Minutes and seconds of call time as text, rewritten on each chronometer tick while resume is
     * false.
     */
    internal var myMinutes: String = ""
    internal var mySeconds: String = ""
    /**
     * Null until initializeAgoraEngine succeeds; the hang-up handlers and the popup dereference it
     * with !! only when channelSuccess is true.
     */
    var mRtcEngine: RtcEngine? = null
    /**
     * Holds the elapsedRealtime value at the latest counted tick, not the call length.
     */
    internal var elapsedtime: Long? = null
    /**
     * Looping ringtone, created only when callStatus is not OUTGOING; stopped by the buttons or
     * the end of the countdown, and released in onDestroy.
     */
    internal var player: MediaPlayer? = null
    /**
     * While true, ticks leave the minutes, seconds and elapsedtime unchanged.
     */
    internal var resume: Boolean = false
    /**
     * Direction code from the "from_page" extra, 0 when missing; compared with
     * EnumUtils.CallStatus values to choose the buttons and whether to ring or join.
     */
    internal var callStatus: Int = 0
    /**
     * Latest status request subscription; each new request overwrites it.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Gates every leaveChannel call and the RtcEngine.destroy calls in openPopup; while false
     * those steps are skipped.
     */
    internal var channelSuccess = false
    /**
     * The 45 second countdown started by timer and cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * One receiver instance is registered for three actions in onCreate and unregistered once in
     * onDestroy, which removes all of its filters.
     */
    private var broadcastReceiver = VoiceCallReciverBroadcastReceiver(this)

    /**
     * Passed to RtcEngine.create, so Agora callbacks reach this activity through it.
     */
    private val rtcEventHandler = VoiceCallReciverRtcEventHandler(this)

    /**
     * Registers the receiver before init starts ringing or joining, then wires the buttons that
     * init has already shown or hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_calling_sender)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Hides the status bar while the call screen is up.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        registerReceiver(broadcastReceiver, IntentFilter("reject"))
        registerReceiver(broadcastReceiver, IntentFilter("connection_request_reject"))
        registerReceiver(broadcastReceiver, IntentFilter("network_error"))
        init(savedInstanceState)
        initControls()
    }

    /**
     * Reads the call details, fills the header, then branches on callStatus: an outgoing call
     * joins the channel immediately, and any other status plays the ringtone and shows
     * "Calling...". Both branches start the countdown and install the chronometer listener.
     */
    fun init(savedInstanceState: Bundle?) {
        sharedPreferences = SharedPreference(this)
        channelName = intent.getStringExtra("channel_id")
        userId = intent.getStringExtra("userID").toString()
        userName = intent.getStringExtra("name")
        userProfile = intent.getStringExtra("image")
        callStatus = intent.getIntExtra("from_page", 0)
        var circleImageView = findViewById<CircleImageView>(R.id.civImage)
        var backgournd = findViewById<ImageView>(R.id.bd_image)
        Glide.with(this)
            .load(userProfile)
            .into(circleImageView)

        // Loading the same picture at 5x5 pixels and letting the ImageView stretch it gives a
        // heavily blurred backdrop.
        Glide
            .with(this)
            .load(userProfile)
            .override(5,5).into(backgournd)

        val tvName = findViewById<AppCompatTextView>(R.id.tvName)


        tvName.text = userName

        resetViews(callStatus)

        if (callStatus == EnumUtils.CallStatus.OUTGOING.value) {
            connect()
        } else {
             // MediaPlayer.create returns null when it cannot prepare the ringtone, which the safe
             // calls below allow for.
             player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            player?.isLooping = true
            player?.start()
            val calling = findViewById<AppCompatTextView>(R.id.calling)
            calling.text = "Calling..."
        }
        timer()
        checkTimer()

    }

    /**
     * Installs a tick listener that turns the time since chronometer.base into minutes and
     * seconds; for example 125000 ms gives m = 125000 / 1000 / 60 = 2 and s = 125 % 60 = 5.
     * Calling it again replaces the earlier listener instead of adding a second one.
     */
    internal fun checkTimer() {
        val chronometer = findViewById<Chronometer>(R.id.chronometerTimer)
        chronometer.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(chronometer: Chronometer) {
                if (!resume) {
                    val time = SystemClock.elapsedRealtime() - chronometer.base
                    val m = time / 1000 / 60
                    val s = ((SystemClock.elapsedRealtime() - chronometer.base) / 1000 % 60).toInt()

                    elapsedtime = SystemClock.elapsedRealtime()
                    myMinutes = m.toString()
                    mySeconds = s.toString()

                    if (callStatus != EnumUtils.CallStatus.OUTGOING.value && s == 1) {


                    }
                }
            }
        }

    }

    /**
     * Wires accept and three hang-up buttons. Each hang-up handler disables its own button first,
     * so a repeated tap sends no second request, stops the ringtone, leaves the channel only when
     * channelSuccess is set, and posts REJECT; the end and dialer buttons send the type astro_end,
     * the after-connect button astrologer_reject.
     */
    fun initControls() {

        val btnAccept = findViewById<AppCompatButton>(R.id.btnAccept)
        // Accept joins the channel, swaps in the in-call controls, starts the chronometer and then
        // posts ACCEPT; an ACCEPT result does not close the screen.
        btnAccept.setOnClickListener {
            connect()
            visibleViews(true)
            if (player != null)
                player!!.stop()
            sendConnectionRequestStatus(EnumUtils.ConnectionStatus.ACCEPT.value, "")

        }

        val btnEndCall = findViewById<ImageView>(R.id.btn_end_call)

        btnEndCall.setOnClickListener {
            val imageView = findViewById<ImageView>(R.id.btn_end_call)

            if (imageView.isEnabled) {
                btnEndCall.isEnabled = false
                if (player != null)
                    player!!.stop()

                if (channelSuccess) {
                    mRtcEngine!!.leaveChannel()
                    mRtcEngine!!.setEnableSpeakerphone(false)
                }
                sendConnectionRequestStatus(EnumUtils.ConnectionStatus.REJECT.value, "astro_end")
            }
        }

        val btnRejectDailer = findViewById<AppCompatButton>(R.id.btnReject_dailer)
        btnRejectDailer.setOnClickListener {
            val button = findViewById<AppCompatButton>(R.id.btnReject_dailer)

            if (button.isEnabled) {
                btnRejectDailer.isEnabled = false
                if (player != null)
                    player!!.stop()

                if (channelSuccess) {
                    mRtcEngine!!.leaveChannel()
                    mRtcEngine!!.setEnableSpeakerphone(false)
                }
                sendConnectionRequestStatus(EnumUtils.ConnectionStatus.REJECT.value, "astro_end")
            }
        }

        val btnRejectAfterConnect = findViewById<AppCompatButton>(R.id.btnReject_after_connet)
        btnRejectAfterConnect.setOnClickListener {
            val button = findViewById<AppCompatButton>(R.id.btnReject_after_connet)

            if (button.isEnabled) {
                btnRejectAfterConnect.isEnabled = false
                if (player != null)
                    player!!.stop()

                if (channelSuccess) {
                    mRtcEngine!!.leaveChannel()
                    mRtcEngine!!.setEnableSpeakerphone(false)
                }
                sendConnectionRequestStatus(EnumUtils.ConnectionStatus.REJECT.value, "astrologer_reject")
            }


        }
    }

    //#######################Agora Implimentation#####################

    private fun resetViews(status: Int) {
        // Sets the pre-call buttons: INCOMING shows accept plus the after-connect reject, any
        // other status shows only the dialer reject. The in-call row ll_1 stays hidden in both
        // cases until visibleViews shows it.
        Log.e("status===", "" + status)

        if (status == EnumUtils.CallStatus.INCOMING.value) {
            val lAudioCallButtons = findViewById<LinearLayout>(R.id.ll_1)
            lAudioCallButtons.visibility = View.GONE
            val btnAccept = findViewById<AppCompatButton>(R.id.btnAccept)
            btnAccept.visibility = View.VISIBLE
            val btnDailerReject = findViewById<AppCompatButton>(R.id.btnReject_dailer)
            btnDailerReject.visibility = View.GONE
            val btnRejectAfterConnect = findViewById<AppCompatButton>(R.id.btnReject_after_connet)
            btnRejectAfterConnect.visibility = View.VISIBLE

        } else {
            val lAudioCallButtons = findViewById<LinearLayout>(R.id.ll_1)
            lAudioCallButtons.visibility = View.GONE
            val btnAccept = findViewById<AppCompatButton>(R.id.btnAccept)
            btnAccept.visibility = View.GONE
            val btnDailerReject = findViewById<AppCompatButton>(R.id.btnReject_dailer)
            btnDailerReject.visibility = View.VISIBLE
            val btnRejectAfterConnect = findViewById<AppCompatButton>(R.id.btnReject_after_connet)
            btnRejectAfterConnect.visibility = View.GONE
        }
    }

    /**
     * Checks the two permissions one at a time; if either is missing a request is made and the
     * method returns, and onRequestPermissionsResult calls it again once both are granted. With
     * both granted and a non-empty channelName it creates the engine and joins.
     */
    private fun connect() {
        if (!checkSelfPermission(
                Constants.REQUESTED_PERMISSIONS[0],
                Constants.RC_PERM_CALL
            )) {
            return
        }
        if (!checkSelfPermission(
                Constants.REQUESTED_PERMISSIONS[1],
                Constants.RC_PERM_CALL
            )) {
            return
        }

        if (channelName != "")
            initAgoraEngineAndJoinChannel()
    }

    /**
     * Shows a non-cancelable busy notice. One second later it leaves the channel and destroys the
     * engine if channelSuccess is set, without closing the dialog; tapping OK repeats that cleanup
     * and finishes the activity.
     */
    internal fun openPopup() {
        val builder = android.app.AlertDialog.Builder(this)

        builder.setCancelable(false)
        val layoutInflater = LayoutInflater.from(this)
        val v = layoutInflater.inflate(R.layout.endcallpopup_layout, null, false)
        builder.setView(v)

        val tv_text_ = v.findViewById<TextView>(R.id.tv_text_)

        val alert = builder.create()

        val okText = "User is currently Busy."

        tv_text_.text = okText

        Handler().postDelayed({

            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
            }
        }, 1000)

        v.findViewById<Button>(R.id.btn_ok).setOnClickListener { view ->
            alert.dismiss()
            if (channelSuccess) {
                mRtcEngine!!.leaveChannel()
                mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
            }
            finish()

        }

        alert.show()
    }

    /**
     * Reacts only to RC_PERM_CALL; the size check guards both indexes, and a denial leaves the
     * screen as it is without joining.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.RC_PERM_CALL -> {
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    connect()
                }
            }
        }
    }

    /**
     * Requests the whole REQUESTED_PERMISSIONS set, not only the missing permission, so one dialog
     * can cover both checks in connect; returns true only when this permission is already granted.
     */
    private fun checkSelfPermission(permission: String, requestCode: Int): Boolean {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, Constants.REQUESTED_PERMISSIONS, requestCode)
            return false
        }

        return true
    }

    /**
     * Engine creation must come first, because joinChannel does nothing while mRtcEngine is null.
     */
    private fun initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine()
        joinChannel()
    }

    private fun joinChannel() {
        if (mRtcEngine != null)
            // Joins with a null token and uid 0, which lets the Agora SDK assign the local uid.
            mRtcEngine!!.joinChannel(null, channelName, "Extra Optional Data", 0)
    }

    /**
     * If RtcEngine.create throws, the error is logged and the activity closes; a created engine
     * starts with the speakerphone on.
     */
    private fun initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), rtcEventHandler)
            mRtcEngine?.setEnableSpeakerphone(true)
        } catch (e: Exception) {
            Log.e("Exception", Log.getStackTraceString(e))
            finish()
        }

    }

    /**
     * Toggles the view's selected state, tints it while selected, and mutes the local audio stream
     * exactly when it is selected.
     */
    fun onLocalAudioMuteClicked(view: View) {
        val iv = view as ImageView
        if (iv.isSelected) {
            iv.isSelected = false
            iv.clearColorFilter()
        } else {
            iv.isSelected = true
            iv.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
        }

        mRtcEngine?.muteLocalAudioStream(iv.isSelected)
    }

    /**
     * ADJUST_SAME with FLAG_SHOW_UI only brings up the volume panel without changing the level.
     * The selected state then tracks speakerphone on, applied to both the engine and the
     * AudioManager.
     */
    fun onSwitchSpeakerphoneClicked(view: View) {
        val audioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
        val iv = view as ImageView
        if (iv.isSelected) {
            iv.isSelected = false
            iv.clearColorFilter()

            mRtcEngine?.setEnableSpeakerphone(false)
            audioManager.isSpeakerphoneOn = false
        } else {
            mRtcEngine?.setEnableSpeakerphone(true)
            audioManager.isSpeakerphoneOn = true
            iv.isSelected = true
            iv.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Switches to the in-call layout: hides the pre-call buttons, the "Calling..." label and the
     * countdown text, shows ll_1 and the chronometer, restarts the chronometer from zero by
     * setting its base to now, and reinstalls the tick listener.
     */
    internal fun visibleViews(isVisible: Boolean) {

        val btnDailerReject = findViewById<AppCompatButton>(R.id.btnReject_dailer)
        btnDailerReject.visibility = View.GONE

        val btnRejectAfterConnect = findViewById<AppCompatButton>(R.id.btnReject_after_connet)
        btnRejectAfterConnect.visibility = View.GONE

        val btnAccept = findViewById<AppCompatButton>(R.id.btnAccept)
        btnAccept.visibility = View.GONE

        val lAudioCallButtons = findViewById<LinearLayout>(R.id.ll_1)
        lAudioCallButtons.visibility = View.VISIBLE
        val calling = findViewById<TextView>(R.id.calling)
        calling.visibility = View.GONE
        val connection_timer = findViewById<TextView>(R.id.connection_timer)
        connection_timer.visibility = View.GONE
        val chronometerTimer = findViewById<Chronometer>(R.id.chronometerTimer)
        chronometerTimer.visibility = View.VISIBLE

        val chronometer = findViewById<Chronometer>(R.id.chronometerTimer)

        chronometer.base = SystemClock.elapsedRealtime()
        findViewById<Chronometer>(R.id.chronometerTimer).start()

        checkTimer()

    }
    /**
     * Sends userId, channelName, the status value and the type on an io thread and handles the
     * result on the main thread, where onSendSuccess or onFailure act by value.
     */
    private fun sendConnectionRequestStatus(value: Int, type: String) {

        requestDisposable = ApiClient.create("https://service.example/api/")
            .ConnectionRequestStatus(
                changeConnectionRequestStatus(userId, channelName, value, type)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CangeConnectionRequestModel> { model -> onSendSuccess(model, value) },
                Consumer<Throwable> { e -> onFailure(e, value) })
    }


    private fun onRemoteUserLeft(uid: Int, reason: Int) {}

    private fun onRemoteUserVoiceMuted(uid: Int, muted: Boolean) {}
    /**
     * Any status other than ACCEPT closes the screen once the server replies; the model is not
     * inspected.
     */
    private fun onSendSuccess(model: CangeConnectionRequestModel, value: Int) {

        if (value != EnumUtils.ConnectionStatus.ACCEPT.value) {
            finish()
        }
    }

    /**
     * Errors are handled like replies, so a failed reject still finishes the activity while a
     * failed accept leaves it open.
     */
    private fun onFailure(throwable: Throwable, value: Int) {

        if (value != EnumUtils.ConnectionStatus.ACCEPT.value) {
            finish()
        }
    }

    /**
     * Back press does nothing; super is not called, so the system does not finish the activity.
     */
    override fun onBackPressed() {

    }

    /**
     * Cancelling the timer keeps onFinish from stopping a released player; RtcEngine.destroy is
     * called whether or not a channel was joined.
     */
    override fun onDestroy() {
        unregisterReceiver(broadcastReceiver)
        countDownTimer?.cancel()
        player?.release()
        RtcEngine.destroy()
        super.onDestroy()
    }

    /**
     * Shows the countdown and updates it every second for 45 seconds; with 44000 ms left, minutes
     * = 0 and sec = 44 give "00:44". When it ends only the ringtone stops, and the call state is
     * left as it is.
     */
    fun timer() {
        val connection_timer = findViewById<TextView>(R.id.connection_timer)
        connection_timer.visibility = View.VISIBLE

        countDownTimer = object : CountDownTimer(45000, 1000) {
            override fun onTick(millisUntilFinished: Long) {


                val minutes = millisUntilFinished / (60 * 1000)
                val remaining = String.format(
                    "%02d",
                    minutes
                )
                val sec = ((millisUntilFinished % (60 * 1000)) / 1000).toInt()
                val second = String.format("%02d", sec)
                connection_timer.text = "$remaining:$second"
            }

            override fun onFinish() {
                if (player != null)
                    player!!.stop()
            }
        }.start()
    }
}
