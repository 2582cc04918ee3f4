/*
 * Fills a phone-number field from the launching intent and, when an "Emp" extra is present, shows
 * that employee's name, letter tile or picture, and job title. On each start it offers on API 23+
 * to make this app the default dialer if it is not already, and it wires the call button. makeCall
 * places the call directly when CALL_PHONE is granted and otherwise requests it.
 * onRequestPermissionsResult calls makeCall again once the permission is granted.
 */
package com.jalrafen.hrd365.call_management

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.jalrafen.hrd365.R
import com.jalrafen.hrd365.imageloader.ImageLoader
import com.jalrafen.hrd365.model.AllEmployee
import com.google.android.material.textfield.TextInputEditText

class DialerActivity : AppCompatActivity() {

    private val mColorGenerator = ColorGenerator.MATERIAL
    private var mDrawableBuilder: TextDrawable.IBuilder? = null
    private var employee: AllEmployee? = null

    companion object {
        const val REQUEST_PERMISSION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialer)


        // A data URI wins: "tel:5550100" gives "5550100". Without one, the "No" string extra is
        // used, and a missing extra leaves the field empty.
        if ((intent?.data?.schemeSpecificPart) == null) {
            findViewById<TextInputEditText>(R.id.phoneNumberInput)
                .setText(intent.getStringExtra("No"))
        } else {
            findViewById<TextInputEditText>(R.id.phoneNumberInput)
                .setText(intent?.data?.schemeSpecificPart)
        }

        mDrawableBuilder = TextDrawable.builder().round()

        // A missing "Emp" extra or one of another type throws on the cast and is swallowed, so
        // employee stays null and the block below is skipped.
        try {
            if (intent.extras != null)
                employee = intent.extras!!.get("Emp") as AllEmployee
        } catch (e: Exception) {
        }

        employee?.apply {
            // The trim drops spaces and control characters, so a name of only whitespace is shown
            // as "--".
            if (this.preferredName.trim { it <= ' ' }.isNotEmpty()) {
                findViewById<TextView>(R.id.tvDetailName).text =
                    employee!!.preferredName.trim { it <= ' ' }
            } else {
                findViewById<TextView>(R.id.tvDetailName).text = "--"
            }
            // Shows the first letter on a round tile, coloured from the full name. The same name
            // always gives the same tile; an empty name gives a blank one.
            val drawable: Drawable = mDrawableBuilder!!.build(
                employee!!.preferredName.take(1), mColorGenerator.getColor(employee!!.preferredName)
            )

            findViewById<ImageView>(R.id.ivDetailUserPic).setImageDrawable(drawable)

            // The letter tile is set first, so the view already has an image if this load throws;
            // such exceptions are ignored.
            try {
                ImageLoader.getInstance(this@DialerActivity)
                    .displayImage(
                        employee!!.pictureURL, findViewById(R.id.ivDetailUserPic), employee!!.workEmail
                    )
            } catch (e: Exception) {
            }
            // isEmpty treats null and "" alike as "--"; a title of only spaces is shown as it is.
            if (TextUtils.isEmpty(employee!!.jobTitle)) {
                findViewById<TextView>(R.id.tvDetailDesignation).text = "--"
            } else {
                findViewById<TextView>(R.id.tvDetailDesignation).text = employee!!.jobTitle
            }


        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart while another app is the default dialer, including on return
        // to this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            offerReplacingDefaultDialer()
        }

        // The listener is set again on each start and replaces the earlier one.
        findViewById<ImageView>(R.id.btnCall).setOnClickListener {
            makeCall()
        }
    }

    private fun makeCall() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The field text goes into the URI as typed, so "555 0100" becomes "tel:555 0100".
            val uri = Uri.parse("tel:${findViewById<TextInputEditText>(R.id.phoneNumberInput).text}")
            startActivity(Intent(Intent.ACTION_CALL, uri))
        } else {
            // The user's answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only CALL_PHONE is requested, so any granted entry means it was granted; a denial does
        // nothing.
        if (requestCode == REQUEST_PERMISSION && grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            makeCall()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun offerReplacingDefaultDialer() {
        val telecomManager: TelecomManager = getSystemService(TelecomManager::class.java)

        if (telecomManager.defaultDialerPackage != packageName) {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)

            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
