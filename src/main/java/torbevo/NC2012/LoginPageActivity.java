/*
 * Shows the login screen and sends the entered email address and confirmation code to the server's
 * login.php on a worker thread, together with the event, organization and device identifiers.
 * onCreate first styles the screen from stored design data that setAppImageFromDB loads, then sets
 * up the buttons. A login click builds the form and calls httpPostRequest, then reads status_code
 * from the JSON answer and either shows an error through showMessage or stores the answer and
 * moves on. httpPostRequest also copies the attendee, event and organization cookies into static
 * fields and persistent stores, and results reach the UI thread through the two Handlers.
 */
package torbevo.NC2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import torbevo.NC2012.data.AppDataProcessor;
import torbevo.NC2012.data.ConstantData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * loginpage is the welcome screen of the NC2012 Application with two text box
 * for entering the username and password
 * when the user click on the loginBtn after entering username and password it
 * makes the connection with host and check whether the user is valid or not
 */
public class LoginPageActivity extends Activity {
    /**
     * Every cookie in the client's store after the last login request. It is static, so it
     * outlives this screen and is replaced on each request that gets a response.
     */
    public static List<Cookie> cookies = null;
    /**
     * The cookies named attendee_id, event_id and organization_id from a login response. Each one
     * keeps its earlier value when a later response does not carry that name.
     */
    public static Cookie cookies_EventId, cookies_ORGId, cookies_attId;

