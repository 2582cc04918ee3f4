/*
 * Displays one employee's profile, taken from the "Emp" extra of the launching intent. It fills
 * the fixed text fields, using "--" for blank values, shows a coloured letter avatar under a
 * loaded picture, and builds one row per entry of a JSON extra-fields string. Taps on buttons and
 * phone or email text go through onClick to CommonUtils helpers for chat, email, SMS and calls, or
 * open FullImageActivity. Add to contact runs ContactSaveTask, which calls contactSaving off the
 * main thread. A false result there makes the task request contact permissions through
 * EasyPermissions, and the grant callback repeats the save. onNewIntent reuses the same screen for
 * another employee. isBirthDayNotification decides whether back and up navigation reopen
 * MainActivity.
 */
package com.jalrafen.hrd365.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.imageloader.ImageLoader;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.utils.CommonUtils;
import com.jalrafen.hrd365.utils.EasyPermissions;
import com.jalrafen.hrd365.utils.FullImageActivity;
import com.jalrafen.hrd365.utils.LogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every tappable view and its own EasyPermissions
 * callback, so onClick tells views apart by id.
 */
public class EmpDetailActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = EmpDetailActivity.class.getSimpleName();
    /**
     * Request code 124 is passed when contact permissions are requested. The grant and deny
     * callbacks below do not check it.
     */
    private final static int RC_CALL_CONTACTS_PERM = 124;
    private LinearLayout containerExtraField;
    private ImageView ivDetailUserPic;
    private ImageButton ibtnAddToContact;
    private ImageButton ibtnLyncChat;
    private ImageButton ibtnEmail;
    private ImageButton ibtnCall;
    private ImageButton ibtnSms;
    private TextView tvDetailName;
    private TextView tvDetailDesignation;
    private TextView tvDetailDept;
    private TextView tvDetailLocation;
    private TextView tvDetailDOB;
    private TextView tvDetailLJoiningDate;
    private TextView tvDetailLEmail2;
    private TextView tvDetailLWorkPhone;
    private TextView tvDetailLHomePhone;
    /**
     * Set to a round builder in onCreate, before any employee is shown, and reused by onNewIntent
     * for the letter avatar.
     */
    private TextDrawable.IBuilder mDrawableBuilder;
    /**
     * The MATERIAL palette maps a key to a colour, which is what keeps an avatar's colour tied to
     * its name.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private ImageView ivBack;
    /**
     * Set from the intent in onCreate and replaced in onNewIntent. Every click handler, the call
     * dialog and both contact-save paths read it.
     */
    private AllEmployee employee;
    private ImageView ivSetting;
    private PopupWindow popupSetting;
    /**
     * Created in onCreate, then replaced by a new dialog each time ContactSaveTask starts.
     * onPostExecute dismisses whichever instance is current.
     */
    ProgressDialog p;
    /**
     * Becomes true when the intent carries a "ManageBack" extra, whatever its value. No shown code
     * sets it back to false, so it holds for the rest of this instance's life.
     */
    boolean isBirthDayNotification = false;
    /**
     * POKAY and PCANCEL are the two results contactSaving returns depending on whether contact
     * permissions are held.
     */
    private boolean POKAY = true;
    private boolean PCANCEL = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_info);
        // This dialog is never shown itself, because ContactSaveTask.onPreExecute creates its own
        // before showing one.
        p = new ProgressDialog(EmpDetailActivity.this);

        //  setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar gets a custom back icon, and the app logo replaces the text title as a
        // custom view.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onSupportNavigateUp, which follows the same rule
        // as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.full_logo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(img);
        mDrawableBuilder = TextDrawable.builder().round();
        containerExtraField = findViewById(R.id.containerExtraField);

        ivDetailUserPic = findViewById(R.id.ivDetailUserPic);
        ibtnAddToContact = findViewById(R.id.ibtnAddToContact);
        ibtnLyncChat = findViewById(R.id.ibtnLyncChat);
        ibtnEmail = findViewById(R.id.ibtnEmail);
        ibtnCall = findViewById(R.id.ibtnCall);
        ibtnSms = findViewById(R.id.ibtnSms);
        tvDetailName = findViewById(R.id.tvDetailName);
        tvDetailDesignation = findViewById(R.id.tvDetailDesignation);
        tvDetailDept = findViewById(R.id.tvDetailDept);
        tvDetailLocation = findViewById(R.id.tvDetailLocation);
        tvDetailDOB = findViewById(R.id.tvDetailDOB);
        tvDetailLJoiningDate = findViewById(R.id.tvDetailLJoiningDate);
        tvDetailLEmail2 = findViewById(R.id.tvDetailLEmail2);
        tvDetailLWorkPhone = findViewById(R.id.tvDetailLWorkPhone);
        tvDetailLHomePhone = findViewById(R.id.tvDetailLHomePhone);

        // Every listener registered here routes to onClick below, which picks the action by view
        // id.
        ivDetailUserPic.setOnClickListener(this);
        tvDetailLHomePhone.setOnClickListener(this);
        tvDetailLWorkPhone.setOnClickListener(this);
        ivDetailUserPic.setOnClickListener(this);
        ibtnAddToContact.setOnClickListener(this);
        ibtnLyncChat.setOnClickListener(this);
        ibtnEmail.setOnClickListener(this);
        tvDetailLEmail2.setOnClickListener(this);
        ibtnCall.setOnClickListener(this);
        ibtnSms.setOnClickListener(this);

        // Reading the extras is guarded. If "Emp" is not an AllEmployee, the exception is logged
        // and employee stays null, so the block below is skipped and the views keep their layout
        // defaults.
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("ManageBack")) {
                    isBirthDayNotification = true;
                }
                this.employee = (AllEmployee) getIntent().getExtras().get("Emp");
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
        }


        if (employee != null) {

            if (TextUtils.isEmpty(employee.getPreferredName().trim()))
                tvDetailName.setText("--");
            else
                tvDetailName.setText(employee.getPreferredName().trim());
            // The round letter avatar is set first as a placeholder. Its colour is taken from the
            // full preferred name, so the same name always gets the same colour. An empty name
            // gets a blank letter.
            TextDrawable drawable1 = mDrawableBuilder.build((employee.getPreferredName() + " ").substring(0, 1), mColorGenerator.getColor(employee.getPreferredName()));
            ivDetailUserPic.setImageDrawable(drawable1);

            try {
                // The loader is given the picture URL plus the work email and draws into the same
                // ImageView. An exception thrown here is logged and leaves the letter avatar in
                // place.
                ImageLoader.getInstance(EmpDetailActivity.this).displayImage(employee.getPictureURL(), ivDetailUserPic, employee.getWorkEmail());
            } catch (Exception e) {
                LogUtil.displayException(TAG, e);
            }
            // TextUtils.isEmpty is true for both null and "", so a missing value and an empty one
            // both show "--".
            if (TextUtils.isEmpty(employee.getJobTitle()))
                tvDetailDesignation.setText("--");
            else
                tvDetailDesignation.setText(employee.getJobTitle());

            if (TextUtils.isEmpty(employee.getWorkEmail()))
                tvDetailLEmail2.setText("--");
            else
                tvDetailLEmail2.setText(employee.getWorkEmail());
            if (TextUtils.isEmpty(employee.getDepartment()))
                tvDetailDept.setText("--");
            else
                tvDetailDept.setText(employee.getDepartment());
            if (TextUtils.isEmpty(employee.getLocation()))
                tvDetailLocation.setText("--");
            else
                tvDetailLocation.setText(employee.getLocation());
            if (TextUtils.isEmpty(employee.getWorkPhone()))
                tvDetailLWorkPhone.setText("--");
            else
                tvDetailLWorkPhone.setText(employee.getWorkPhone());

            if (TextUtils.isEmpty(employee.getMobilePhone()))
                tvDetailLHomePhone.setText("--");
            else
                tvDetailLHomePhone.setText(employee.getMobilePhone());

            // The extra fields arrive as one string holding a JSON array of objects with
            // FieldDisplayName, FieldName and FieldValue keys. When the string fails to parse, the
            // error is logged, effArray stays null, and no rows are added.
            if (!TextUtils.isEmpty(employee.getExtraFields())) {

                JSONArray effArray = null;
                try {
                    effArray = new JSONArray(employee.getExtraFields());
                } catch (Exception e) {
                    LogUtil.displayException(TAG, e);
                }
                if (effArray != null && effArray.length() > 0) {
                    // Each array element becomes one row. An element that is not an object still
                    // gets a row inflated and added, but its two text views keep the layout's
                    // default text.
                    for (int i = 0; i < effArray.length(); i++) {
                        try {
                            // The row is inflated with attachToRoot false, so it takes its layout
                            // params from the container but is only attached by the addView call
                            // at the end of the loop body.
                            View itemView = getLayoutInflater().inflate(R.layout.extra_field_row, containerExtraField, false);
                            TextView tvExtraFieldName = itemView.findViewById(R.id.tvExtraFieldName);
                            TextView tvExtraFieldValue = itemView.findViewById(R.id.tvExtraFieldValue);
                            JSONObject obj = effArray.optJSONObject(i);
                            if (obj != null) {
                                // optString returns "" for a missing key, so an object without
                                // FieldDisplayName shows "--" as its label.
                                if (!TextUtils.isEmpty(obj.optString("FieldDisplayName"))) {
                                    tvExtraFieldName.setText(obj.optString("FieldDisplayName"));
                                } else {
                                    tvExtraFieldName.setText("--");
                                }
                                if (!TextUtils.isEmpty(obj.optString("FieldValue"))) {
                                    // FieldName is compared ignoring case, so "HireDate" and
                                    // "HIREDATE" both take the hire-date formatting.
                                    if ("hiredate".equalsIgnoreCase(obj.optString("FieldName"))) {
                                        try {
                                            // The input is parsed with English month and AM/PM
                                            // rules. Output uses the device's default locale, so
                                            // "03/15/2019 9:05:00 AM" becomes "15 March 2019" on
                                            // an English device, with the month name following the
                                            // device language elsewhere.
                                            DateFormat input = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                                            DateFormat output = new SimpleDateFormat("dd MMMM yyyy");
                                            // The value is trimmed before parsing. A value that
                                            // does not match the input pattern throws, and the
                                            // catch below shows "--".
                                            tvExtraFieldValue.setText(output.format(input.parse(obj.optString("FieldValue").trim())));
                                        } catch (Exception e) {
                                            LogUtil.displayException(TAG, e);
                                            tvExtraFieldValue.setText("--");
                                        }
                                    } else if ("birthday".equalsIgnoreCase(obj.optString("FieldName"))) {
                                        try {
                                            // Only the text before the first space is passed to
                                            // CommonUtils.changeDateFormat. For example,
                                            // "07/04/1990 12:00:00 AM" sends "07/04/1990". Any
                                            // exception from the conversion shows "--".
                                            tvExtraFieldValue.setText(CommonUtils.changeDateFormat(obj.optString("FieldValue").trim().split(" ")[0].trim()));
                                        } catch (Exception e) {
                                            LogUtil.displayException(TAG, e);
                                            tvExtraFieldValue.setText("--");
                                        }
                                    } else {
                                        // Any other field name shows its value exactly as stored,
                                        // untrimmed.
                                        tvExtraFieldValue.setText(obj.optString("FieldValue"));
                                    }
                                } else {
                                    tvExtraFieldValue.setText("--");
                                }
                            }
                            // Each row has its own try block, so an exception in one row skips
                            // only that row's addView and the loop goes on with the next element.
                            containerExtraField.addView(itemView);
                        } catch (Exception e) {
                            LogUtil.displayException(TAG, e);
                        }
                    }
                }
            }

        }

        // The screen view is recorded once per creation. onNewIntent does not record it again.
        EmpDirectoryApp.getInstance().trackScreenView("Employee Details Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Prints the new intent's data and extras to standard output before anything is updated.
        System.out.println("intent  " + intent.getData() + intent.getExtras());
        // Android calls this on the existing instance when an intent is delivered to it instead of
        // creating a new activity. An intent with no extras leaves the current employee and views
        // unchanged.
        try {
            if (intent.getExtras() != null) {
                if (intent.hasExtra("ManageBack")) {
                    isBirthDayNotification = true;
                }
                // When the new extras hold no "Emp", employee ends up null, the block below is
                // skipped, and the fixed fields keep the previous employee's text while the extra
                // rows are already cleared.
                this.employee = null;
                this.employee = (AllEmployee) intent.getExtras().get("Emp");
                // Only the fixed fields are refreshed here. The previous employee's extra field
                // rows are removed, not rebuilt.
                // Location comes from getBaseOfficeLocation, while onCreate uses getLocation.
                containerExtraField.removeAllViews();
                if (employee != null) {
                    if (TextUtils.isEmpty(employee.getPreferredName().trim()))
                        tvDetailName.setText("--");
                    else
                        tvDetailName.setText(employee.getPreferredName().trim());
                    TextDrawable drawable1 = mDrawableBuilder.build((employee.getPreferredName() + " ").substring(0, 1), mColorGenerator.getColor(employee.getPreferredName()));
                    ivDetailUserPic.setImageDrawable(drawable1);

                    try {
                        ImageLoader.getInstance(EmpDetailActivity.this).displayImage(employee.getPictureURL(), ivDetailUserPic, employee.getWorkEmail());
                    } catch (Exception e) {
                        LogUtil.displayException(TAG, e);
                    }
                    if (TextUtils.isEmpty(employee.getJobTitle()))
                        tvDetailDesignation.setText("--");
                    else
                        tvDetailDesignation.setText(employee.getJobTitle());

                    if (TextUtils.isEmpty(employee.getWorkEmail()))
                        tvDetailLEmail2.setText("--");
                    else
                        tvDetailLEmail2.setText(employee.getWorkEmail());
                    if (TextUtils.isEmpty(employee.getDepartment()))
                        tvDetailDept.setText("--");
                    else
                        tvDetailDept.setText(employee.getDepartment());
                    if (TextUtils.isEmpty(employee.getBaseOfficeLocation()))
                        tvDetailLocation.setText("--");
                    else
                        tvDetailLocation.setText(employee.getBaseOfficeLocation());
                    if (TextUtils.isEmpty(employee.getWorkPhone()))
                        tvDetailLWorkPhone.setText("--");
                    else
                        tvDetailLWorkPhone.setText(employee.getWorkPhone());

                    if (TextUtils.isEmpty(employee.getMobilePhone()))
                        tvDetailLHomePhone.setText("--");
                    else
                        tvDetailLHomePhone.setText(employee.getMobilePhone());

                }
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
        }
        // The base class is called only after the screen has been refreshed for the new employee.
        super.onNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation in this activity go through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. After it, the flag decides whether MainActivity is
        // started with "From" set to "Check" before this activity finishes.
        super.onBackPressed();

        if (isBirthDayNotification) {
            Intent intent = new Intent(EmpDetailActivity.this, MainActivity.class);
            intent.putExtra("From", "Check");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation follows the same rule as back. It then still returns the base class
        // result.
        if (isBirthDayNotification) {
            Intent intent = new Intent(EmpDetailActivity.this, MainActivity.class);
            intent.putExtra("From", "Check");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnAddToContact:
                // Each tap starts a new ContactSaveTask, and its non-cancelable progress dialog
                // blocks further taps until the task ends.
                new ContactSaveTask().execute();
                break;
            case R.id.ibtnLyncChat:
                // Chat needs a work email. Without one, a toast tells the user that no email was
                // found.
                if (!TextUtils.isEmpty(employee.getWorkEmail())) {
                    CommonUtils.openMSTeamWindow(EmpDetailActivity.this, employee.getWorkEmail());
                } else {
                    LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.email_not_found));
                }
                break;
            case R.id.ibtnEmail:
            case R.id.tvDetailLEmail2:
                // With no work email, tapping the email button or text does nothing at all.
                if (!TextUtils.isEmpty(employee.getWorkEmail())) {
                    CommonUtils.sendEmail(EmpDetailActivity.this, employee.getWorkEmail());
                }
                break;
            case R.id.ibtnCall:
                // A toast is shown when both numbers are empty, or when both start with "-". When
                // mobile is "" and work is "-", neither check matches, so the dialog opens with
                // only a disabled work number visible.
                if (TextUtils.isEmpty(employee.getMobilePhone()) && TextUtils.isEmpty(employee.getWorkPhone())) {
                    LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.no_contact_available));
                } else if (employee.getMobilePhone().startsWith("-") && employee.getWorkPhone().startsWith("-")) {
                    LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.no_contact_available));
                } else {
                    openCallSelectionDialog();
                }
                break;
            case R.id.ibtnSms:
                if (TextUtils.isEmpty(employee.getMobilePhone()) && TextUtils.isEmpty(employee.getWorkPhone())) {
                    LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.no_contact_available));
                } else if (employee.getMobilePhone().startsWith("-") && employee.getWorkPhone().startsWith("-")) {
                    LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.no_contact_available));
                } else {
                    // SMS goes to the mobile number first and falls back to the work phone
                    // when the mobile is empty or starts with "-".
                    if (!TextUtils.isEmpty(employee.getMobilePhone()) && !employee.getMobilePhone().startsWith("-")) {
                        CommonUtils.sendSMS(EmpDetailActivity.this, employee.getMobilePhone());
                    } else if (!TextUtils.isEmpty(employee.getWorkPhone()) && !employee.getWorkPhone().startsWith("-")) {
                        CommonUtils.sendSMS(EmpDetailActivity.this, employee.getWorkPhone());
                    } else {
                        LogUtil.displayAppToast(EmpDetailActivity.this,getString(R.string.no_contact_available));
                    }
                }
                break;
            case R.id.tvDetailLWorkPhone:
                // A work number starting with "-" is not dialled. Instead the text view is
                // disabled on the first tap, so it stops responding to further taps.
                if (!TextUtils.isEmpty(employee.getWorkPhone())) {
                    if (employee.getWorkPhone().startsWith("-")) {
                        tvDetailLWorkPhone.setEnabled(false);
                        tvDetailLWorkPhone.setClickable(false);
                    } else {
                        tvDetailLWorkPhone.setEnabled(true);
                        tvDetailLWorkPhone.setClickable(true);
                        CommonUtils.makeCall(EmpDetailActivity.this, employee.getWorkPhone());
                    }

                }
                break;
            case R.id.tvDetailLHomePhone:
                if (!TextUtils.isEmpty(employee.getMobilePhone())) {
                    if (employee.getMobilePhone().startsWith("-")) {
                        tvDetailLHomePhone.setEnabled(false);
                        tvDetailLHomePhone.setClickable(false);
                    } else {
                        tvDetailLHomePhone.setEnabled(true);
                        tvDetailLHomePhone.setClickable(true);
                        CommonUtils.makeCall(EmpDetailActivity.this, employee.getMobilePhone());
                    }
                }
                break;
            case R.id.ivDetailUserPic:
                // Whether the full image opens depends on getImage being non-empty, while the URL
                // passed on comes from getPictureURL.
                if (!TextUtils.isEmpty(employee.getImage())) {
                    Intent intentPOP = new Intent(EmpDetailActivity.this, FullImageActivity.class);
                    intentPOP.putExtra("pic_url", employee.getPictureURL());
                    intentPOP.putExtra("email", employee.getWorkEmail());
                    startActivity(intentPOP);
                }
                break;
        }
    }

    private void checkappinstalledornot() {
        if (appInstalledOrNot("com.check.application")) {
            PackageManager manager = getPackageManager();
            Intent i = manager.getLaunchIntentForPackage("com.check.application");
            startActivity(i);
            Log.i("SampleLog", "Application is already installed.");
        } else {
            String appPackageName = getPackageName();
            Intent intentMMT = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intentMMT);
            Log.i("SampleLog", "Application is not currently installed.");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false. Any other exception propagates to the caller.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Runs on the ContactSaveTask background thread, so its toasts are posted to the main
     * thread. It returns POKAY whenever both contact
     * permissions are held, even if nothing was saved because there is no work email. It returns
     * false only when a permission is missing or an exception escapes. That false result is what
     * makes onPostExecute ask for the permissions.
     */
    private boolean contactSaving() {
        try {
            boolean hasPermission = EasyPermissions.hasPermissions(EmpDetailActivity.this,
                    Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
            if (hasPermission) {
                if (!TextUtils.isEmpty(employee.getWorkEmail())) {
                    try {
                        // If the work email is not among those returned by getEmailDetails, a new
                        // contact is added. Otherwise the existing entry is deleted and re-added,
                        // and nothing is added or toasted if deleteEmailDetails returns false.
                        if (!CommonUtils.getEmailDetails(EmpDetailActivity.this).contains(employee.getWorkEmail())) {
                            CommonUtils.addContact(employee, EmpDetailActivity.this);
                            runOnUiThread(() -> LogUtil.displayAppToast(EmpDetailActivity.this, getString(R.string.contact_saved_successfully)));
                        } else {
                            if (CommonUtils.deleteEmailDetails(employee.getWorkEmail(), EmpDetailActivity.this)) {
                                CommonUtils.addContact(employee, EmpDetailActivity.this);
                                runOnUiThread(() -> LogUtil.displayAppToast(EmpDetailActivity.this, getString(R.string.contact_saved_already)));
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.displayException("exception", e);
                    }
                }
                return POKAY;
            } else {
                return PCANCEL;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    private void openCallSelectionDialog() {
        View view = getLayoutInflater().inflate(R.layout.number_selection_popup, null);
        TextView tvWorkNumber = view.findViewById(R.id.tvWorkNumber);
        TextView tvHomeNumber = view.findViewById(R.id.tvHomeNumber);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        // The dialog is styled as a bottom sheet: full width, wrapping its content's height, and
        // pinned to the bottom of the screen.
        final Dialog mBottomSheetDialog = new Dialog(EmpDetailActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // An empty number is hidden with INVISIBLE, so it still takes up its space in the sheet. A
        // number starting with "-" is shown but disabled, so tapping it does nothing.
        if (!TextUtils.isEmpty(employee.getWorkPhone())) {
            tvWorkNumber.setText("" + employee.getWorkPhone());
            tvWorkNumber.setVisibility(View.VISIBLE);
            if (employee.getWorkPhone().startsWith("-")) {
                tvWorkNumber.setEnabled(false);
                tvWorkNumber.setClickable(false);
            } else {
                tvWorkNumber.setEnabled(true);
                tvWorkNumber.setClickable(true);
            }
        } else {
            tvWorkNumber.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(employee.getMobilePhone())) {
            tvHomeNumber.setText("" + employee.getMobilePhone());
            tvHomeNumber.setVisibility(View.VISIBLE);
            if (employee.getMobilePhone().startsWith("-")) {
                tvHomeNumber.setEnabled(false);
                tvHomeNumber.setClickable(false);
            } else {
                tvHomeNumber.setEnabled(true);
                tvHomeNumber.setClickable(true);
            }
        } else {
            tvHomeNumber.setVisibility(View.INVISIBLE);
        }
        // The listeners are attached whatever the visibility or enabled state, so only the
        // visible, enabled rows actually respond. Each one dials its number and then closes the
        // sheet.
        tvHomeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.makeCall(EmpDetailActivity.this, employee.getMobilePhone());
                mBottomSheetDialog.dismiss();
            }
        });
        tvWorkNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.makeCall(EmpDetailActivity.this, employee.getWorkPhone());
                mBottomSheetDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives the toolbar no options menu entries.
        return true;
    }

    /**
     * This repeats contactSaving's add-or-replace step directly on the main thread, without any
     * toast, once EasyPermissions reports a grant. It does not check which request code the grant
     * was for.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (!TextUtils.isEmpty(employee.getWorkEmail())) {
            try {
                if (!CommonUtils.getEmailDetails(EmpDetailActivity.this).contains(employee.getWorkEmail())) {
                    CommonUtils.addContact(employee, EmpDetailActivity.this);
                } else {
                    if (CommonUtils.deleteEmailDetails(employee.getWorkEmail(), EmpDetailActivity.this)) {
                        CommonUtils.addContact(employee, EmpDetailActivity.this);
                    }
                }
            } catch (Exception e) {
                LogUtil.displayException("exception", e);
            }
        }
        LogUtil.displayErrorLog("onPermissionsGranted", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The denied list is handed to EasyPermissions together with the denial message and the
        // setting and cancel labels. What is shown for permanently denied permissions is decided
        // there.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_denied_message), R.string.setting,
                R.string.cancel, null, perms);
        LogUtil.displayErrorLog("onPermissionsDenied", "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, EmpDetailActivity.this);
        LogUtil.displayErrorLog("onRequestPermissionsResult", "onRequestPermissionsResult");
    }

    /**
     * The String parameters are unused. The task wraps contactSaving with a progress dialog and
     * acts on its Boolean result on the main thread.
     */
    private class ContactSaveTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the activity's p field, so the dismiss call in onPostExecute always refers
            // to this dialog.
            p = new ProgressDialog(EmpDetailActivity.this);
            p.setMessage(getString(R.string.loading2));
            p.setIndeterminate(false);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return contactSaving();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On false, the permissions are checked again before requesting them. A false caused
            // by an exception while both permissions are held therefore requests nothing.
            if (aBoolean == false) {
                try {
                    String[] perms = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
                    if (!EasyPermissions.hasPermissions(EmpDetailActivity.this, perms)) {
                        EasyPermissions.requestPermissions(EmpDetailActivity.this, getString(R.string.rationale_call_message),
                                RC_CALL_CONTACTS_PERM, perms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The progress dialog is dismissed on both paths, after any permission request has
            // been started.
            p.dismiss();
        }
    }
}
