/*
 * Shows a call screen for the call that the call service hands over, naming the caller when the
 * number matches a stored employee. start() launches the activity with the call's handle as its
 * data, and onCreate reads the number from that handle to look up the employee. onStart wires the
 * call buttons and subscribes to OngoingCall.state, which drives the status text and which buttons
 * are visible. These subscriptions are cleared in onStop and made again on each onStart.
 */
package com.jalrafen.hrd365.call_management

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.telecom.Call
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.jalrafen.hrd365.R
import com.jalrafen.hrd365.imageloader.ImageLoader
import com.jalrafen.hrd365.model.AllEmployee
import com.raizlabs.android.dbflow.sql.language.SQLite
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Call activity class
 */
class CallActivity : AppCompatActivity() {

    private var drawableBuilder: TextDrawable.IBuilder?=null
    /**
     * Filled in onCreate with every stored AllEmployee row, to be scanned for the caller's number.
     */
    internal var userT: java.util.ArrayList<AllEmployee>? = null
    private var employee: AllEmployee? = null
    internal var isOnHold = false
    private val disposables = CompositeDisposable()
    private val colorGenerator = ColorGenerator.MATERIAL
    /**
     * Details of the matched employee, reset to empty by each row that does not match.
     */
    internal var savedNO: String? = ""
    internal var savedName=""
    internal var savedIMG=""
    internal var savedEmail=""
    internal var savedJobTitle=""
    private lateinit var number:String

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        // The scheme-specific part of a tel-style handle is the bare number, so "tel:5551234"
        // gives "5551234".
        number = intent.data!!.schemeSpecificPart
        drawableBuilder=TextDrawable.builder().round()
        userT= java.util.ArrayList()
        userT!!.addAll(SQLite.select().from(AllEmployee::class.java).queryList())
        for (i in userT!!.indices) {
            // Only dashes, dots, carets, colons and commas are stripped before comparing, so
            // "555-123.4567" matches "5551234567". Spaces, brackets and plus signs stay and
            // prevent a match. If no row matches, the views keep their layout defaults.
            if(number != userT!![i].mobilePhone.replace("""[-.^:,]""".toRegex(),"")) {
                savedNO=""
                savedName=""
                savedIMG=""
                savedEmail=""
                savedJobTitle=""
            }else{
                savedNO = userT!![i].mobilePhone
                savedName = userT!![i].preferredName
                savedIMG = userT!![i].pictureURL
                savedEmail = userT!![i].workEmail
                savedJobTitle = userT!![i].jobTitle

                findViewById<TextView>(R.id.tvDetailName).text = savedName
                // The letter avatar uses the first character of preferredName, blank for an empty
                // name. It is set before the photo so it remains if loading fails.
                val drawable=drawableBuilder!!.build(savedName.take(1), colorGenerator.getColor(savedName))
                findViewById<ImageView>(R.id.ivDetailUserPic).setImageDrawable(drawable)

                // Any exception from the loader is swallowed, and the letter avatar stays in
                // place.
                try{
                    ImageLoader.getInstance(this)!!.displayImage(savedIMG,findViewById(R.id.ivDetailUserPic),savedEmail)
                }catch (e:Exception){}

                if(TextUtils.isEmpty(savedJobTitle))findViewById<TextView>(R.id.tvDetailDesignation).text="--" else findViewById<TextView>(R.id.tvDetailDesignation).text=savedJobTitle
                // The first matching employee wins, and later rows are not checked.
                return
            }
        }

    }

    override fun onStart() {
        super.onStart()
        findViewById<ImageView>(R.id.answer).setOnClickListener {
           OngoingCall.answer()
        }

        findViewById<ImageView>(R.id.speaker).setOnClickListener {
            val am=  getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The audio mode is switched to in-call before the toggle, on every tap.
            am.mode = AudioManager.MODE_IN_CALL
            if (am.isSpeakerphoneOn) {
                am.isSpeakerphoneOn=false
                findViewById<ImageView>(R.id.speaker).setImageResource(R.drawable.ic_speaker_off)
            } else {
                am.isSpeakerphoneOn=true
                findViewById<ImageView>(R.id.speaker).setImageResource(R.drawable.ic_speaker)
            }
        }

        findViewById<ImageView>(R.id.mute).setOnClickListener {
            val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.mode = AudioManager.MODE_IN_CALL

            if (!am.isMicrophoneMute) {
                am.isMicrophoneMute=true
                findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_mute)
            } else {
                am.isMicrophoneMute=false
                findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_mute_none)
            }
        }

        findViewById<ImageView>(R.id.hold).setOnClickListener {
            // isOnHold is this screen's own flag, flipped on each tap. It is not read from the
            // call state.
            if (!isOnHold) {
                OngoingCall.hold()
                isOnHold = true
                findViewById<ImageView>(R.id.hold).setImageResource(R.drawable.ic_on_hold)
            } else {
                OngoingCall.unhold()
                isOnHold = false
                findViewById<ImageView>(R.id.hold).setImageResource(R.drawable.ic_hold)
            }
        }

        findViewById<ImageView>(R.id.hangup).setOnClickListener {
            OngoingCall.hangup()
        }

        // Each emitted state redraws the status text and the button visibility.
        OngoingCall.state
            .subscribe(::updateUi)
            .addTo(disposables)

        // The screen closes once, one second after the first disconnected state, which leaves the
        // final status readable.
        OngoingCall.state
            .filter { it == Call.STATE_DISCONNECTED }
            .delay(1, TimeUnit.SECONDS)
            .firstElement()
            .subscribe { finish() }
            .addTo(disposables)
    }

    private fun updateUi(state: Int) {
        // The state's name is lower-cased and its first letter capitalised, with the number shown
        // on the next line.
        findViewById<TextView>(R.id.callInfo).text = "${asString(state).toLowerCase().capitalize()}\n$number"

        // Each button is shown or hidden together with its word (its parent).
        (findViewById<ImageView>(R.id.answer).parent as View).visibility = when (state) {
            Call.STATE_RINGING -> View.VISIBLE
            else -> View.GONE
        }

        // Hangup is hidden in all other states; a held call can still be ended.
        (findViewById<ImageView>(R.id.hangup).parent as View).visibility = when (state) {
            in listOf(Call.STATE_DIALING, Call.STATE_RINGING, Call.STATE_ACTIVE, Call.STATE_HOLDING) -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // clear() rather than dispose() keeps the container usable, so onStart can add new
        // subscriptions when the screen returns.
        disposables.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    companion object {
        fun start(context: Context, call: Call) {
            // A new-task flag is needed because the service starts this activity from outside any
            // activity.
            context.startActivity(Intent(context, CallActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(call.details.handle)
            )
        }
    }
}
