/*
 * Collects and checks the address that later screens depend on, then hands off to LoginActivity.
 * onCreate fills the field from the full URL saved on an earlier success, builds the styled
 * instruction text, and wires the Next button and the keyboard's Done action to one validation
 * path. A valid entry must match Patterns.WEB_URL, contain Constant.DOMAIN_NAME_SHAREPOINT and
 * parse as a java.net.URL. Its host and its full text are then saved to preferences before
 * LoginActivity starts and this screen finishes. Each failure shows an OK dialog and leaves the
 * user on this screen.
 */
package com.jalrafen.hrd365.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.CommonUtils;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.DialogUtil;
import com.jalrafen.hrd365.utils.LogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DomainNameActivity  extends AppCompatActivity {

    private EditText edDomainName;
    private TextView tvInstruction;
    private Button btnNext;
    /**
     * Holds the host part parsed from the entry, not the full URL; it is set only once parsing
     * succeeds.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_domain_name);
        // A tracking failure is caught and printed so that it cannot stop the screen from loading.
        try{

            EmpDirectoryApp.getInstance().trackScreenView("Domain screen");
        }catch (Exception e){
            System.out.println("Domainnameactivity"+e.getMessage());
        }
        edDomainName = findViewById(R.id.edDomainName);
        tvInstruction = findViewById(R.id.tvInstruction);
        btnNext =findViewById(R.id.btnNext) ;
        // This reads the full URL written further down on a successful Next, so a returning user
        // sees their last entry.
        String strEdDomain = Constant.getStringPreferences(DomainNameActivity.this, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL);
        if(!TextUtils.isEmpty(strEdDomain)) {
            edDomainName.setText(strEdDomain);
        }

        String screen1;
        String span1;
        String span2;
        String screen2;
        String screen3;

             screen1 = getResources().getString(R.string.domain_page_instruction);
           span1 = getResources().getString(R.string.domain_page_instruction1);
           span2 =  getResources().getString(R.string.domain_page_instruction_url);
            screen2 = getResources().getString(R.string.domain_page_instruction2);
            screen3 = getResources().getString(R.string.domain_page_instruction3);

        // Highlight the heading and the example URL in bold black
        SpannableString spannableString = new SpannableString(screen1+span1+span2+screen2+screen3);
        // Offsets come from the joined string's parts. If screen1, span1 and span2 are 10, 5 and
        // 20 characters long, the first styled range is 0 to 10 and the second is 15 to 35; span1,
        // screen2 and screen3 keep the default style.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, screen1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, screen1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), screen1.length()+span1.length(), screen1.length()+span1.length()+span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), screen1.length()+span1.length(), screen1.length()+span1.length()+span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInstruction.setText(spannableString);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces counts as empty.
                if (TextUtils.isEmpty( edDomainName.getText().toString().trim())) {
                    DialogUtil.showOkButtonDialog(DomainNameActivity.this, "", getString(R.string.pls_enter_domain_name));
                } else {
                    String url=edDomainName.getText().toString().trim();

                            Pattern UrlPattern = Patterns.WEB_URL;
                            Matcher urlMatcher= UrlPattern.matcher(url);
                            // matches() requires the whole trimmed string to fit the pattern. The
                            // pattern allows a missing scheme, so "host.example/path" passes here,
                            // but new URL then throws and the catch shows the invalid-URL dialog.
                            if (urlMatcher.matches()) {
                                // The marker may appear anywhere in the string, including the
                                // path, not only in the host.
                                if(url.contains(Constant.DOMAIN_NAME_SHAREPOINT)) {
                                    try {
                                        URL domainUrl = new URL(url);
                                        mUrl = domainUrl.getHost();
                                        LogUtil.displayErrorLog("DomainNameActivity", "Host: " + mUrl);

                                        // Both preferences are written before the next activity
                                        // starts.
                                        Constant.setStringPreferences(DomainNameActivity.this, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME, mUrl);
                                        Constant.setStringPreferences(DomainNameActivity.this, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL, edDomainName.getText().toString().trim());
                                        startActivity(new Intent(DomainNameActivity.this, LoginActivity.class));
                                        EmpDirectoryApp.getInstance().trackEvent("domain",mUrl,"");
                                        // Finishing keeps this screen off the back stack, so Back
                                        // from the login screen does not return here.
                                        finish();
                                    } catch (MalformedURLException ex) {
                                        LogUtil.displayException("exception", ex);
                                        DialogUtil.showOkButtonDialog(DomainNameActivity.this, "", getString(R.string.please_enter_a_valid_domain_url));
                                    }
                                }
                                else {
                                    DialogUtil.showOkButtonDialog(DomainNameActivity.this, "", getString(R.string.please_enter_a_valid_domain_url));
                                }
                            } else {
                                // A string the pattern rejects gets the same prompt as an empty
                                // field.
                                DialogUtil.showOkButtonDialog(DomainNameActivity.this, "", getString(R.string.pls_enter_domain_name));
                            }
                        }
                    }
                });
        edDomainName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed by returning true; any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    CommonUtils.hideKeyboard(DomainNameActivity.this,edDomainName);

                    // Reusing the button's click runs exactly the same validation and navigation.
                    btnNext.performClick();

                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