    /**
     * Created anew on each login click. Every result path checks that it is non-null and showing
     * before closing it.
     */
    public ProgressDialog progress;
    /**
     * Created together with the activity, so it posts to the UI thread. showMessage uses it, which
     * lets the login thread call showMessage.
     */
    public Handler mHandler = new Handler();
    /**
     * eventResult holds the raw body of the last login response. It is null when no request has
     * been made or the request failed. In registration_required, "y" shows the registration
     * controls and "rh" hides the header.
     */
    String eventResult, registration_required;
    /**
     * Posts the wrong-credentials message from the login thread to the UI thread.
     */
    Handler hand = new Handler();
    /**
     * status_code of the last login answer. It is set to -1 before parsing and stays -1 when
     * parsing fails.
     */
    int code = 0;
    public BitmapDrawable app_header_image_BD;
    String appBgColor;
    int appBgColorCode;
    private LayoutInflater layout_inflator_sponsor;
    WebView mesWebView;
    /**
     * True when the caller passed sch_page. A successful login then only closes this screen
     * instead of opening GridHome.
     */
    boolean sch_page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginpage);
        /** Bundle the data from Bundle Object */
        Bundle extras = getIntent().getExtras();
        // Without extras sch_page stays false.
        if (extras != null) {
            sch_page = extras.getBoolean("sch_page");
        }


        /** Finding the Controls of the loginPage */
        final EditText userName = (EditText) findViewById(R.id.userName);
        final EditText pwd = (EditText) findViewById(R.id.pwd);
        final Button loginBtn = (Button) findViewById(R.id.loginBtn);
        registration_required = getIntent().getStringExtra("registration_required");

        final Button loginRegisterationBtn = (Button) findViewById(R.id.loginRegisterationBtn);

        // Any value other than "y" (case ignored) hides both the registration button and its
        // label.
        if (!registration_required.equalsIgnoreCase("y")) {
            loginRegisterationBtn.setVisibility(View.GONE);
            TextView registerationTextId = (TextView) findViewById(R.id.registerationTextId);
            registerationTextId.setVisibility(View.GONE);
        }

        // Has to run before the header and background code below, because that code reads the
        // fields it fills.
        setAppImageFromDB();
        View loginHeaderId = (View) findViewById(R.id.loginHeaderId);

        if(registration_required.equalsIgnoreCase("rh")){
        	loginHeaderId.setVisibility(View.GONE);
        }
        try {
            // When no header image was loaded this call throws and the catch logs it, so the
            // layout's own header background stays.
            if (!app_header_image_BD.equals(null)) {
                loginHeaderId.setBackgroundDrawable(app_header_image_BD);
            }
        } catch (Exception e) {
            Log.e("Execption in app_header_image_BD image...", e.toString());
        }

        try {
            if (!appBgColor.equals("") && !appBgColor.equals(null)) {
                // The colour text's bytes are read as one number, written in hex, then parsed back
                // in base 16. For example, "A" is byte 0x41, which gives "41" and then 65. Text
                // longer than four bytes is too large for an int, so parseInt throws and the
                // default background stays.
                appBgColorCode = Integer.parseInt(stringToHex(appBgColor), 16);
                System.out.println("Decimal :=" + appBgColorCode);
                View loginMainLayoutId = (View) findViewById(R.id.loginMainLayoutId);
                loginMainLayoutId.setBackgroundColor(appBgColorCode);
            }

        } catch (Exception e) {
            Log.e("Execption in app_header_image_BD image...", e.toString());
        }
        final Button loginBackButton = (Button) findViewById(R.id.loginBackButton);
        // The back button is always hidden on this screen.
        loginBackButton.setVisibility(View.GONE);

        final Button loginCancel = (Button) findViewById(R.id.logincancelBtn);
        loginCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });


        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String userNmVal = userName.getText().toString();
                final String pwdVal = pwd.getText().toString();
                /** Checking the userName & password field can not be blanked*/
                if (userNmVal.length() > 0 && pwdVal.length() > 0) {

                    progress = new ProgressDialog(LoginPageActivity.this);
                    progress.setMessage("Please Wait...");
                    progress.show();
                    /** Call the connection method for authentication**/
                    new Thread() {
                        public void run() {

                            // The form carries email_address, confirmation_code, the event and
                            // organization ids, then device_id, device_token and the fixed device
                            // value "android".
                            ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
                            nvp.add(new BasicNameValuePair("email_address", userNmVal));
                            nvp.add(new BasicNameValuePair("confirmation_code", pwdVal));
                            nvp.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
                            nvp.add(new BasicNameValuePair("organization_id", ConstantData.ORG_Id));

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (null != imm) {
                                // Toggles the soft keyboard's visibility with the SHOW_FORCED
                                // flag.
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }


                            nvp.add(new BasicNameValuePair("device_id", ConstantData.DEVICEID));
                            nvp.add(new BasicNameValuePair("device_token", ConstantData.DEVICETOKEN));

                            nvp.add(new BasicNameValuePair("device", "android"));
                            /** Check Internet connection of device **/
                            if (ConstantData.isConnected) {
                                eventResult = httpPostRequest(ConstantData.SERVER_URL+"login.php?format=json", nvp);

                            }
                            Log.i("eventResult", "eventResult " + eventResult);
                            /** Check given detail of user is valid or not **/
                            code = -1;
                            JSONObject jObj = null;
                            // If the body is not JSON, jObj stays null; the getInt below then
                            // throws, is caught, and code stays -1. A body without status_code
                            // (the success answer) gives 0.
                            try {
                                jObj = new JSONObject(eventResult);
                            } catch (Exception e) {
                                if (null != progress && progress.isShowing()) {
                                    progress.cancel();
                                }
                            }

                            try {
                                code = jObj.has("status_code") ? jObj.getInt("status_code") : 0;
                            } catch (Exception e) {
                                Log.e("Exception in Login page..", e.toString());
                                if (null != progress && progress.isShowing()) {
                                    progress.cancel();
                                }
                            }

                            try {

                                // An empty or non-JSON body or a status_code other than 0 counts
                                // as wrong credentials. A null result throws here and falls to the
                                // connection-error message below.
                                if (eventResult.equals("") || code != 0) {

                                    // Runs on the UI thread, closes the progress dialog, then
                                    // shows the error.
                                    hand.post(new Runnable() {
                                        public void run() {
                                            if (null != progress && progress.isShowing()) {
                                                progress.cancel();
                                            }
                                            showMessage("Message", "Username and password is wrong.");
                                        }
                                    });
                                } else {

                                    if (null != progress && progress.isShowing()) {
                                        progress.cancel();
                                    }
                                    if (ConstantData.isConnected) {

                                        /** Store valid user data in SharedPreference**/
                                        SharedPreferences userpref = getApplication().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                                        String userData = userpref.getString("info", null);
                                        if (userData == null) {
                                            SharedPreferences.Editor ed = userpref.edit();
                                            ed.putString("info", eventResult);
                                            ed.commit();
                                        }
                                        /** Redirect to Landing Activity if the user is valid*/
                                        if(sch_page){
                                            finish();
                                            GridHome.Ismsgcout = true;
                                        }
                                        else{
                                            Intent GridHomeIntent = new Intent(
                                                    LoginPageActivity.this,
                                                    GridHome.class);
                                            startActivity(GridHomeIntent);
                                            GridHome.Ismsgcout = true;
                                            finish();
                                        }

                                    } else {

                                        showMessage("Error in connection",
                                                "Can not connect to Internet!");
                                    }

                                }


                            } catch (Exception e) {
                                // Reached when eventResult is null or when any step in the success
                                // path throws.
                                showMessage("Error in connection",
                                        "Can not connect to Internet!");

                                Log.e("Exception in Login page..", e.toString());
                            }

                        }

                    }.

                            start();



                }
                /** Alert to Enter the userName Or password */
                else {

                    Toast.makeText(LoginPageActivity.this, "Field Can not be Blanked", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Turns the string's bytes, in the platform default charset, into a BigInteger and returns its
     * lowercase hex without leading zeros. For example, "AB" has bytes 0x41 and 0x42 and gives
     * "4142". An empty string returns "". A first byte of 0x80 or more makes the number negative,
     * so the result starts with "-".
     */
    public String stringToHex(String arg) {
        if (null != arg && arg.equals("")) {
            return "";
        }
        return String.format("%x", new BigInteger(arg.getBytes()));
    }

    /** show message of AlertDialog on the basis of error or connection occurred */
    public void showMessage(final String title,
                            final String message) {

        // Posted to the UI thread. It first dismisses any showing progress dialog, and the OK
        // button only closes the alert.
        mHandler.post(new Runnable() {
            public void run() {
                try {

                    if (null != progress && progress.isShowing()) {
                        progress.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginPageActivity.this);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(title);
                    dialog.setMessage(message);
                    dialog.setButton(LoginPageActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }

                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the form URL-encoded through a new DefaultHttpClient and returns the whole response
     * body as text. Any exception, whether socket, unknown host or other, ends the method with
     * null.
     */
    public String httpPostRequest(String url, List<NameValuePair> nameValuePair) {

        String result = null;
        // A new store object is made on each call. Only the three named cookies are added to it.
        PersistentCookieStore pcs = new PersistentCookieStore(this);
        try {

            /** Call the Http Request for verifying login authentication **/
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));


            HttpResponse response = null;
            response = httpclient.execute(httppost);
            // The client is new for each call, so its store holds only cookies set by this
            // response.
            cookies = ((AbstractHttpClient) httpclient).getCookieStore().getCookies();
            if (cookies.isEmpty()) {
                Log.e("No Values for Cookie", "no cookies received");
            } else {
                for (int index = 0; index < cookies.size(); index++) {

                    if (cookies.get(index).getName()
                            .contentEquals("attendee_id")) {
                        // The attendee id goes to three places: GridHome.attId, the "Attendee_id"
                        // entry in prefs_file through PersistentConfig, and the cookie store.
                        GridHome.attId = cookies.get(index).getValue();

                        cookies_attId = cookies.get(index);
                        new PersistentConfig(getApplicationContext()).setCookie("Attendee_id", GridHome.attId);
                        pcs.addCookie(cookies_attId);

                        Log.e("Cookies of Attendee Id....", GridHome.attId);
                    }

                    if (cookies.get(index).getName().contentEquals("event_id")) {
                        cookies_EventId = cookies.get(index);
                        pcs.addCookie(cookies_EventId);
                    }
                    if (cookies.get(index).getName()
                            .contentEquals("organization_id")) {
                        cookies_ORGId = cookies.get(index);
                        pcs.addCookie(cookies_ORGId);
                    }

                }
            }
            // The body is read only after the cookies have been handled. A failure while reading
            // returns null.
            if (response != null) {
                InputStream is = response.getEntity().getContent();
                result = convertStreamToString(is);
                is.close();
            }
            // Releases the request's connection after the body has been read.
            httppost.abort();
        } catch (SocketException s) {

        } catch (UnknownHostException u) {

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads the stream line by line and adds "\n" after each line, so line endings become "\n" and
     * any non-empty body ends with one. For example, "a\r\nb" becomes "a\nb\n".
     */
    private String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        is.close();
        reader.close();
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }

    /**
     * Its (View) signature is the form Android requires for a layout onClick handler. It opens
     * SettingClassActivity with loginPage set to true.
     */
    public void callForgotPasswordLink(View v) {
        Intent forgetPasswordIntent = new Intent(LoginPageActivity.this,
                SettingClassActivity.class);
        forgetPasswordIntent.putExtra("loginPage", true);
        startActivity(forgetPasswordIntent);
    }
    public void callRegisterations(View v) {
    	// The registration page address is built from BASE_URL and the current event id, with
    	// app=iphone fixed.
    	String registerUrl = ConstantData.BASE_URL+"events/register.php?event_id="+ConstantData .EVENT_Id+"&app=iphone";
        Intent registerIntent = new Intent(LoginPageActivity.this,
                SettingClassActivity.class);
        // loginPage set to false, plus the URL in bannerGotoUrl, tells SettingClassActivity to
        // show the registration page.
        registerIntent.putExtra("loginPage", false);
        registerIntent.putExtra("bannerGotoUrl", registerUrl);
        startActivity(registerIntent);
        Log.e("Call setting intent with url..", registerUrl);
    }


    /**
     * Calls adp.getJSONStringFromDB(this), then scans AppDataProcessor.storedDesigns. A "header"
     * entry gives the header drawable and an "inner_bg" entry gives the background colour text.
     * Any failure is logged and leaves the fields as they were.
     */
    public void setAppImageFromDB() {
        try {

            AppDataProcessor adp = new AppDataProcessor();
            adp.getJSONStringFromDB(this);
            try {

                // If several entries share an id, the last one wins.
                for (DesignApplicationData design : AppDataProcessor.storedDesigns) {

                    String ImageName = design.getTemp_id();


                    if (ImageName.equals("header")) {
                        byte[] app_header_image = design.getTemp_image();
                        Resources res1 = getResources();
                        // Decodes the stored image bytes in full into a bitmap drawable that uses
                        // this activity's resources.
                        app_header_image_BD = new BitmapDrawable(res1, BitmapFactory.decodeByteArray(app_header_image, 0, app_header_image.length));

                    }


                    if (ImageName.equals("inner_bg")) {
                        appBgColor = design.getAppBgColor();
                        Log.e("appBgColor in login page...", appBgColor);
                    }
                }

            } catch (Exception e) {
                Log.e("Execption in setAppImageFromDB()", e.toString());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores named string values in the private preferences file "prefs_file". httpPostRequest
     * uses it to keep the attendee id.
     */
    public class PersistentConfig {
        private static final String PREFS_NAME = "prefs_file";
        private SharedPreferences settings;

        public PersistentConfig(Context context) {
            settings = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }

        public String getCookieString(String Name) {
            // Returns "" when nothing has been stored under that name.
            return settings.getString(Name, "");
        }

        public void setCookie(String Name, String cookie) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(Name, cookie);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }


}
