/*
 * Builds and drives the conference schedule screen inside GridHome's frame layout. Each message it
 * receives inflates the full and personal schedule views, syncs the user's saved session ids from
 * myschedule.php into a local SQLite table, and binds sorted session lists. Row clicks open
 * session details, which link on to speaker details, an in-app login form and a message WebView.
 * Adding or removing a session posts to the server, updates the local table, registers or
 * unregisters alerts and recolours the button. Worker threads do the network I/O and post UI work
 * back through Handlers. Many fields are static and are shared with GridHome, SpeakerHandler and
 * AttendeesHandler. handleMessage must run before any button method, because it assigns the views
 * those methods use.
 */
package torbevo.NC2012.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import torbevo.NC2012.GridHome;
import torbevo.NC2012.LoginPageActivity;
import torbevo.NC2012.MapWebActivity;
import torbevo.NC2012.NetworkConnectivityListener;
import torbevo.NC2012.PersistentCookieStore;
import torbevo.NC2012.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Works as a Handler so that a single message to it builds the whole schedule screen on the
 * handler's thread. Every field below is either screen state rebuilt by handleMessage or state
 * that the nested listeners share across screens.
 */
public class ScheduleHandler extends Handler {

    /**
     * True once the personal schedule is selected. It decides which list the sort buttons reorder
     * and which button method the detail screen's back button replays. Being static, it outlives a
     * single ScheduleHandler, so a new instance reopens in the same mode.
     */
    public static boolean isMySchedule;
    /**
     * fromScheduleStarButton tells callAddSession to recolour the detail screen's add button
     * rather than the row button. fromSpeakerDetails makes callSessoinDetails animate the speaker
     * view out, and it is reset there. isBytrack picks the sort order and how the adapter groups
     * row headers.
     */
    public static boolean fromScheduleStarButton, fromSpeakerDetails, isBytrack;
    /**
     * The single progress dialog shared by every flow here. Most flows dismiss whatever it holds
     * before assigning a new one, so at most one dialog shows at a time. Worker threads and posted
     * runnables also dismiss it.
     */
    ProgressDialog prodressDialog;

    Context context;

    Activity activity;

    /**
     * The same object as context, cast to GridHome for its views, preferences and HTTP helper.
     */
    GridHome gridHome;
    LayoutInflater inflator;
    /**
     * Set by callSessoinDetails from the session it opens, so other code can read the last opened
     * session's id and name.
     */
    public static String sess_id, session_name;
    /**
     * The personal schedule. It is reset to empty in handleMessage and rebuilt in
     * onClickMyScheduleButton from the saved ids that match sessions in GridHome.schdList.
     */
    static ArrayList<ScheduleData> slist;

    /**
     * The list whose positions callSessoinDetails and check index into. Row clicks, row buttons
     * and the speaker screens point it at the list they show, so any position passed in must come
     * from that same list.
     */
    List<ScheduleData> list;

    ListView myschedulelstView;
    Button bytrack, bytime, myschedule, fullschedule;

    /**
     * Whether the session now shown in details is saved. It selects the on or off drawable, and
     * the add and remove dialogs flip it after they change the table.
     */
    public static boolean addScheduleBoolean = false;

    private LayoutInflater layout_inflator_sponsor;
    /**
     * The session detail view. It is static so callAddSession can find and recolour its add button
     * after the dialog closes.
     */
    public static View schedule_inner;

    /**
     * Sized from the number of speaker names collected for the opened session, which bounds the
     * matching loop.
     */
    String[] speakersIDs;
    /**
     * Speaker names of the opened session, filled in callSessoinDetails and cleared only after
     * they are matched against GridHome.speakerList.
     */
    ArrayList<String> speakersListFromList = new ArrayList<String>();

    /**
     * The speaker detail view. The login and message screens return to it from their back and
     * cancel buttons.
     */
    public View viewInner;
    public View viewSessionDetials;
    ImageView speakerImage;

    View vi;
    /**
     * The ViewHolder most recently bound or clicked. callSessoinDetails writes the opened session
     * into it to refresh that row.
     */
    ScheduleAdapter.ViewHolder holder;

    String wallMsg;

    /**
     * Read by send_apid's worker thread to choose register or unregister. The add and remove flows
     * set it just before calling send_apid.
     */
    public boolean addSessionForNotification;

    private Facebook fb = new Facebook("YOUR_FACEBOOK_APP_ID");

    static SharedPreferences shared_pref;

    /**
     * The saved session ids of the current event, as last read from the local table. They drive
     * the add buttons' on and off drawables and the check() lookup.
     */
    static List<String> savedSessionIDList;

    /**
     * The id of the session being added or removed. callAddSession overwrites it on entry and the
     * worker threads read it when they build their requests.
     */
    String session_id;

    Handler removeSessionhadler = new Handler();
    /**
     * Created on the thread that builds this object. callAddSession posts its dialog work and its
     * final dismiss through it.
     */
    Handler handler = new Handler();
    WebView mesWebView, twitterWebView;

    /**
     * eventUrl is set by send_apid's thread just before its post. editUrl is the message page URL,
     * which WebViewTask sets a cookie for and loads.
     */
    String eventUrl, editUrl;

    /**
     * Body of the last login response. It is a field, so it keeps its previous value when a later
     * attempt sends no request.
     */
    String eventResult = "";

    ArrayList<SpeakerData> speakersList = new ArrayList<SpeakerData>();

    /**
     * Sessions of the speaker shown in viewInner. The session list on that screen is bound to it,
     * and list is pointed at it so positions match.
     */
    ArrayList<ScheduleData> sessionsListForSpeaker;

    /**
     * Empty by default. It is passed as the image URL array to the adapters that have no images of
     * their own.
     */
    String[] urls = new String[0];

    /**
     * Inner frame of GridHome.scheduleView that holds either fullSchedule or myscheduleView.
     */
    FrameLayout scheduleFrmLayout;

    /**
     * True while returning from session details through the back button. The mode methods then
     * skip their own view swap, because the back handler swaps views itself.
     */
    public boolean backView = false;
    /**
     * Checked and closed after local table changes and on errors. The helper class keeps its own
     * separate connection.
     */
    public static SQLiteDatabase db;

    /**
     * Status of the last login attempt. It is -1 when the response can't be parsed, 0 when
     * status_code is absent or zero, and any non-zero value is treated as a failed login.
     */
    int code = 0;

    /**
     * Both are reinflated on every handleMessage, so the static references always point at the
     * latest screen.
     */
    static View myscheduleView, fullSchedule;
    /**
     * Receives an empty message once slist is rebuilt, then binds slist to the personal list on
     * the handler's thread.
     */
    Handler myScheduleHandler;
    /**
     * A new adapter is made for each rebind. Each one holds its list by reference, so sorting the
     * list in place and then resetting the adapter reorders the rows.
     */
    static ScheduleAdapter mysadapter, sadapter;

    /**
     * mylstView shows the personal schedule and lstView shows the full schedule.
     */
    static ListView mylstView, lstView;

    Handler sessionHandler;
    /**
     * The session last bound, clicked or opened. callAddSession uses it to pick the id it deletes
     * or saves.
     */
    ScheduleData sdata;

    /**
     * The context must be GridHome, which is also an Activity. Both casts throw ClassCastException
     * for any other context, so the handler cannot be built from another screen.
     */
    public ScheduleHandler(Context context) {
        this.context = context;
        activity = (Activity) context;
        gridHome = (GridHome) context;
    }

    /*
    Inflate all the views , required views and initialize click events..
     */
    public void handleMessage(Message msg) {
        // The message's fields are ignored, so every message rebuilds the whole screen from
        // current static data.
        super.handleMessage(msg);

        /*
        Making the bytrack and bytime buttons visible
         */
        if (GridHome.isTrackPresent) {
            // The sort buttons are shown only when the event has tracks. A missing view throws
            // inside the try and leaves them hidden. The by-track button is looked up through the
            // activity, not through scheduleView.
            try {
                Button byTimeButton = (Button) GridHome.scheduleView
                        .findViewById(R.id.btn_schd_bytime);
                Button byTrackButton = (Button) gridHome
                        .findViewById(R.id.btn_schd_bytrack);

                byTimeButton.setVisibility(View.VISIBLE);
                byTrackButton.setVisibility(View.VISIBLE);
            } catch (Exception ex2) {
            }
        }

        // Kept in a field because the detail, login and message screens inflate their layouts
        // through it later.
        inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Fresh views on every message. Listeners attached to earlier instances stay on the
        // discarded views.
        myscheduleView = inflator.inflate(R.layout.myschedule, null);
        fullSchedule = inflator.inflate(R.layout.fullschedulelist, null);

        sessionHandler = new Handler();

        // The inner frame that the mode buttons swap between the full list and the personal list.
        scheduleFrmLayout = ((FrameLayout) GridHome.scheduleView
                .findViewById(R.id.schedulefrmlayout));

        // Starts listening for connectivity with networkHandler under code 1, so
        // ConstantData.isConnected follows the network while this screen is in use.
        networkListener = new NetworkConnectivityListener();

        networkListener.startListening(gridHome);
        networkListener.registerHandler(networkHandler, 1);

        Date date = new Date();
        // Record the schedule view in Reports
        ReportDataProcessor rdp = new ReportDataProcessor(activity);
        ReportDataProcessor.ReportDataHelper reportHelper = rdp.new ReportDataHelper(
                activity);

        // Writes a SCHEDULE_VIEW usage record with the attendee, event and device ids and the
        // current timestamp. The returned value is only logged.
        long res = reportHelper.insertTrackReportIntoDB(GridHome.attId,
               ConstantData.EVENT_Id, "SCHEDULE_VIEW",
                ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(
                        date.getTime()).toString());
        Log.e("Track Inserted result into db..", "" + res);

        // The saved-session sync runs only when the event's show_schedule_button is not "n". With
        // the button hidden, no personal schedule is fetched here.
        if (!GridHome.eventList.get(GridHome.index).getShow_schedule_button()
                .equals("n")) {
            // The indeterminate loading dialog stays up until the posted runnable below dismisses
            // it, on success or failure.
            prodressDialog = ProgressDialog.show(context, "", context
                    .getString(R.string.lblLoading), true);
            // Network and database work run off the calling thread, and UI work comes back through
            // hand.post.
            Thread mythread = new Thread() {
                @Override
                public void run() {

                    try {

                        String path = ConstantData.SERVER_URL+"myschedule.php";

                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpPost localHttpPost = null;
                        if (ConstantData.isConnected)
                            localHttpPost = new HttpPost(path);

                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                        // Form body for the method=show request: an empty keyword, the
                        // organisation, json format, device id and token, and the current event's
                        // id.
                        nameValuePairs.add(new BasicNameValuePair("keyword", ""));
                        nameValuePairs.add(new BasicNameValuePair("orgid",
                                ConstantData.ORG_Id));
                        nameValuePairs.add(new BasicNameValuePair("format",
                                "json"));
                        nameValuePairs.add(new BasicNameValuePair("method",
                                "show"));
                        nameValuePairs.add(new BasicNameValuePair("device_id",
                                ConstantData.DEVICEID));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_token", ConstantData.DEVICETOKEN));
                        nameValuePairs
                                .add(new BasicNameValuePair(
                                        "event_id",
                                        GridHome.eventList
                                                .get(GridHome.index)
                                                .getEvent_id()));

                        // The organisation id and format are also appended to the URL query, so
                        // the server receives them both there and in the body.
                        String queryString = "?keyword=&orgid="
                                + ConstantData.ORG_Id + "&format=json";
                        // Stays empty when the device is offline or the request fails, and the
                        // parser then receives an empty string.
                        String myschdule_result = "";
                        /******
                         * Calling method for Getting the Myschedule data from
                         *the server
                         ******/
                        try {
                            // Offline, no request is made, which keeps postData's own offline
                            // alert from being raised on this worker thread.
                            if (ConstantData.isConnected)
                                myschdule_result = postData(path
                                        + queryString, nameValuePairs);
                            Log.e("My Schedule handler:-", myschdule_result);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        /*
                         * Sending the data to the processor for further process
                         */
                        try {
                            scheduleDataProcesser sdp = new scheduleDataProcesser(
                                    context);
                            ArrayList<String> alist = sdp
                                    .getMyScheduleListFromJSON(myschdule_result);

                            // The local table is replaced only when the server returned at least
                            // one id, so an empty or failed reply keeps the offline copy. For
                            // example, a reply with ids 12 and 15 deletes this event's rows and
                            // then inserts two new ones.
                            if (!alist.isEmpty()) {
                                // deleteAll removes rows of the current event only. Saved ids of
                                // other events stay in the table.
                                deleteAll();

                                Log.e("Delete from the db..",
                                        "Delete from the db..");
                                for (int i = 0; i < alist.size(); i++) {
                                    Log.e("Insert into the db..",
                                            alist.get(i));
                                    // Each insert opens and closes its own helper. With many ids
                                    // that means one database open per id.
                                    saveIDInDB(alist.get(i));

                                }
                            }
                        } catch (Exception exc) {
                        }

                        /******** Process on result ********/
                        hand.post(new Runnable() {
                            public void run() {

                                try {

                                    // Runs on hand's thread after the inserts, so
                                    // savedSessionIDList matches the freshly synced table before
                                    // the list is rebound and the stars are drawn.
                                    savedSessionIDList = getStringFromDB();

                                    /* Calling the schedule list */
                                    callScheduleList();

                                    if (prodressDialog != null
                                            && prodressDialog.isShowing())
                                        prodressDialog.dismiss();

                                } catch (Exception exception4234) {

                                    // A failed read or rebind still closes the dialog and the
                                    // shared connection, so the screen is not left blocked.
                                    Log.i("sql exception ",
                                            "in saved session list");
                                    if (prodressDialog != null
                                            && prodressDialog.isShowing())
                                        prodressDialog.dismiss();
                                    if (db != null && db.isOpen())
                                        db.close();
                                }

                            }

                        });

                    } catch (Exception ex) {
                    }

                }

            };

            mythread.start();

        }
        // The personal list starts empty and is filled only when the user switches to it.
        slist = new ArrayList<ScheduleData>();
        // Created here so it runs on the handler's thread. onClickMyScheduleButton signals it from
        // a posted runnable once slist is rebuilt.
        myScheduleHandler = new Handler() {
            public void handleMessage(Message msg) {

                mylstView = (ListView) myscheduleView
                        .findViewById(R.id.myscheduleList);

                // The adapter wraps slist itself, so the sort buttons can reorder slist and just
                // reset this adapter.
                mysadapter = new ScheduleAdapter((Activity) context, slist);
                mylstView.setAdapter(mysadapter);

                /* Add view which is finally created to the frmlayout */
                scheduleFrmLayout.removeAllViews();
                scheduleFrmLayout.addView(myscheduleView);

                // Records the page name and then shows the schedule view in the app's main frame,
                // replacing whatever was there.
                ConstantData.currentPage = "ScheduleView";
                GridHome.frmlayout.removeAllViews();
                GridHome.frmlayout.addView(GridHome.scheduleView);
                try{
                if (prodressDialog != null && prodressDialog.isShowing())
                    prodressDialog.dismiss();
                }catch(Exception ex1){}

            }
        };

        if (isBytrack) {
            isBytrack = true;
        } else {
            isBytrack = false;
        }

        // Looks up the same list view as mylstView, but this field is the one the by-track button
        // rebinds.
        myschedulelstView = (ListView) myscheduleView
                .findViewById(R.id.myscheduleList);

        // Must be assigned before callScheduleList, which sets this view's adapter.
        lstView = (ListView) fullSchedule.findViewById(R.id.schedule_list);

        // Sorts the shared GridHome.schdList in place by the current order and binds it, before
        // either mode button is handled.
        callScheduleList();

        bytrack = (Button) GridHome.scheduleView
                .findViewById(R.id.btn_schd_bytrack);
        bytrack.setTypeface(ConstantData.typeface, Typeface.BOLD);

        bytime = (Button) GridHome.scheduleView
                .findViewById(R.id.btn_schd_bytime);
        bytime.setTypeface(ConstantData.typeface, Typeface.BOLD);

        // Restores the sort buttons' highlight from the static isBytrack, so a rebuilt screen
        // shows the order chosen before.
        if (isBytrack) {
            bytrack.setBackgroundResource(R.drawable.by_category_on);
            bytime.setBackgroundResource(R.drawable.by_time_off);
        } else {
            bytrack.setBackgroundResource(R.drawable.by_category_off);
            bytime.setBackgroundResource(R.drawable.by_time_on);
        }

		/*
         * Action of the byTrack Button..
		 */
        bytrack.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // In full mode, the shared full list is sorted and rebound. In personal mode, only
                // slist is sorted and redisplayed.
                if (!isMySchedule) {

                    try {
                        // A sort failure, such as a session with a null track throwing from
                        // compareTo, is ignored and the list keeps its old order.
                        Collections.sort(GridHome.schdList, trackSort);
                    } catch (Exception exception00) {

                    }

                    try {
                        isBytrack = true;
                        sadapter = new ScheduleAdapter((Activity) context,
                                GridHome.schdList);

                        lstView.setAdapter(sadapter);
                        sadapter.notifyDataSetChanged();

                        bytrack.setBackgroundResource(R.drawable.by_category_on);
                        bytime.setBackgroundResource(R.drawable.by_time_off);
                        scheduleFrmLayout.removeAllViews();
                        scheduleFrmLayout.addView(fullSchedule);

                        GridHome.frmlayout.removeAllViews();
                        ConstantData.currentPage = "ScheduleView";
                        GridHome.frmlayout.addView(GridHome.scheduleView);

                    } catch (Exception npexception) {
                    }

                } else {
                    // Sorts slist in place. mysadapter wraps this same list, so resetting it below
                    // redraws the rows in track order.
                    Collections.sort(slist, trackSort);
                    isBytrack = true;
                    bytrack.setBackgroundResource(R.drawable.by_category_on);
                    bytime.setBackgroundResource(R.drawable.by_time_off);

                    // Resetting the adapter forces the rows to be rebuilt, and the adapter reads
                    // isBytrack again to group headers by track.
                    myschedulelstView.setAdapter(mysadapter);
                    scheduleFrmLayout.removeAllViews();
                    scheduleFrmLayout.addView(myscheduleView);

                    GridHome.frmlayout.removeAllViews();
                    ConstantData.currentPage = "ScheduleView";
                    GridHome.frmlayout.addView(GridHome.scheduleView);
                    try{
                        if (prodressDialog != null && prodressDialog.isShowing())
                            prodressDialog.dismiss();


                    }catch(Exception ex1){}
                }

            }
        });

		/*
		 * Action of the byTime Button..
		 */
        bytime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Mirrors the by-track action with timeSort. The whole block sits in one try,
                    // so any failure leaves the screen as it was.
                    if (!isMySchedule) {

                        // Reorders the shared full list by start-time text. Other screens that
                        // index GridHome.schdList by position see the new order.
                        Collections.sort(GridHome.schdList, timeSort);
                        isBytrack = false;

                        sadapter = new ScheduleAdapter((Activity) context,
                                GridHome.schdList);
                        lstView.setAdapter(sadapter);
                        sadapter.notifyDataSetChanged();

                        bytime.setBackgroundResource(R.drawable.by_time_on);
                        bytrack.setBackgroundResource(R.drawable.by_category_off);

                        scheduleFrmLayout.removeAllViews();
                        scheduleFrmLayout.addView(fullSchedule);

                        GridHome.frmlayout.removeAllViews();
                        ConstantData.currentPage = "ScheduleView";
                        GridHome.frmlayout.addView(GridHome.scheduleView);

                    } else {
                        // Sorts the personal list in place. The adapter then groups its headers by
                        // hour, because isBytrack is false.
                        Collections.sort(slist, timeSort);
                        isBytrack = false;
                        bytime.setBackgroundResource(R.drawable.by_time_on);
                        bytrack.setBackgroundResource(R.drawable.by_category_off);

                        mylstView.setAdapter(mysadapter);

                        scheduleFrmLayout.removeAllViews();
                        scheduleFrmLayout.addView(myscheduleView);

                        GridHome.frmlayout.removeAllViews();
                        ConstantData.currentPage = "ScheduleView";
                        GridHome.frmlayout.addView(GridHome.scheduleView);

                        try {
                            if (prodressDialog != null
                                    && prodressDialog.isShowing())
                                prodressDialog.dismiss();
                        } catch (Exception ex1) {
                        }
                    }

                } catch (Exception ex1) {

                }
            }
        });

        /*
         * Initializing the Fullschedule and My Schedule buttons..
         */
        fullschedule = (Button) GridHome.scheduleView
                .findViewById(R.id.schedule_full);
        fullschedule.setTypeface(ConstantData.typeface, Typeface.BOLD);

        myschedule = (Button) GridHome.scheduleView
                .findViewById(R.id.schedule_my);
        myschedule.setTypeface(ConstantData.typeface, Typeface.BOLD);

        // The starting mode comes from the static flag. onClickMyScheduleButton may open the login
        // activity instead of switching modes.
        if (!isMySchedule)

        {
            onClickFullScheduleButton();
        }
        if (isMySchedule)

        {
            onClickMyScheduleButton();
        }

		/*
         * Action of the full schedule button..
		 */
        fullschedule.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Cleared so onClickFullScheduleButton does its own view swap and highlights its
                // button.
                backView = false;

                onClickFullScheduleButton();
            }
        });

		/*
		 * Action of the my schedule button..
		 */
        myschedule.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // The login gate is checked on every tap, so a user who logs in elsewhere gets the
                // list on the next tap.
                onClickMyScheduleButton();

            }
        });

        // When backView is still true, onClickFullScheduleButton skipped its swap, so the full
        // list is placed into the frames here.
        if (!isMySchedule) {
            scheduleFrmLayout.removeAllViews();
            scheduleFrmLayout.addView(fullSchedule);

            GridHome.frmlayout.removeAllViews();
            ConstantData.currentPage = "ScheduleView";
            GridHome.frmlayout.addView(GridHome.scheduleView);
        }

    }

    /**
     * Switches to the personal schedule. With login required and no stored login it opens
     * LoginPageActivity and leaves the mode unchanged. Otherwise it fetches the saved ids,
     * replaces the local table, rebuilds slist from matching sessions and binds it through
     * myScheduleHandler.
     */
    public void onClickMyScheduleButton() {

        // Reloaded on every call so that login details saved by another screen are seen.
        GridHome.userpref = context.getSharedPreferences("userdetails",
                Context.MODE_PRIVATE);

        // The login rule and the registration extra come from the first event in the list, not
        // from GridHome.index.
        if (GridHome.eventList.get(0).getMyschedule_login_enabled()
                .equalsIgnoreCase("y")
                && GridHome.userpref.getString("info", null) == null)

        {
            Intent loginPageIntent = new Intent(context,
                    LoginPageActivity.class);
            loginPageIntent.putExtra("sch_page", true);
            loginPageIntent.putExtra("registration_required",
                    GridHome.eventList.get(0).getRegistration_required());
            context.startActivity(loginPageIntent);

        } else {

            // The mode is set before the fetch, so sort taps during loading act on slist.
            isMySchedule = true;
            fullschedule.setBackgroundResource(R.drawable.program_off);
            myschedule.setBackgroundResource(R.drawable.my_program_on);

            // Closes any dialog left by an earlier flow before this one takes the shared field.
            try{
                if (prodressDialog != null
                        && prodressDialog.isShowing())
                    prodressDialog.dismiss();
            }catch(Exception ex2){}

            // Dismissed by myScheduleHandler after binding, or directly when reading ids fails.
            prodressDialog = ProgressDialog.show(context, "", context
                    .getString(R.string.lblLoading), true);
            Thread mythread = new Thread() {
                @Override
                public void run() {

                    try {

                        // Same method=show request as in handleMessage, made again so the personal
                        // list reflects server-side changes.
                        String path = ConstantData.SERVER_URL+"myschedule.php";

                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpPost localHttpPost = null;
                        if (ConstantData.isConnected)
                            localHttpPost = new HttpPost(path);
                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("keyword", ""));
                        nameValuePairs.add(new BasicNameValuePair("orgid",
                                ConstantData.ORG_Id));
                        nameValuePairs.add(new BasicNameValuePair("format",
                                "json"));
                        nameValuePairs.add(new BasicNameValuePair("method",
                                "show"));
                        nameValuePairs.add(new BasicNameValuePair("device_id",
                                ConstantData.DEVICEID));
                        nameValuePairs.add(new BasicNameValuePair(
                                "device_token", ConstantData.DEVICETOKEN));

                        nameValuePairs
                                .add(new BasicNameValuePair(
                                        "event_id",
                                        GridHome.eventList
                                                .get(GridHome.index)
                                                .getEvent_id()));

                        String queryString = "?keyword=&orgid="
                                + ConstantData.ORG_Id + "&format=json";

                        /******
                         * Calling method for Getting the Myschedule data from
                         *the server
                         ******/
                        String myschdule_result = "";
                        try {
                            if (ConstantData.isConnected)
                                myschdule_result = postData(path
                                        + queryString, nameValuePairs);
                            Log.e("My Schedule handler:-", myschdule_result);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        /*
                         * Sending the data to the processor for further process
                         */
                        scheduleDataProcesser sdp = new scheduleDataProcesser(
                                context);
                        // Unlike handleMessage, no try wraps this call. A parser exception jumps
                        // to the outer catch, which only closes the dialog.
                        ArrayList<String> alist = sdp
                                .getMyScheduleListFromJSON(myschdule_result);

                        // An empty reply keeps the existing rows. Otherwise this event's rows are
                        // replaced by the server's list.
                        if (!alist.isEmpty()) {
                            deleteAll();

                            Log.e("Delete from the db..", "Delete from the db..");
                            for (int i = 0; i < alist.size(); i++) {
                                Log.e("Insert into the db..", alist.get(i));
                                saveIDInDB(alist.get(i));

                            }
                        }

                        /******** Process on result ********/
                        hand.post(new Runnable() {
                            public void run() {

                                /*
                                Getting the saved session ids from DB
                                 */
                                List<String> alist = getStringFromDB();

                                /*
                                Traversing through the Scheduled Sessionid list
                                 */
                                if (alist != null) {
                                    // For each saved id, takes the first session in
                                    // GridHome.schdList with that id. Ids with no match are
                                    // dropped, and the break adds a duplicated id only once. With
                                    // saved ids 7 and 3, where 3 starts at 10:00 and 7 at 09:00,
                                    // sorting gives [7, 3].
                                    slist = new ArrayList<ScheduleData>();
                                    for (int i = 0; i < alist.size(); i++) {

                                        for (int j = 0; j < GridHome.schdList
                                                .size(); j++) {

                                            if (alist.get(i).equals(
                                                    GridHome.schdList.get(j)
                                                            .getSession_id())) {
                                                slist.add(GridHome.schdList
                                                        .get(j));
                                                break;
                                            }

                                        }

                                    }
                                 // Compares start-time strings. For the yyyy-MM-dd HH:mm:ss text
                                 // used across this handler, the fixed-width zero-padded fields
                                 // make text order equal time order.
                                 Comparator<ScheduleData> startTimeSort = new Comparator<ScheduleData>() {

                                        public int compare(ScheduleData object1,
                                                           ScheduleData object2) {
                                            return object1.getStart_time().compareTo(
                                                    object2.getStart_time());

                                        }

                                    };

                                    if(slist != null)
                                    {
                                        Collections.sort(slist, startTimeSort);
                                    }
                                    // The message is queued to the thread that created
                                    // myScheduleHandler, which binds the list, swaps views and
                                    // dismisses the dialog.
                                    myScheduleHandler.sendEmptyMessage(0);
                                } else {
                                    // A null id list means the local read failed, so only the
                                    // dialog is closed and slist is left as it was.
                                    if (prodressDialog != null
                                            && prodressDialog.isShowing())
                                        prodressDialog.dismiss();
                                }

                            }

                        });

                    } catch (Exception ex) {

                        // Any exception before the post skips the rebuild entirely, so only the
                        // dialog is closed.
                        if (prodressDialog != null && prodressDialog.isShowing())
                            prodressDialog.dismiss();


                    }

                }

            };

            mythread.start();

            // When returning from details, the back handler shows scheduleView itself, so the swap
            // here is skipped.
            if (!backView) {
                scheduleFrmLayout.removeAllViews();
                scheduleFrmLayout.addView(myscheduleView);

                GridHome.frmlayout.removeAllViews();
                ConstantData.currentPage = "ScheduleView";
                GridHome.frmlayout.addView(GridHome.scheduleView);

            }
        }
    }

    /**
     * Rebinds the sorted full list and leaves personal mode. The view swap and button highlights
     * happen only when the call is not a return from details.
     */
    public void onClickFullScheduleButton() {

        // Sorting and rebinding happen even during a back return, so the list reflects a sort
        // order changed elsewhere.
        callScheduleList();

        isMySchedule = false;

        // During a back return, the back handler adds scheduleView itself, and the button
        // highlights are left as they were.
        if (!backView) {


            scheduleFrmLayout.removeAllViews();
            scheduleFrmLayout.addView(fullSchedule);

            fullschedule.setBackgroundResource(R.drawable.program_on);
            myschedule.setBackgroundResource(R.drawable.my_program_off);

            ConstantData.currentPage = "ScheduleView";
            GridHome.frmlayout.removeAllViews();
            GridHome.frmlayout.addView(GridHome.scheduleView);

        }

    }

    /**
     * Sorts GridHome.schdList in place, by track or by start text, and binds it to lstView through
     * a new adapter. A null or empty list leaves the previous adapter. For example, with isBytrack
     * set, tracks "Design" and "AI" end up ordered AI, Design.
     */
    public void callScheduleList() {
        if ((GridHome.schdList != null) && (GridHome.schdList.size() > 0)) {
            // String compareTo is case-sensitive, so all upper-case track names sort before
            // lower-case ones.
            Collections.sort(GridHome.schdList, isBytrack ? trackSort : timeSort);

            sadapter = new ScheduleAdapter((Activity) context,
                    GridHome.schdList);

            lstView.setAdapter(sadapter);
            sadapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores one session id for the current event through a short-lived helper. The table's
     * UNIQUE(session_id) ON CONFLICT REPLACE means saving an id again replaces its row rather than
     * duplicating it.
     */
    public void saveIDInDB(String session_id) {

        Log.i("before ", "inserting");
        ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(
                context);
        // The helper returns the new row id, or -999 when the insert threw. The value is only
        // logged.
        long num = dhelper.insert(session_id);
        Log.i("&&&&&json stored**** ", "" + num);
        dhelper.close();
    }

    /**
     * Posts msg to the logged-in user's feed through the Facebook SDK's Graph request and shows a
     * toast on success. The first "me" request's result is discarded. It is called from
     * LoginDialogListener.onComplete once authorization finishes.
     */
    public void postOnWall(final String msg) {
        Log.d("Tests", "Testing graph API wall post");
        try {
            // Its response is not used. Any exception from this call skips the feed post and is
            // only printed.
            fb.request("me");
            Bundle parameters = new Bundle();
            parameters.putString("message", msg);
            String response = fb.request("me/feed", parameters,
                    "POST");
            Log.d("Tests", "got response: " + response);
            // A null, empty or "false" response counts as a failed post and is only logged, with
            // no message shown to the user.
            if (response == null || response.equals("")
                    || response.equals("false")) {
                Log.v("Error", "Blank response");
            } else {
                Toast.makeText(context, "Message posted on wall successfully",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved ids of the current event, or null when the query throws. Callers treat
     * null as no saved ids: the star loops are skipped and callAddSession offers an add.
     */
    public List<String> getStringFromDB() {

        ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(
                context);
        Log.i("isAirplaneModeOn", "dbdbdbd if");

        List<String> alist;
        try {
            // select closes the helper's connection itself, so the close below is a second,
            // guarded close.
            alist = dhelper.select();
        } catch (Exception exp) {
            exp.printStackTrace();
            // The helper is closed before returning null, so a failed read does not leave the
            // database open.
            dhelper.close();
            return null;
        }
        dhelper.close();

        return alist;

    }

    /**
     * Removes only the row that matches both the current event and this session id.
     */
    public void delete(String session_id) {
        ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(
                context);
        Log.i("isAirplaneModeOn", "dbdbdbd if");

        dhelper.delete(session_id);

        dhelper.close();
    }

    /**
     * Clears the current event's rows before a fresh server list is stored. Rows of other events
     * are kept.
     */
    public void deleteAll() {
        ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(
                context);
        Log.i("isAirplaneModeOn", "dbdbdbd if");

        dhelper.deleteAll();

        dhelper.close();
    }

    /**** To get the details of speaker ****/
    public void callSpeakerDetails(final SpeakerData adata) {

        // Builds the speaker detail screen for adata: name, company, title, bio, contact rows, the
        // speaker's sessions taken from GridHome.scheduleList, themed header and background, and
        // the photo loaded on a worker thread. Tapping a session opens callSessoinDetails for it.
        viewInner = inflator.inflate( R.layout.attendeedetails_learning_main, null);

        TextView txt1 = (TextView) viewInner.findViewById(R.id.att_details_name);
        try {
            // A getter that returns null throws here, and the catch leaves the layout's default
            // text in place.
            if (!(adata.getFirst_name().equals(null)) || !(adata.getLast_name().equals(null))) {
                txt1.setText(adata.getFirst_name() + " " + adata.getLast_name());

            }
        } catch (Exception exception2) {
        }

        // Becomes true when an email or phone is shown. If neither is, the "contact info" heading
        // is hidden too.
        boolean  toShowContentInfo = false;

		try {
            txt1 = (TextView) viewInner.findViewById(R.id.att_details_company);
            // An empty company hides its view. A null company throws, and the view stays visible
            // with the layout's text.
            if (!(adata.getCompany().equals(""))) {
                txt1.setText(adata.getCompany());
            } else {
                txt1.setVisibility(View.GONE);
            }
        } catch (Exception exception2) {
        }

        try {
            txt1 = (TextView) viewInner.findViewById(R.id.att_title);
            if (!(adata.getTitle().equals(""))) {
                txt1.setText(adata.getTitle());
            } else {
                txt1.setVisibility(View.GONE);
            }
        } catch (Exception exception2) {
        }

        try {
            txt1 = (TextView) viewInner.findViewById(R.id.att_Bio);
            // Html.fromHtml strips the markup and toString keeps only the plain text. An empty bio
            // leaves the view visible but unfilled.
            if (!(adata.getBio().equals(""))) {
                txt1.setText(Html.fromHtml(adata.getBio())
                        .toString());
            }
        } catch (Exception exception2) {
        }

        try {
            txt1 = (TextView) viewInner.findViewById(R.id.att_email);
            View emailLayoutId = viewInner.findViewById(R.id.emailLayoutId);

            // An empty email hides both the text and its surrounding row, so no blank contact line
            // remains.
            if (!(adata.getEmail().equals(""))) {
                txt1.setText(adata.getEmail());
                toShowContentInfo = true;
            } else {
                txt1.setVisibility(View.GONE);
                emailLayoutId.setVisibility(View.GONE);

            }
        } catch (Exception exception2) {
        }
        try {
            txt1 = (TextView) viewInner
                    .findViewById(R.id.att_primary_phone);
            View phoneLayoutId = viewInner.findViewById(R.id.phoneLayoutId);
            if (!(adata.getPrimary_phone().equals(""))) {
                txt1.setText(adata.getPrimary_phone());
                toShowContentInfo = true;

            } else {
                txt1.setVisibility(View.GONE);
                phoneLayoutId.setVisibility(View.GONE);
            }
        } catch (Exception exception2) {
        }

        // Hidden only when no contact row was filled above.
        if (toShowContentInfo == false){
            TextView contInfoTxtId = (TextView) viewInner.findViewById(R.id.contactInfoTxtId);
            contInfoTxtId.setVisibility(View.GONE);
        }


		/* Setting the top_nav_header at run time */
        View attendeeDetailasHeaderId = (View) viewInner
                .findViewById(R.id.attendeeDetailasHeaderId);
        try {
            // When app_header_image_BD is null the call throws, and the layout keeps its own
            // header background.
            if (!(GridHome.app_header_image_BD.equals(null))) {
                attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time",
                        "Changed the top_nav_header at run time");

            }
        } catch (Exception exception2) {
        }

        View attendeeDetailasLayoutId = (View) viewInner.findViewById(R.id.attendeeDetailasLayoutId);
        try {
            // A colour code of 0 is read as "none set", and the layout's own background stays.
            if (GridHome.appBgColorCode != 0) {
                attendeeDetailasLayoutId.setBackgroundColor(GridHome.appBgColorCode);
                Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
            }
        } catch (Exception ex) {
            Log.e("Execption in app_background_image_BD image...", ex.toString());
        }

        try {
            // Only a null sessionId field reaches the catch, through the exception from calling
            // equals on it. The catch then hides the sessions section.
            if (!adata.sessionId.equals(null)) {
            }
        } catch (Exception ex) {
            View session_name_title_layout = (View) viewInner.findViewById(R.id.sessionLayoutId);
            session_name_title_layout.setVisibility(View.GONE);
            Log.e("no Value of Session", "Session list is null");

        }

        try {
            if (adata.getEnable_messaging().equals("n")) {
            }

        } catch (Exception exc) {
        }
        Button sendMessage = (Button) viewInner
                .findViewById(R.id.sendMessageButton);
        sendMessage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                GridHome.userpref = gridHome.getApplication()
                        .getSharedPreferences("userdetails",
                                Context.MODE_PRIVATE);
                // Only the login-enabled flag is checked here, not stored login info, so with
                // login enabled the in-app login form always appears first.
                if (GridHome.eventList.get(0).getMyschedule_login_enabled()
                        .equalsIgnoreCase("y")) {
                    callLoginPage(adata.getAttendee_id());

                } else {
                    callSendMessageAfterLogin(adata.getAttendee_id());
                }
            }
        });
        /*---------Action of the BACK Button------------*/
        Button btn = (Button) viewInner.findViewById(R.id.attendee_back_btn);

        /*------ To set back_button at run time--------*/
        try {
            if (!(GridHome.app_back_button.equals(null))) {
                btn.setBackgroundDrawable(GridHome.app_back_button);
                Log.e("Changed the back button at run time", "Changed the back button at run time");

            }
        } catch (Exception exception2) {

        }
        View homeHeaderId = (View) viewInner.findViewById(R.id.mapWebHeaderId);
        try {
            if (!(GridHome.app_header_image_BD).equals(null)) {
                homeHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
            }
        } catch (Exception exception2) {

        }

        // Clears the frame and records ScheduleView as the current page. Nothing is added back in
        // this handler.
        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                viewInner.startAnimation(GridHome.animShowrightout);

                GridHome.frmlayout.removeAllViews();
                ConstantData.currentPage = "ScheduleView";

            }
        });

		/* Fetching the speaker's Sessionsdata */

        ArrayList<String> sessionData_list = new ArrayList<String>();

        // A new list for every screen, so the session list of an earlier speaker screen is not
        // reused.
        sessionsListForSpeaker = new ArrayList<ScheduleData>();
        try {

            // A null session id array throws here, and the catch leaves the id list empty, so no
            // sessions are listed.
            for (int sessionIndex = 0; sessionIndex < adata.getSessionId().length; sessionIndex++) {
                sessionData_list.add(adata.getSessionId()[sessionIndex]);
            }
        } catch (Exception ex) {

            Log.e("Error on Fetching SessionData List", ex.toString());
        }

        /*
         * Collecting the speaker's sessions from the schedule list..
		 */
        if ((GridHome.scheduleList != null)
                && (GridHome.scheduleList.size() > 0)) {
            // For each of the speaker's ids, takes the first session in GridHome.scheduleList with
            // that id. The result follows the speaker's id order: ids 4 and 9, with 9 listed first
            // in the schedule, still give [4, 9].
            sessionsListForSpeaker.clear();
            for (int sessionList_index = 0; sessionList_index < sessionData_list
                    .size(); sessionList_index++) {

                // first loop is to run through the Speakersessions
                for (int scheduleList_index = 0; scheduleList_index < GridHome.scheduleList
                        .size(); scheduleList_index++) {
                    // second loop is to run through the schedule list

                    if ((sessionData_list.get(sessionList_index)).equals(GridHome.scheduleList.get(
                                    scheduleList_index).getSession_id())) {
                        sessionsListForSpeaker.add(GridHome.scheduleList.get(scheduleList_index));
                        break;
                    }

                }
            }

        }

        ListView listvw = (ListView) viewInner
                .findViewById(R.id.sessionsList);

        // The empty urls field is passed, so this list has no per-row image URLs.
        ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(activity, urls,
                sessionsListForSpeaker);

        // A tap's position indexes sessionsListForSpeaker, so list must point at it before
        // callSessoinDetails runs.
        list = sessionsListForSpeaker;

        listvw.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(listvw);
        // The tapped row gets the themed background before the session's details replace the
        // screen.
        listvw.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                v.setClickable(true);
                v.setFocusable(true);
                v.setBackgroundResource(R.drawable.themed_listview);
                // Get the item that was clicked
                callSessoinDetails(position);

            }
        });

        // Replaces the main frame's content, so the schedule view is detached while the speaker
        // screen is shown.
        GridHome.frmlayout.removeAllViews();
        GridHome.frmlayout.addView(viewInner);
        ConstantData.currentPage = "SpeakerDetails";

        viewInner.startAnimation(GridHome.animShowin);
        // Posted so the image request starts after the view is in place. getBitmap captures
        // speakerImage when it is called.
        hand.post(new Runnable() {
            public void run() {
                // The image URL is BASE_URL, then "conf/v1/main", then the speaker's image path,
                // with no separator added between them.
                String image_url = ConstantData.BASE_URL+"conf/v1/main"
                        + adata.getImageURL();

                if (!image_url.equals("")) {

                    speakerImage = (ImageView) viewInner
                            .findViewById(R.id.att_details_img);

                    getBitmap(image_url.trim());
                }

            }
        });

    }

    /**
     * Shows an in-app login form for messaging attId. Cancel and back return to viewInner. A
     * successful login stores the response and opens callSendMessageAfterLogin. Failures show a
     * toast, and empty fields send no request.
     */
    private void callLoginPage(String attId) {
        final String attID = attId;
        final View loginView = inflator.inflate(R.layout.loginpage, null);
        GridHome.frmlayout.removeAllViews();
        GridHome.frmlayout.addView(loginView);
        loginView.startAnimation(GridHome.animShowin);

        final EditText userName = (EditText) loginView
                .findViewById(R.id.userName);
        final EditText pwd = (EditText) loginView.findViewById(R.id.pwd);
        Button loginBtn = (Button) loginView.findViewById(R.id.loginBtn);

		/* Setting the top_nav_header at run time */
        View loginHeaderId = (View) loginView.findViewById(R.id.loginHeaderId);
        try {
            if (!(GridHome.app_header_image_BD.equals(null))) {
                loginHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
            }
        } catch (Exception ex) {

        }

        View loginMainLayoutId = loginView
                .findViewById(R.id.loginMainLayoutId);

        try {
            if (GridHome.appBgColorCode != 0) {
                loginMainLayoutId.setBackgroundColor(GridHome.appBgColorCode);
                Log.e("Changed the app_background_image_BD at run time",
                        "Changed the app_background_image_BD at run time");
            }
        } catch (Exception ex) {
            Log.e("Execption in app_background_image_BD image...", ex.toString());
        }

        TextView registerationTextId = (TextView) loginView
                .findViewById(R.id.registerationTextId);
        Button loginRegisterationBtn = (Button) loginView
                .findViewById(R.id.loginRegisterationBtn);
        // The registration prompt and button are hidden unless the first event requires
        // registration with "y".
        if (!GridHome.eventList.get(0).getRegistration_required()
                .equalsIgnoreCase("y")) {
            registerationTextId.setVisibility(View.GONE);
            loginRegisterationBtn.setVisibility(View.GONE);
        }

        Button loginCancel = (Button) loginView
                .findViewById(R.id.logincancelBtn);
        // Cancel and the back button both return to the speaker screen and send nothing.
        loginCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginView.startAnimation(GridHome.animShowrightout);
                GridHome.frmlayout.removeAllViews();
                GridHome.frmlayout.addView(viewInner);
                viewInner.startAnimation(GridHome.animShowrightin);

            }
        });

		/* Action of the back button on the login page */

        final Button loginBackButton = (Button) loginView
                .findViewById(R.id.loginBackButton);
        // Uses the fixed back drawable instead of the app's themed back button.
        loginBackButton.setBackgroundResource(R.drawable.btn_back);
        loginBackButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                loginView.startAnimation(GridHome.animShowrightout);
                GridHome.frmlayout.removeAllViews();
                GridHome.frmlayout.addView(viewInner);
                viewInner.startAnimation(GridHome.animShowrightin);

            }
        });

        loginBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Both fields must be non-empty. Otherwise a toast is shown and no thread is
                // started.
                final String userNmVal = userName.getText().toString();
                final String pwdVal = pwd.getText().toString();
                if ((userNmVal.length() > 0) && (pwdVal.length() > 0)) {
                    prodressDialog = ProgressDialog.show(context, "Loading",
                            "Please wait...");

                    Thread thread = new Thread() {
                        public void run() {
                            // The username is sent as email_address and the password as
                            // confirmation_code, along with the event, organisation and device
                            // fields.
                            ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
                            nvp.add(new BasicNameValuePair("email_address",
                                    userNmVal));
                            nvp.add(new BasicNameValuePair("confirmation_code",
                                    pwdVal));
                            nvp.add(new BasicNameValuePair("event_id",
                                    ConstantData.EVENT_Id));
                            nvp.add(new BasicNameValuePair("organization_id",
                                    ConstantData.ORG_Id));
                            nvp.add(new BasicNameValuePair("device_id",
                                    ConstantData.DEVICEID));
                            nvp.add(new BasicNameValuePair("device_token",
                                    ConstantData.DEVICETOKEN));
                            nvp.add(new BasicNameValuePair("device", "android"));

                        /*------------HTTP POST Request-----------*/

                            try {
                                // Offline, no request is sent, and eventResult keeps whatever the
                                // last attempt stored.
                                if (ConstantData.isConnected)
                                    eventResult = gridHome
                                            .httpPostRequest(
                                                    ConstantData.SERVER_URL+"login.php?format=json",
                                                    nvp);
                                Log.i("eventResult", "eventResult " + eventResult);
                            } catch (Exception ex6) {
                            }

                            // A body that is not JSON leaves jObj null. The status read below then
                            // throws, and code stays -1.
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(eventResult);
                            } catch (Exception ex3) {
                                if (prodressDialog != null
                                        && prodressDialog.isShowing())
                                    prodressDialog.cancel();
                            }

                            // Worked cases: {"status_code":0} gives 0 and succeeds,
                            // {"status_code":3} gives 3 and fails, {} gives 0 and succeeds, and
                            // unparsable text gives -1 and fails.
                            code = -1;
                            try {
                                code = jObj.has("status_code") ? jObj.getInt("status_code") : 0;
                            } catch (Exception ex2) {
                                if (prodressDialog != null
                                        && prodressDialog.isShowing())
                                    prodressDialog.cancel();
                            }

                            try {
                                // Failure shows the toast through hand, because toasts must be
                                // made on a thread with a Looper.
                                if (code != 0 || eventResult.equals("")) {
                                    hand.post(new Runnable() {
                                        public void run() {
                                            if (prodressDialog != null
                                                    && prodressDialog
                                                    .isShowing())
                                                prodressDialog.cancel();
                                            Toast.makeText(context,
                                                            "Username and password is wrong.",
                                                            Toast.LENGTH_LONG).show();

                                        }

                                    });

                                } else {

                                    if (prodressDialog != null
                                            && prodressDialog.isShowing())
                                        prodressDialog.cancel();

                                    if (ConstantData.isConnected) {
                                        // The raw login response is stored under "info" only when
                                        // nothing is stored yet. The login gates elsewhere check
                                        // this same key.
                                        if (GridHome.userpref.getString(
                                                "info", null) == null) {

                                            Editor editor = GridHome.userpref
                                                    .edit();
                                            editor.putString("info", eventResult);
                                            editor.commit();

                                        }

                                        GridHome.Ismsgcout = true;
                                        // Posted back through hand because it builds views.
                                        hand.post(new Runnable() {
                                            public void run() {
                                                callSendMessageAfterLogin(attID);
                                            }
                                        });
                                    } else {
                                        Toast.makeText(
                                                context,
                                                "Error in connection , Can not connect to Internet!",
                                                Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (Exception ex4) {
                            }

                        }
                    };
                    thread.start();
                } else {

                    Toast.makeText(context, "Filed Can not be Blanked",
                            Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    /**
     * Shows the message screen for attId in a WebView. The URL is sendmessage.php with the
     * receiver and event ids. WebViewTask copies the attendee cookie into the WebView's cookie
     * store, then loads the page. Back steps through the web history before returning to the
     * speaker screen.
     */
    private void callSendMessageAfterLogin(String attId) {
        final String speaker_id = attId;
        final View messageView = inflator.inflate(R.layout.messages, null);
        mesWebView = (WebView) messageView.findViewById(R.id.message_webview);
        GridHome.frmlayout.removeAllViews();
        GridHome.frmlayout.addView(messageView);
        TextView txt = (TextView) messageView.findViewById(R.id.abt_heading);
        txt.setText("Send Message");

		/* Setting the top_nav_header at run time */
        View messageHeaderId = (View) messageView
                .findViewById(R.id.messageHeaderId);
        try {
            if (!(GridHome.app_header_image_BD.equals(null))) {

                messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");

            }
        } catch (Exception ex) {

        }

        View messageLayoutId = messageView.findViewById(R.id.messageLayoutId);
        try {
            if (GridHome.appBgColorCode != 0) {
                messageLayoutId.setBackgroundColor(GridHome.appBgColorCode);
                Log.e("Changed the app_background_image_BD at run time",
                        "Changed the app_background_image_BD at run time");
            }
        } catch (Exception ex) {
            Log.e("Execption in app_background_image_BD image...", ex.toString());
        }
        // ---------Action of the BACK Button------------

        Button web_back_button = (Button) messageView
                .findViewById(R.id.web__back_btn);

        web_back_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Web history is used first. Only when there is none does back close the dialog
                // and return to viewInner.
                if ((mesWebView != null) && mesWebView.canGoBack()) {
                    mesWebView.goBack();
                } else if (mesWebView.canGoBack() == false) {
                    if (prodressDialog != null) {
                        prodressDialog.dismiss();
                        prodressDialog = null;
                    }

                    messageView.startAnimation(GridHome.animShowrightout);
                    GridHome.frmlayout.removeAllViews();
                    GridHome.frmlayout.addView(viewInner);
                    viewInner.startAnimation(GridHome.animShowrightin);

                }

            }

        });

        String event_id = ConstantData.EVENT_Id;
        // The receiver and event ids are concatenated into the query without URL encoding.
        editUrl = ConstantData.BASE_URL+"events/sendmessage.php?reciever_id="
                + speaker_id + "&event_id=" + event_id + "";
        try {
            // The loading dialog is dismissed by MyWebViewClient.onPageFinished once the page
            // loads.
            prodressDialog = ProgressDialog.show(context, "Loading",
                    "Please wait...");
            new WebViewTask().execute();
            mesWebView.requestFocus(View.FOCUS_DOWN);

        } catch (Exception ex6) {
            Log.e("Error in Message", ex6.toString());
            if (prodressDialog.isShowing()) {
                prodressDialog.dismiss();
            }
        }
    }

    /**
     * Builds the detail screen for list.get(position). It records a usage row and fills the name,
     * date, time, location and summary, matches speakers by full name, sets the add, share and
     * back buttons, and binds map links. It then refreshes the row in holder.
     */
    public void callSessoinDetails(int position) {

        Log.i("clicked ", "list schedule lllllll  00000000000");

        schedule_inner = inflator.inflate(R.layout.session_layout_particular, null);


        // Insert the session into Reports
        Date date = new Date();
        ReportDataProcessor rdp = new ReportDataProcessor(activity);
        ReportDataProcessor.ReportDataHelper reportHelper = rdp.new ReportDataHelper(
                activity);

        // Records a SESSION_DETAIL_VIEW usage row keyed by the opened session's id.
        long res = reportHelper.insertTrackReportIntoDB(GridHome.attId,
                list.get(position).getSession_id(), "SESSION_DETAIL_VIEW",
               ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(
                        date.getTime()).toString());
        Log.e("Track Inserted result into db..", "" + res);

        // Both branches swap in the detail view and reset the flag. Only the animated-out view
        // differs.
        if (fromSpeakerDetails) {
            viewInner.startAnimation(GridHome.animShowout);
            GridHome.frmlayout.removeAllViews();
            GridHome.frmlayout.addView(schedule_inner);
            schedule_inner.startAnimation(GridHome.animShowin);
            fromSpeakerDetails = false;
        } else {
            GridHome.scheduleView.startAnimation(GridHome.animShowout);

            GridHome.frmlayout.removeAllViews();
            GridHome.frmlayout.addView(schedule_inner);
            schedule_inner.startAnimation(GridHome.animShowin);
            fromSpeakerDetails = false;
        }

        TextView nameText = (TextView) schedule_inner.findViewById(R.id.session_name);
        nameText.setTypeface(ConstantData.typeface, Typeface.BOLD);

        nameText.setText(list.get(position).getName());

        // Kept static so other code can read the name of the last opened session.
        session_name = list.get(position).getName();
        TextView timeText = (TextView) schedule_inner.findViewById(R.id.session_time);

		/*----------Setting the top_nav_header at run time----------*/
        View sessionHeaderId = (View) schedule_inner .findViewById(R.id.sessionHeaderId);
        try {
            if (!(GridHome.app_header_image_BD.equals(null))) {
                sessionHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
                Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");

            }
        } catch (Exception exception2) {

        }

        /*--------------------------------------------------------------*/
        View sessionLayoutId = (View) schedule_inner.findViewById(R.id.sessionLayoutId);
        try {
            if (GridHome.appBgColorCode != 0) {
                sessionLayoutId.setBackgroundColor(GridHome.appBgColorCode);
                Log.e("Changed the app_background_image_BD at run time", "Changed the app_background_image_BD at run time");
            }
        } catch (Exception ex) {
            Log.e("Execption in app_background_image_BD image...", ex.toString());
        }

        TextView speaker_Title = (TextView) schedule_inner.findViewById(R.id.speakerTitle);

        TextView session_description = (TextView) schedule_inner.findViewById(R.id.session_description);
        list.get(position).getSummary();

        // The HTML summary becomes plain text. An empty result hides the description heading
        // below.
        String sess_des = Html.fromHtml(list.get(position).getSummary()).toString();

        session_description.setText(sess_des);
        if (sess_des.equals("")) {

            TextView session_description_title = (TextView) schedule_inner.findViewById(R.id.session_description_title);
            session_description_title.setVisibility(View.GONE);
        }
        // The session's speaker names are appended to a field that is cleared only after matching
        // succeeds against a non-empty speaker list.
        try {
            if (list.get(position).getSpeakes().length != 0) {
                for (int speakerIndex = 0; speakerIndex < list.get(position).getSpeakes().length; speakerIndex++) {
                    speakersListFromList.add(list.get(position).getSpeakes()[speakerIndex]);
                }
            } else
                speaker_Title.setVisibility(View.GONE);

        } catch (Exception ex) {
            Log.e("Speaker list is empty..", ex.toString());
            speaker_Title.setVisibility(View.GONE);
        }

        // The static id is updated before the add button's state is decided.
        sess_id = list.get(position).getSession_id();

        timeText.setTypeface(ConstantData.typeface, Typeface.NORMAL);

		/* converting the yyyy-mm-dd hh:mm:ss to date with appropriate format */
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long time, timeend;
        Calendar cal = Calendar.getInstance();
        Calendar calend = Calendar.getInstance();
        try {
            // Both times are parsed with the full date-time pattern. A ParseException leaves that
            // calendar at the current time.
            cal.setTime(sdf1.parse((list.get(position).getStart_time())));
            calend.setTime(sdf1.parse((list.get(position)
                    .getEnd_time())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The millisecond values are passed to getStartHour and getEndHour as decimal strings.
        time = cal.getTimeInMillis();
        timeend = calend.getTimeInMillis();

        // Indexed by Calendar.MONTH, which is zero-based, so index 0 picks "Jan" and index 2 picks
        // "March".
        String months[] = {"Jan", "Feb", "March", "April", "May", "June",
                "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

        try {
            // DateFormat.parse reads only the leading date and ignores the rest of the string, so
            // the calendar moves to midnight of the start day.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(list.get(position).getStart_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The resulting text has the form "<day> <month>,<year>, <start> - <end>", with the hour
        // texts formatted by the session.
        int dd = cal.get(Calendar.DATE);
        String mm = months[(cal.get(Calendar.MONTH))];

        int yy = cal.get(Calendar.YEAR);

        String eventDate = dd + " " + mm + "," + yy;
        timeText.setText(eventDate + ", " + list.get(position).getStartHour("" + time) + " - "
                + list.get(position).getEndHour("" + timeend) + "");

        TextView locationText = (TextView) schedule_inner.findViewById(R.id.session_track);

        locationText.setTypeface(ConstantData.typeface, Typeface.NORMAL);

        // An empty location hides the line. Otherwise it shows with a "Location:" prefix.
        if (list.get(position).getLocation().equals("")) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText("Location:" + list.get(position).getLocation());
        }

        Button addSession = (Button) schedule_inner
                .findViewById(R.id.add_session_btn);

        // The add button is hidden for events whose show_schedule_button is "n".
        if (GridHome.eventList.get(GridHome.index).getShow_schedule_button()
                .equals("n")) {
            addSession.setVisibility(View.GONE);
        }
        // addScheduleBoolean was computed by whoever opened this screen. The row click sets it
        // from savedSessionIDList.
        if (addScheduleBoolean)
            addSession.setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
        else
            addSession
                    .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

        // sdata and session_id are what callAddSession reads when this button is used.
        sdata = list.get(position);
        session_id = sdata.getSession_id();
        addSession.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                GridHome.userpref = context.getSharedPreferences("userdetails",
                        Context.MODE_PRIVATE);

                // Same login gate as the personal schedule button. Without a stored login, the
                // login activity opens and nothing is added.
                if (GridHome.eventList.get(0).getMyschedule_login_enabled()
                        .equalsIgnoreCase("y")
                        && GridHome.userpref.getString("info", null) == null) {
                    Intent loginPageIntent = new Intent(context,
                            LoginPageActivity.class);
                    loginPageIntent.putExtra("sch_page", true);
                    loginPageIntent.putExtra("registration_required",
                            GridHome.eventList.get(0)
                                    .getRegistration_required());
                    context.startActivity(loginPageIntent);

                } else {

                    // The flag makes callAddSession recolour this detail button. position is the
                    // index into list.
                    fromScheduleStarButton = true;
                    callAddSession(v, position, session_id);

                }

            }
        });

        // Share: the session's name is posted to the wall once Facebook's login completes
        schedule_inner.findViewById(R.id.shareButton).setVisibility(View.VISIBLE);
        // The share button stores the session name and asks for publish_stream permission.
        // LoginDialogListener.onComplete then posts the name to the user's feed.
        schedule_inner.findViewById(R.id.shareButton).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                wallMsg = nameText.getText().toString();
                fb.authorize(activity, new String[]{"publish_stream"}, new LoginDialogListener());
            }
        });

		/* Setting the back_button at run time */
        Button backBtn = (Button) schedule_inner
                .findViewById(R.id.session_back_btn);
        try {
            if (!(GridHome.app_back_button.equals(null))) {
                backBtn.setBackgroundDrawable(GridHome.app_back_button);
                Log.e("Changed the back button at run time", "Changed the back button at run time");

            }
        } catch (Exception exception2) {

        }

        // ---------Action of the BACK Button------------

        backBtn.setOnClickListener(new OnClickListener() {
            // backView makes the replayed mode method skip its own swap. This handler then shows
            // scheduleView itself with the right-in animation.
            public void onClick(View v) {

                if (isMySchedule) {
                    // In personal mode, the replay fetches saved ids from the server again and
                    // rebuilds slist.
                    backView = true;
                    onClickMyScheduleButton();

                } else {
                    backView = true;
                    onClickFullScheduleButton();


                }

                // The page name is set after the replay, so it is ScheduleView whichever branch
                // ran.
                ConstantData.currentPage = "ScheduleView";
                schedule_inner.startAnimation(GridHome.animShowrightout);

                GridHome.frmlayout.removeAllViews();

                GridHome.frmlayout.addView(GridHome.scheduleView);
                GridHome.scheduleView.startAnimation(GridHome.animShowrightin);

            }
        });

        if (prodressDialog != null && prodressDialog.isShowing())
            prodressDialog.dismiss();

        /*
         * To show the speakers in the session details screen..
		 */
        try {
            // Speakers are matched by the full name "first last" against GridHome.speakerList. An
            // image URL is stored at the name's index, while speakersList grows only on a match.
            if (!speakersListFromList.isEmpty()) {

                Log.e("ifffffff", "9999999999999999999999999999  "+speakersListFromList.size());

                Log.e("ifffffff", "8888888888888888888888888888  "+GridHome.speakerList.size());

                speakersIDs = new String[speakersListFromList.size()];
                // This local array shadows the urls field within this block.
                String[] urls = new String[speakersIDs.length];
                speakersList.clear();
                if ((GridHome.speakerList != null)
                        && (GridHome.speakerList.size() > 0)) {

                    for (int speakersListFromList_Index = 0; speakersListFromList_Index < speakersIDs.length; speakersListFromList_Index++) {

                        for (int speakerListFore_Index = 0; speakerListFore_Index < GridHome.speakerList
                                .size(); speakerListFore_Index++) {

                            // The match needs an exact, case-sensitive "first last" string with a
                            // single space between the names.
                            if ((speakersListFromList.get(speakersListFromList_Index))
                                    .equals(GridHome.speakerList.get(speakerListFore_Index).getFirst_name()+" "+GridHome.speakerList.get(speakerListFore_Index).getLast_name())) {
                                speakersList.add(GridHome.speakerList.get(speakerListFore_Index));


                                Log.e("ifffffff", "ifffffffff  iiiiiiiiiiiii"+GridHome.speakerList.get(speakerListFore_Index));
                                urls[speakersListFromList_Index] = GridHome.speakerList
                                        .get(speakerListFore_Index).getImageURL();

                                break;
                            }
                        }
                    }
                    // Cleared here so the next opened session starts with an empty name list.
                    speakersListFromList.clear();
                }

                ListView listvw = (ListView) schedule_inner
                        .findViewById(R.id.session_speakers_list);

                // The adapter receives the matched speakers and the image URLs gathered above.
                SpeakerLazyAdapter adapter = new SpeakerLazyAdapter(
                        (GridHome) context, urls, speakersList);

                listvw.setAdapter(adapter);
                Utility.setListViewHeightBasedOnChildren(listvw);
                // A speaker tap builds the same speaker screen as callSpeakerDetails inline. Back
                // returns to this session's details, and session taps set fromSpeakerDetails.
                listvw.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {

                        Log.e("schedule deetailss", "detailsssssssssssss  "+ ConstantData.currentPage);

                        // Get the item that was clicked
                        final SpeakerData adata = (SpeakerData) parent
                                .getAdapter().getItem(pos);

                        // viewInner is replaced, so the login and message screens opened from here
                        // return to this new speaker view.
                        viewInner = inflator
                                .inflate(
                                        R.layout.attendeedetails_learning_main,
                                        null);

                        TextView txt1 = (TextView) viewInner
                                .findViewById(R.id.att_details_name);
                        try {
                            if (!(adata.getFirst_name().equals(null)) || !(adata.getLast_name().equals(null))) {
                                txt1.setText(adata.getFirst_name() + " " + adata.getLast_name());
                            }
                        } catch (Exception exception2) {
                        }
                        try {
                            txt1 = (TextView) viewInner
                                    .findViewById(R.id.att_details_company);
                            if (!(adata.getCompany().equals(""))) {
                                txt1.setText(adata.getCompany());
                            } else {
                                txt1.setVisibility(View.GONE);
                            }
                        } catch (Exception exception2) {
                        }

                        try {
                            txt1 = (TextView) viewInner
                                    .findViewById(R.id.att_title);
                            if (!(adata.getTitle().equals(""))) {
                                txt1.setText(adata.getTitle());
                            } else {
                                txt1.setVisibility(View.GONE);
                            }
                        } catch (Exception exception2) {
                        }

                        try {
                            txt1 = (TextView) viewInner
                                    .findViewById(R.id.att_Bio);
                            if (!(adata.getBio().equals(""))) {
                                txt1.setText(Html.fromHtml(adata.getBio())
                                        .toString());
                            }
                        } catch (Exception exception2) {
                        }

						/* Setting the top_nav_header at run time */
                        View attendeeDetailasHeaderId = (View) viewInner
                                .findViewById(R.id.attendeeDetailasHeaderId);
                        try {
                            if (!(GridHome.app_header_image_BD.equals(null))) {
                                attendeeDetailasHeaderId
                                        .setBackgroundDrawable(GridHome.app_header_image_BD);
                                Log.e("Changed the top_nav_header at run time",
                                        "Changed the top_nav_header at run time");

                            }
                        } catch (Exception exception2) {

                        }

                        View attendeeDetailasLayoutId = (View) viewInner
                                .findViewById(R.id.attendeeDetailasLayoutId);

                        try {
                            if (GridHome.appBgColorCode != 0) {
                                attendeeDetailasLayoutId
                                        .setBackgroundColor(GridHome.appBgColorCode);
                                Log.e("Changed the app_background_image_BD at run time",
                                        "Changed the app_background_image_BD at run time");
                            }
                        } catch (Exception ex) {
                            Log.e("Execption in app_background_image_BD image...", ex.toString());
                        }

                        try {
                            if (!adata.sessionId.equals(null)) {
                            }
                        } catch (Exception ex) {
                            View session_name_title_layout = (View) viewInner.findViewById(R.id.sessionLayoutId);
                            session_name_title_layout.setVisibility(View.GONE);
                            Log.e("no Value of Session", "Session list is null");
                            Log.e("no Value of Session", "Session list is null");

                        }

                        try {
                            if (adata.getEnable_messaging().equals("n")) {
                            }

                        } catch (Exception exc) {
                        }
                        Button sendMessage = (Button) viewInner
                                .findViewById(R.id.sendMessageButton);
                        sendMessage.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {

                                GridHome.userpref = gridHome
                                        .getApplication()
                                        .getSharedPreferences("userdetails",
                                                Context.MODE_PRIVATE);
                                if (GridHome.eventList
                                        .get(0)
                                        .getMyschedule_login_enabled()
                                        .equalsIgnoreCase("y")) {
                                    callLoginPage(adata.getAttendee_id());

                                } else {
                                    callSendMessageAfterLogin(adata
                                            .getAttendee_id());
                                }
                            }
                        });
                        /*---------Action of the BACK Button------------*/
                        Button btn = (Button) viewInner
                                .findViewById(R.id.attendee_back_btn);
                        try {
                            if (!(GridHome.app_back_button.equals(null))) {
                                btn.setBackgroundDrawable(GridHome.app_back_button);
                                Log.e("Changed the back button at run time",
                                        "Changed the back button at run time");

                            }
                        } catch (Exception exception2) {

                        }
                        // Back returns to the session details view that opened this speaker.
                        btn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {

                                viewInner
                                        .startAnimation(GridHome.animShowrightout);

                                GridHome.frmlayout.removeAllViews();
                                GridHome.frmlayout.addView(schedule_inner);
                                schedule_inner
                                        .startAnimation(GridHome.animShowin);

                            }
                        });

                        // The speaker's session ids are collected and matched against
                        // GridHome.scheduleList exactly as in callSpeakerDetails.
                        ArrayList<String> sessionData_list = new ArrayList<String>();

                        sessionsListForSpeaker = new ArrayList<ScheduleData>();
                        try {

                            for (int sessionIndex = 0; sessionIndex < adata.getSessionId().length; sessionIndex++) {
                                sessionData_list.add(adata.getSessionId()[sessionIndex]);
                            }
                        } catch (Exception ex) {
                            Log.e("Error on Fetching SessionData List", ex.toString());
                        }

                        /*
                         * Collecting the speaker's sessions from the schedule
						 * list..
						 */
                        if ((GridHome.scheduleList != null) && (GridHome.scheduleList.size() > 0)) {
                            sessionsListForSpeaker.clear();
                            for (int sessionList_index = 0; sessionList_index < sessionData_list.size(); sessionList_index++) {

                                // first loop is to run through the Speakersessions
                                for (int scheduleList_index = 0; scheduleList_index < GridHome.scheduleList
                                        .size(); scheduleList_index++) {
                                    // second loop is to run through the schedule list


                                    if ((sessionData_list.get(sessionList_index)).equals(GridHome.scheduleList.get(
                                                    scheduleList_index).getSession_id())) {
                                        sessionsListForSpeaker.add(GridHome.scheduleList.get(scheduleList_index));

                                        Log.e("ifffffff", "ifffffffff  iiiiiiiiiiiii" + GridHome.scheduleList.get(scheduleList_index).getName());

                                        break;
                                    }

                                }
                            }

                        }

                        ListView listvw = (ListView) viewInner
                                .findViewById(R.id.sessionsList);

                        ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(
                                activity, urls, sessionsListForSpeaker);

                        // list now indexes the speaker's sessions, so the tapped position opens
                        // the right session.
                        list = sessionsListForSpeaker;

                        listvw.setAdapter(adapter);
                        Utility.setListViewHeightBasedOnChildren(listvw);

                        listvw.setOnItemClickListener(new OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Makes the next details screen animate the speaker view out
                                // instead of the schedule view.
                                fromSpeakerDetails = true;
                                callSessoinDetails(position);

                            }
                        });

                        // Animates the session view out and shows the speaker view in its place.
                        schedule_inner.startAnimation(GridHome.animShowout);
                        GridHome.frmlayout.removeAllViews();

                        GridHome.frmlayout.addView(viewInner);

                        viewInner.startAnimation(GridHome.animShowin);

                        hand.post(new Runnable() {
                            public void run() {
                                String image_url = ConstantData.BASE_URL+"conf/v1/main"
                                        + adata.getImageURL();

                                if (!image_url.equals("")) {

                                    speakerImage = (ImageView) viewInner
                                            .findViewById(R.id.att_details_img);

                                    getBitmap(image_url.trim());
                                }

                            }
                        });

                    }
                });
            }

            if (prodressDialog != null && prodressDialog.isShowing())
                prodressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // Wraps the opened session in a one-element list so its map links can be read from
            // element 0.
            List<ScheduleData> sessionMapList = new ArrayList<ScheduleData>();
            TextView resources_Title = (TextView) schedule_inner.findViewById(R.id.resourcesTitleId);
            sessionMapList.add(list.get(position));


            try {
                // A null map list throws at isEmpty below, and the catch hides the resources
                // title.
                final List<mapList> mapSessionList = sessionMapList.get(0).getMapListOfSche();

                // An empty list hides only the title, and an empty list view is still bound.
                if (mapSessionList.isEmpty())
                    resources_Title.setVisibility(View.GONE);

                ListView listvw = (ListView) schedule_inner
                        .findViewById(R.id.sessions_link_list);

                SessionsLinkAdapter adapter = new SessionsLinkAdapter(
                        (GridHome) context, urls, mapSessionList);

                listvw.setAdapter(adapter);
                Utility.setListViewHeightBasedOnChildren(listvw);

                listvw.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {

                        // Passes the link's name, its full URL, its trailing id and an interactive
                        // flag to MapWebActivity.
                        String map_name = mapSessionList.get(pos).getMapName();
                        String map_url = mapSessionList.get(pos).getMapUrl();

                        // Takes the text after the last '='. "...?id=42" gives "42", and a URL
                        // with no '=' gives the whole URL, because lastIndexOf returns -1.
                        String mapparam_id = map_url.substring(
                                map_url.lastIndexOf("=") + 1, map_url.length());

                        Intent mapIntent = new Intent(context, MapWebActivity.class);
                        mapIntent.putExtra("name", map_name);
                        mapIntent.putExtra("mapUrl", map_url);
                        mapIntent.putExtra("MapParamId", mapparam_id);
                        mapIntent.putExtra("mapintractive", "y");
                        // The static map flag is set before the activity starts, so it is already
                        // set when MapWebActivity runs.
                        MapWebActivity.Ismap = true;
                        context.startActivity(mapIntent);

                    }
                });

            } catch (Exception ex2) {
                resources_Title.setVisibility(View.GONE);
            }

            if (prodressDialog != null && prodressDialog.isShowing())
                prodressDialog.dismiss();
        } catch (Exception ex1) {
            Log.e("Sessions link list is empty..", ex1.toString());
        }

        /* Refreshing the list row of the selected session */
        sdata = list.get(position);
        // holder is the row most recently clicked or bound. These writes mirror getView so that
        // row shows the opened session's current data.
        holder.name.setText(sdata.getName());

        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal = Calendar.getInstance();
        calend = Calendar.getInstance();
        try {
            cal.setTime(sdf11.parse(sdata.getStart_time()));
            calend.setTime(sdf11.parse(sdata.getEnd_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        time = cal.getTimeInMillis();
        timeend = calend.getTimeInMillis();

        holder.time.setText(sdata.getStartHour("" + time) + " - "
                + sdata.getEndHour("" + timeend));
        holder.location.setText("Location : " + sdata.getLocation());

        // In track order, a header shows at row 0, and later rows show one only when their track
        // differs from the previous row's.
        if (isBytrack) {
            if (position == 0) {
                holder.track.setText(list.get(position).getTrack());
            } else if (!list.get(position - 1).getTrack()
                    .equals(list.get(position).getTrack())) {
                holder.track.setVisibility(View.VISIBLE);
                holder.track.setText(list.get(position).getTrack());
            } else if (list.get(position - 1).getTrack()
                    .equals(list.get(position).getTrack())) {
                holder.track.setVisibility(View.GONE);
            }
            // The track text is written once more after the header branches, whichever of them
            // ran.
            holder.track.setText(list.get(position).getTrack());
            cal = Calendar.getInstance();
            try {
                cal.setTime(sdf11.parse(list.get(position).getStart_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time = cal.getTimeInMillis();
            holder.detail.setText(sdata.getStartHour("" + time));
        } else {
            // In time order, headers group by the hour text before the first ':' of the formatted
            // start, compared with the previous row's start.
            Calendar cal1 = Calendar.getInstance();
            Calendar calnew = Calendar.getInstance();
            String time1new = "";
            try {
                cal1.setTime(sdf11.parse(list.get(position).getStart_time()));
                if (position != 0) {
                    calnew.setTime(sdf11.parse(list.get(position - 1).getStart_time()));
                    long timenew = calnew.getTimeInMillis();
                    time1new = sdata.getStartHour("" + timenew);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long time2 = cal1.getTimeInMillis();
            String time1 = sdata.getStartHour("" + time2);
            // Row 0 always gets the hour prefix as its header.
            if (position == 0) {
                holder.track.setText(time1.substring(0, time1.indexOf(":")));
            } else if (!time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1.indexOf(":")))) {
                holder.track.setVisibility(View.VISIBLE);
                holder.track.setText(time1.substring(0, time1.indexOf(":")));
            } else if (time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1.indexOf(":")))) {
                holder.track.setVisibility(View.GONE);
            }
            holder.track.setText(time1.substring(0, time1.indexOf(":")));
            holder.detail.setText("Track : " + list.get(position).getTrack());
        }

        // Speaker names are joined with ", ". Three names a, b and c give "a, b, c", with no
        // trailing comma.
        String speakesArr[] = sdata.getSpeakes();
        if ((speakesArr != null) && (speakesArr.length != 0)) {
            String speakers = "";
            for (int i = 0; i < speakesArr.length; i++) {
                if (i != speakesArr.length - 1) {
                    speakers += speakesArr[i] + ", ";
                } else
                    speakers += speakesArr[i];
            }
            holder.speakers.setText(speakers);
        }

        // The star is reset to off and switched on at the first saved id that matches, and return
        // ends the method there.
        if (savedSessionIDList != null) {
            holder.btn.setBackgroundResource(R.drawable.btn_addtoschedule_off);
            for (int j = 0; j < savedSessionIDList.size(); j++) {
                if (savedSessionIDList.get(j).equals(list.get(position).getSession_id())) {
                    holder.btn.setBackgroundResource(R.drawable.btn_addtoschedule_on);
                    return;
                }
            }
        }

    }

    /**
     * Binds sessions to schd_child rows for both the full and the personal list. It holds the list
     * by reference, and its listeners redirect the outer list, sdata and holder to this list's
     * rows before opening details or callAddSession.
     */
    public class ScheduleAdapter extends BaseAdapter {

        private Activity activity;
        private List<ScheduleData> list;

        private LayoutInflater inflater = null;

        /**
         * The list is stored by reference, so in-place sorts by the outer handler show up once the
         * adapter is reset.
         */
        public ScheduleAdapter(Activity a, ArrayList<ScheduleData> alist) {

            activity = a;

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            list = alist;

        }

        @Override
        public int getCount() {
            // The row count follows the wrapped list's live size.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // vi and holder are outer fields, so after each bind they refer to the last row drawn.
            vi = convertView;

            // A row is inflated only when no recycled view is offered. The ViewHolder saved in its
            // tag spares later lookups.
            if (vi == null) {
                vi = inflater.inflate(R.layout.schd_child, null);

                vi.setClickable(true);
                vi.setFocusable(true);
                vi.setBackgroundResource(R.drawable.themed_listview);

                holder = new ViewHolder();

                holder.name = (TextView) vi.findViewById(R.id.txt_sc1);
                holder.name.setTypeface(ConstantData.typeface, Typeface.BOLD);

                holder.speakers = (TextView) vi.findViewById(R.id.txt_sc2);
                holder.speakers.setTypeface(ConstantData.typeface, Typeface.BOLD);

                holder.time = (TextView) vi.findViewById(R.id.txt_sc3);
                holder.time.setTypeface(ConstantData.typeface, Typeface.NORMAL);

                holder.detail = (TextView) vi.findViewById(R.id.txt_sc4);
                holder.detail.setTypeface(ConstantData.typeface, Typeface.BOLD);

                holder.location = (TextView) vi.findViewById(R.id.location);
                holder.location.setTypeface(ConstantData.typeface, Typeface.BOLD);

                holder.track = (TextView) vi.findViewById(R.id.session_track);
                holder.track.setTypeface(ConstantData.typeface, Typeface.BOLD);

                holder.btn = (Button) vi.findViewById(R.id.add_session_btn);

                // The holder stays with the view through recycling, and the click handler reads it
                // back from the tag.
                vi.setTag(holder);
                vi.setId(position);

            }

            else {
                holder = (ViewHolder) vi.getTag();

            }

            // The click listener is set again on every bind so it captures this call's position.
            vi.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Points the outer list at this adapter's list so callSessoinDetails indexes
                    // the same data.
                    ScheduleHandler.this.list = list;
                    holder = (ViewHolder) v.getTag();
                    ConstantData.currentPage = "ScheduleDetails";

                    sdata = list.get(position);

                    try {
                        // Each mismatch sets the flag false and a match sets it true and stops.
                        // Saved ids 3 and 8 with session 8 give false, then true. An empty list
                        // leaves the previous value, and a null list throws into the catch.
                        for (String savSId : savedSessionIDList) {
                            if (sdata.getSession_id().equals(savSId)) {
                                addScheduleBoolean = true;
                                break;
                            } else {
                                addScheduleBoolean = false;
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    callSessoinDetails(position);
                }
            });

            try {
                // Every bind overwrites the shared sdata, which later reads see unless a click
                // sets it again.
                sdata = list.get(position);
                holder.name.setText(sdata.getName());
            } catch (Exception exception2) {

            }

			/* converting the yyyy-mm-dd hh:mm:ss to date with appropriate format */

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            long time, timeend;
            Calendar cal = Calendar.getInstance();
            Calendar calend = Calendar.getInstance();
            // An unparsable time leaves the calendar at now, so the row shows the current time.
            try {
                cal.setTime(sdf1.parse((sdata.getStart_time())));
                calend.setTime(sdf1.parse((sdata.getEnd_time())));
            } catch (ParseException e) {

                e.printStackTrace();
            }

            time = cal.getTimeInMillis();
            timeend = calend.getTimeInMillis();

            holder.time.setText(sdata.getStartHour("" + time) + " - "
                    + sdata.getEndHour("" + timeend) + "");

            // An empty location hides the row's location line. A null location throws from equals
            // before reaching the second test.
            if (sdata.getLocation().equals("")
                    || sdata.getLocation().equals(null)) {
                holder.location.setVisibility(View.GONE);
            } else {

                holder.location.setVisibility(View.VISIBLE);

                holder.location.setText("Location : " + sdata.getLocation());
            }

            // Rows of events whose show_schedule_button is "n" get no add button.
            if (GridHome.eventList.get(GridHome.index)
                    .getShow_schedule_button().equals("n")) {
                holder.btn.setVisibility(View.GONE);
            }

            // Track grouping: row 0 gets the track text with two leading spaces, a new track shows
            // its header row, and a repeated track hides it.
            if (isBytrack) {
				/*-----------------Track view-----------------------*/
                try {
                    if (position == 0) {

                        holder.track
                                .setText("  " + list.get(position).getTrack());
                    } else if (!list.get(position - 1).getTrack()
                            .equals(list.get(position).getTrack())) {
                        holder.track.setVisibility(View.VISIBLE);
                        vi.findViewById(R.id.trackLayoutId).setVisibility(
                                View.VISIBLE);
                        holder.track.setText(list.get(position).getTrack());

                    } else if (list.get(position - 1).getTrack()
                            .equals(list.get(position).getTrack())) {
                        holder.track.setVisibility(View.GONE);
                        vi.findViewById(R.id.trackLayoutId).setVisibility(
                                View.GONE);
                    }
                } catch (Exception exception2) {

                }

                cal = Calendar.getInstance();
                try {
                    cal.setTime(sdf1.parse((list.get(position)
                            .getStart_time())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                time = cal.getTimeInMillis();

            } else {
				/*----------------Time View-----------------------*/

                Calendar cal1 = Calendar.getInstance();
                Calendar calnew = Calendar.getInstance();
                String time1new = "";
                String time1 = "";
                try {
                    cal1.setTime(sdf1.parse((list.get(position).getStart_time())));

                    if (position == 0) {

                    } else {

                        calnew.setTime(sdf1.parse((list.get(position - 1).getStart_time())));
                        time = calnew.getTimeInMillis();
                        time1new = sdata.getStartHour("" + time);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    time1 = cal1.getTimeInMillis() + "";

                    // The start time in milliseconds is turned into text and handed to
                    // getStartHour for formatting.
                    time1 = sdata.getStartHour(time1);

                    String time_am_pm = "";
                    int lenght_time1 = time1.length();

                    // The am/pm part is taken by length: 6 characters use positions 4 and 5, 7
                    // characters use 5 and 6. So "9:30am" gives "am", and "10:30pm" gives "pm".
                    if (lenght_time1 == 6) {
                        try {
                            time_am_pm = time1.substring(4, 6);
                        } catch (Exception exception5) {
                        }
                    } else if (lenght_time1 == 7) {
                        try {
                            time_am_pm = time1.substring(5, 7);
                        } catch (Exception exception5) {
                        }
                    }

                    // With the hour prefix, "9:30am" becomes the header "9 am", and rows sharing
                    // the previous row's hour prefix hide the header.
                    if (position == 0) {

                        holder.track
                                .setText(time1.substring(0, time1.indexOf(":")) + " " + time_am_pm);

                    } else if (!time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1new.indexOf(":")))) {
                        holder.track.setVisibility(View.VISIBLE);
                        vi.findViewById(R.id.trackLayoutId).setVisibility(View.VISIBLE);
                        holder.track.setText(time1.substring(0, time1.indexOf(":")) + " " + time_am_pm);

                    } else if (time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1.indexOf(":")))) {
                        holder.track.setVisibility(View.GONE);
                        vi.findViewById(R.id.trackLayoutId).setVisibility(View.GONE);
                    }

                    // The detail line shows "Track : X" only when the session has a track.
                    if (!list.get(position).getTrack()
                            .equals("")) {
                        holder.detail.setVisibility(View.VISIBLE);
                        holder.detail.setText("Track : "
                                + list.get(position).getTrack());
                    } else {
                        holder.detail.setVisibility(View.GONE);
                    }
                } catch (Exception exe34) {

                }
            }

            try {
                String speakesArr[] = sdata.getSpeakes();

                // With no speakers, the text is cleared, so a recycled row doesn't keep another
                // session's names.
                if ((speakesArr != null) && (speakesArr.length != 0)) {
                    String speakers = "";
                    for (int i = 0; i < speakesArr.length; i++) {
                        if (i != speakesArr.length - 1) {
                            speakers += speakesArr[i] + ", ";
                        } else
                            speakers += speakesArr[i];
                    }
                    holder.speakers.setText(speakers);
                } else
                    holder.speakers.setText("");

                speakesArr = null;

            } catch (Exception ex) {

                Log.e("Exception in speakers for session..", ex.toString());
            }

            try {
                // The star is reset to off, then set on for any saved id equal to this session's
                // id. This loop scans the whole list.
                if (savedSessionIDList != null) {
                    holder.btn
                            .setBackgroundResource(R.drawable.btn_addtoschedule_off);
                    for (int j = 0; j < savedSessionIDList.size(); j++) {
                        if (savedSessionIDList.get(j)
                                .equals(list.get(position).getSession_id())) {
                            holder.btn
                                    .setBackgroundResource(R.drawable.btn_addtoschedule_on);
                        }
                    }
                }
                // The button's id carries the position, which the click handler reads back through
                // v.getId().
                holder.btn.setId(position);

                sess_id = session_id;
            } catch (Exception exception1) {

            }

            // The row's add button goes through the same login gate. When logged in, it computes
            // the saved state and hands this button to callAddSession for recolouring.
            holder.btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ScheduleHandler.this.list = list;

                    GridHome.userpref = context.getSharedPreferences(
                            "userdetails", Context.MODE_PRIVATE);

                    if (GridHome.eventList.get(0)
                            .getMyschedule_login_enabled()
                            .equalsIgnoreCase("y")
                            && GridHome.userpref.getString("info", null) == null) {

                        Intent loginPageIntent = new Intent(context,
                                LoginPageActivity.class);
                        loginPageIntent.putExtra("sch_page", true);
                        loginPageIntent.putExtra("registration_required",
                                GridHome.eventList.get(0)
                                        .getRegistration_required());
                        context.startActivity(loginPageIntent);

                    } else {

                        // The session comes from the button's id, not from the captured position.
                        sdata = list.get(v.getId());
                        session_id = sdata.getSession_id();

                        try {
                            for (String savSId : savedSessionIDList) {
                                if (sdata.getSession_id().equals(savSId)) {
                                    addScheduleBoolean = true;
                                    break;
                                } else {
                                    addScheduleBoolean = false;
                                }
                            }
                        } catch (Exception exception3) {

                        }

                        // Cleared so callAddSession recolours the row button v, not the detail
                        // screen's button.
                        fromScheduleStarButton = false;
                        callAddSession(v, v.getId(), session_id);
                    }

                }
            });

            return vi;
        }

        /**
         * Caches a row's views so rebinding skips findViewById. The outer handler also writes into
         * it to refresh a row.
         */
        public class ViewHolder {
            public TextView location, name, speakers, time, detail, track;
            Button btn;
        }

    }

	/*
    Comparators for sorting the schedule by track and by start time
	 */

    Comparator<ScheduleData> trackSort = new Comparator<ScheduleData>() {

        // Case-sensitive text order of track names. A null track throws NullPointerException,
        // which the callers' try blocks swallow.
        public int compare(ScheduleData object1,
                           ScheduleData object2) {
            return object1.getTrack().compareTo(
                    object2.getTrack());

        }

    };

    /**
     * Text order of start times. With zero-padded yyyy-MM-dd HH:mm:ss strings this equals
     * chronological order.
     */
    Comparator<ScheduleData> timeSort = new Comparator<ScheduleData>() {

        public int compare(ScheduleData object1,
                           ScheduleData object2) {
            return object1.getStart_time().compareTo(
                    object2.getStart_time());

        }

    };

    /**
     * Prepares cookies for the message WebView, then loads editUrl. The pre-step and post-step run
     * on the UI thread, and only the pause runs on a worker.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Boolean> {
        CookieManager cookieManager;
        String sessionCookie;
        List<Cookie> cookies = null;
        /**
         * Created when the task is built, using the outer handler's context, and read in
         * onPostExecute.
         */
        PersistentCookieStore pcs = new PersistentCookieStore(context);

        @Override
        protected void onPreExecute() {

            // createInstance must run before CookieManager use on the platform versions this code
            // targets.
            CookieSyncManager.createInstance(context);
            cookieManager = CookieManager.getInstance();
            PersistentConfig config = new PersistentConfig(context);

            // Reads the "Attendee_id" entry of the prefs_file preferences. Session cookies are
            // cleared only when that read is non-null.
            sessionCookie = config.getCookieString("Attendee_id");
            if (sessionCookie != null) {

                cookieManager.removeSessionCookie();
            }
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... param) {
            // Waits one second on the worker thread. onPostExecute ignores the returned value.
            SystemClock.sleep(1000);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The stored cookies are scanned again, and the LoginPageActivity static cookies are
            // updated by name, the same way postData does.
            if (sessionCookie != null) {
                cookies = pcs.getCookies();

                if (cookies.isEmpty()) {
                    Log.e("No Values for Cookie", "no cookies received");
                } else {

                    for (int i = 0; i < cookies.size(); i++) {
                        // Matching is exact on the name, so "attendee_id" here and "Attendee_id"
                        // in the preferences are different keys.
                        if (cookies.get(i).getName().contentEquals("attendee_id")) {
                            GridHome.attId = cookies.get(i).getValue();
                            LoginPageActivity.cookies_attId = cookies.get(i);
                        }
                        if (cookies.get(i).getName().contentEquals("event_id")) {
                            LoginPageActivity.cookies_EventId = cookies.get(i);
                        }
                        if (cookies.get(i).getName()
                                .contentEquals("organization_id")) {
                            LoginPageActivity.cookies_ORGId = cookies.get(i);
                        }
                    }
                }
                StringBuilder sb;
                try{
                    // The cookie string has the form "attendee_id=<value>; domain=<domain>" and is
                    // set for editUrl.
                    sb = new StringBuilder();
                    sb.append(LoginPageActivity.cookies_attId.getName()).append(
                            "=");
                    sb.append(LoginPageActivity.cookies_attId.getValue()).append(
                            "; ");

                    sb.append("domain=");
                    sb.append(LoginPageActivity.cookies_attId.getDomain());
                    // A null attendee cookie throws inside the try, and the page loads without it.
                    cookieManager.setCookie(editUrl, sb.toString());

                }catch(Exception ex6)
                {
                    Log.e("No cookies in Setting class...", ex6.toString());
                }

                CookieSyncManager.getInstance().sync();
                CookieSyncManager.getInstance().sync();
            }

            // JavaScript and zoom controls are enabled before loading, and MyWebViewClient keeps
            // links inside this WebView.
            WebSettings webSettings = mesWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true); //to display zoom controls
            mesWebView.setWebViewClient(new MyWebViewClient());
            mesWebView.loadUrl(editUrl);
            mesWebView.requestFocus(View.FOCUS_DOWN);
        }
    }

    /**
     * Keeps every navigation inside the WebView and closes the loading dialog when a page
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL itself means the system browser is never
            // started.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A null dialog throws from isShowing and is ignored.
            try {
                if (prodressDialog.isShowing())
                    prodressDialog.dismiss();
            } catch (Exception exception5) {
            }
        }

    }

    /**
     * Toggles a session's membership in the personal schedule after a confirm dialog. The saved
     * ids are reloaded, and check() picks the remove dialog or the add dialog. OK sends the server
     * request on a thread, updates the local table right away without waiting for the reply,
     * registers or unregisters alerts and recolours the relevant button. Offline, only an alert is
     * shown.
     */
    public void callAddSession(final View v, final int position, final String sess_id) {
        // Reloaded so the remove-or-add choice reflects the table, not a stale list.
        savedSessionIDList = getStringFromDB();

        // Every later step uses this field, so a second call before the dialog closes changes
        // which id is acted on.
        session_id = sess_id;
        if (ConstantData.isConnected) {
            // A null saved list means the read failed, and the add dialog is offered.
            if ((savedSessionIDList != null) && (check(position))) {
                Log.i("true", "true&&&&&&&&&&&&&");

                // Remove confirmation. Both buttons recolour through the same source flags as the
                // add path.
                final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                alertbox.setMessage("Do you want to remove this session from your schedule?");
                alertbox.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Runs on the thread that built handler. It shows the dialog and
                                // starts the request thread.
                                handler.post(new Runnable() {
                                    public void run() {

                                        if (prodressDialog != null
                                                && prodressDialog.isShowing())
                                            prodressDialog.dismiss();

                                        prodressDialog = ProgressDialog
                                                .show(
                                                        context,
                                                        "",
                                                        context
                                                                .getString(R.string.lblLoading),
                                                        true);

                                        // Posts method=delete with the session id. The reply only
                                        // affects messages, not the local table.
                                        Thread thread = new Thread() {
                                            public void run() {

                                                try {

                                                    String path = ConstantData.SERVER_URL+"myschedule.php";

                                                    DefaultHttpClient client = new DefaultHttpClient();
                                                    HttpPost localHttpPost = null;
                                                    if (ConstantData.isConnected)
                                                        localHttpPost = new HttpPost(
                                                                path);

                                                    // Add your data
                                                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "keyword",
                                                                    ""));
                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "orgid",
                                                                    ConstantData.ORG_Id));
                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "format",
                                                                    "json"));
                                                    // The method value is what separates this request
                                                    // from the show and add requests built elsewhere.
                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "method",
                                                                    "delete"));
                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "device_id",
                                                                    ConstantData.DEVICEID));
                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "device_token",
                                                                    ConstantData.DEVICETOKEN));
                                                    if (!session_id
                                                            .equals(null)) {
                                                        nameValuePairs
                                                                .add(new BasicNameValuePair(
                                                                        "session_id",
                                                                        ""
                                                                                + session_id));
                                                    } else
                                                        nameValuePairs
                                                                .add(new BasicNameValuePair(
                                                                        "session_id",
                                                                        ""
                                                                                + sess_id));

                                                    nameValuePairs
                                                            .add(new BasicNameValuePair(
                                                                    "event_id",
                                                                    GridHome.eventList
                                                                            .get(GridHome.index)
                                                                            .getEvent_id()));

                                                    String queryString = "?keyword=&orgid="
                                                            + ConstantData.ORG_Id
                                                            + "&format=json";

                                                    String res = "";
                                                    try {
                                                        if (ConstantData.isConnected)
                                                            res = ScheduleHandler.this
                                                                    .postData(
                                                                            path
                                                                                    + queryString,
                                                                            nameValuePairs);

                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    Log.e("resss12345 ", "" + res);

                                                    try {
                                                        // A non-empty reply is parsed for status_code and
                                                        // description. A malformed body falls into the empty
                                                        // catch.
                                                        if (!res.equals("")) {
                                                            JSONObject res_json = new JSONObject(
                                                                    res);

                                                            String status_code = res_json
                                                                    .getString("status_code");
                                                            String description = res_json
                                                                    .getString("description");

                                                            if (!status_code
                                                                    .equalsIgnoreCase("0")) {
                                                                Toast
                                                                        .makeText(
                                                                                context,
                                                                                description,
                                                                                Toast.LENGTH_SHORT);
                                                            } else {
                                                                Toast
                                                                        .makeText(
                                                                                context,
                                                                                description,
                                                                                Toast.LENGTH_SHORT);
                                                            }
                                                        }
                                                    } catch (Exception ex5) {

                                                    }

                                                } catch (Exception ex) {

                                                }
                                            }
                                        };
                                        // The local delete below goes ahead at once, so the screen
                                        // changes even if the server request later fails.
                                        thread.start();

                                        try {

                                            try {
                                                // Deletes sdata's id. If sdata is null, the catch
                                                // deletes the id passed in instead.
                                                if (!sdata
                                                        .getSession_id()
                                                        .equals(null)) {
                                                    delete(sdata.getSession_id());
                                                }
                                                addScheduleBoolean = false;
                                            } catch (Exception ex1) {
                                                delete(sess_id);
                                                addScheduleBoolean = false;
                                            }

                                            if (db != null
                                                    && db.isOpen())
                                                db.close();

                                            // Reloaded after the delete so the stars and check()
                                            // see the new state.
                                            savedSessionIDList = getStringFromDB();

                                            if (db != null
                                                    && db.isOpen())
                                                db.close();

                                        } catch (Exception sqlexception) {

                                        } finally {
                                            if (db != null
                                                    && db.isOpen())
                                                db.close();
                                        }
                                        // Builds a space-separated id list for the log. Ids 3 and
                                        // 8 give " 3 8".
                                        String temp = "";
                                        for (int j = 0; j < savedSessionIDList
                                                .size(); j++)
                                            temp += " "
                                                    + savedSessionIDList
                                                    .get(j);

                                        // Set false before send_apid so its thread sends
                                        // method=unregister.
                                        addSessionForNotification = false;

                                        send_apid(session_id);
                                        Log
                                                .i("after delete savedSessionIDList!!!@@ ",
                                                        "" + temp);

                                        // The button to recolour is chosen in this order: the
                                        // SpeakerHandler flag, the AttendeesHandler flag,
                                        // fromScheduleStarButton, else the row button v.
                                        if (SpeakerHandler.addButtonBooleanFromSpeaker)

                                        {
                                            Button add_session_btn = (Button) SpeakerHandler.viewSessionDetials
                                                    .findViewById(R.id.add_session_btn);
                                            if (addScheduleBoolean)
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                            else
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                        } else if (AttendeesHandler.addButtonBooleanFromAttendee) {
                                            Button add_session_btn = (Button) AttendeesHandler.viewSessionDetials
                                                    .findViewById(R.id.add_session_btn);
                                            if (addScheduleBoolean)
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                            else
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                        } else if (fromScheduleStarButton) {
                                            Button add_session_btn = (Button) schedule_inner
                                                    .findViewById(R.id.add_session_btn);
                                            if (addScheduleBoolean)
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                            else
                                                add_session_btn
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                        } else {
                                            // The row button turns off after a removal.
                                            v
                                                    .setBackgroundResource(R.drawable.btn_addtoschedule_off);
                                        }

                                        // Posted after send_apid, which has replaced the dialog
                                        // field with its own "Please wait.." dialog, so that is
                                        // the dialog this closes.
                                        handler.post(new Runnable() {
                                            public void run() {
                                                if (prodressDialog != null
                                                        && prodressDialog
                                                        .isShowing())
                                                    prodressDialog
                                                            .dismiss();
                                            }
                                        });

                                    }
                                });
                            }
                        });
                // Cancel keeps the session saved and redraws the chosen button in its current
                // state. The row button turns back on.
                alertbox.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                                if (SpeakerHandler.addButtonBooleanFromSpeaker) {
                                    Button add_session_btn = (Button) SpeakerHandler.viewSessionDetials
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                } else if (AttendeesHandler.addButtonBooleanFromAttendee) {
                                    Button add_session_btn = (Button) AttendeesHandler.viewSessionDetials
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                } else if (fromScheduleStarButton) {
                                    Button add_session_btn = (Button) schedule_inner
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);
                                } else {
                                    // After a cancelled removal the row button stays on, matching
                                    // the saved state.
                                    v
                                            .setBackgroundResource(R.drawable.btn_addtoschedule_on);
                                }
                            }
                        });

                alertbox.show();
            } else {

                // Add confirmation, shown when the id is not in the saved list or that list is
                // null.
                final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                alertbox.setMessage("Do you want to add this session to your schedule?");
                alertbox.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        try {

                                            // The dialog is shown before the request thread starts
                                            // and is dismissed by the final posted runnable.
                                            prodressDialog = ProgressDialog
                                                    .show(
                                                            context,
                                                            "",
                                                            context
                                                                    .getString(R.string.lblLoading),
                                                            true);

                                            // Posts method=add on a worker thread, and the local
                                            // save below does not wait for the reply.
                                            Thread thread = new Thread() {
                                                public void run() {
                                            String path = ConstantData.SERVER_URL+"myschedule.php";

                                            DefaultHttpClient client = new DefaultHttpClient();
                                            HttpPost localHttpPost = null;
                                            if (ConstantData.isConnected)
                                                localHttpPost = new HttpPost(path);

                                            // Add your data
                                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "keyword", ""));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "orgid",
                                                            ConstantData.ORG_Id));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "format", "json"));
                                            // method=add. The rest of the body matches the delete
                                            // request.
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "method", "add"));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "device_id",
                                                            ConstantData.DEVICEID));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "device_token",
                                                            ConstantData.DEVICETOKEN));
                                            if (!session_id.equals(null))
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "session_id",
                                                                ""
                                                                        + session_id));
                                            else
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "session_id", ""
                                                                + sess_id));

                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "event_id",
                                                            GridHome.eventList
                                                                    .get(GridHome.index)
                                                                    .getEvent_id()));

                                            String queryString = "?keyword=&orgid="
                                                    + ConstantData.ORG_Id
                                                    + "&format=json";

                                            String res = "";
                                            try {
                                                if (ConstantData.isConnected)
                                                    res = postData(path
                                                            + queryString,
                                                            nameValuePairs);

                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                            try {
                                                if (!res.equals("")) {
                                                    JSONObject res_json = new JSONObject(
                                                            res);

                                                    String status_code = res_json
                                                            .getString("status_code");
                                                    String description = res_json
                                                            .getString("description");

                                                    if (!status_code
                                                            .equalsIgnoreCase("0")) {
                                                        Toast.makeText(context,
                                                                description, Toast.LENGTH_SHORT);
                                                    } else {
                                                        Toast.makeText(context,
                                                                description, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            } catch (Exception ex5) {

                                            }
                                                }
                                            };
                                            thread.start();

                                            try {

                                                try {

                                                    // Overwrites sdata's id with session_id, so the id
                                                    // saved below is the one this call was given.
                                                    if (!sdata.getSession_id()
                                                            .equals(null)) {
                                                        sdata.setSession_id(session_id);
                                                    }
                                                } catch (Exception ex) {
                                                }

                                                try {

                                                    // Set before send_apid so its thread sends
                                                    // method=register.
                                                    addSessionForNotification = true;
                                                    send_apid(session_id);
                                                    if (!sdata.getSession_id()
                                                            .equals(null)) {

                                                        // Saves sdata's id. If sdata is null, the catch
                                                        // saves the id passed in instead.
                                                        saveIDInDB(sdata
                                                                .getSession_id());

                                                    }

                                                    addScheduleBoolean = true;

                                                } catch (Exception exsc) {
                                                    // The flag is set true on this path as well, so the
                                                    // button turns on either way.
                                                    saveIDInDB(sess_id);
                                                    addScheduleBoolean = true;
                                                }

                                                if (db != null && db.isOpen())
                                                    db.close();
                                                // Reloaded so later stars and check() see the new
                                                // id.
                                                savedSessionIDList = getStringFromDB();

                                                if (db != null && db.isOpen())
                                                    db.close();
                                            } catch (Exception sqlexception) {
                                            } finally {
                                                if (db != null && db.isOpen())
                                                    db.close();
                                            }
                                            // The button to recolour is chosen in the same order
                                            // as in the remove path.
                                            if (SpeakerHandler.addButtonBooleanFromSpeaker) {
                                                Button add_session_btn = (Button) SpeakerHandler.viewSessionDetials
                                                        .findViewById(R.id.add_session_btn);
                                                if (addScheduleBoolean)
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                                else
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                            } else if (AttendeesHandler.addButtonBooleanFromAttendee) {
                                                Button add_session_btn = (Button) AttendeesHandler.viewSessionDetials
                                                        .findViewById(R.id.add_session_btn);
                                                if (addScheduleBoolean)
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                                else
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                            } else if (fromScheduleStarButton) {
                                                Button add_session_btn = (Button) schedule_inner
                                                        .findViewById(R.id.add_session_btn);
                                                if (addScheduleBoolean)
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                                else
                                                    add_session_btn
                                                            .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                            } else {
                                                // The row button turns on after an add.
                                                v
                                                        .setBackgroundResource(R.drawable.btn_addtoschedule_on);
                                            }

                                            handler.post(new Runnable() {
                                                public void run() {
                                                    if (prodressDialog != null
                                                            && prodressDialog
                                                            .isShowing())
                                                        prodressDialog
                                                                .dismiss();

                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Reads the stream line by line, appends "\n" to each line,
                                    // and closes the stream in finally. "a\r\nb" becomes "a\nb\n".
                                    private String convertStreamToString(
                                            InputStream inputStream) {
                                        BufferedReader bufferedReader = new BufferedReader(
                                                new InputStreamReader(
                                                        inputStream));
                                        StringBuilder stringBuilder = new StringBuilder();
                                        String line = null;
                                        try {
                                            while ((line = bufferedReader
                                                    .readLine()) != null) {
                                                stringBuilder.append(line
                                                        + "\n");
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                // The stream is closed even after a read error.
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return stringBuilder.toString();
                                    }

                                });

                            }
                        });

                // Cancel leaves the session unsaved and redraws the chosen button in its current
                // state. The row button goes back to off.
                alertbox.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {

                                if (SpeakerHandler.addButtonBooleanFromSpeaker) {
                                    Button add_session_btn = (Button) SpeakerHandler.viewSessionDetials
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                } else if (AttendeesHandler.addButtonBooleanFromAttendee) {
                                    Button add_session_btn = (Button) AttendeesHandler.viewSessionDetials
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                } else if (AttendeesHandler.addButtonBooleanFromAttendee) {
                                    Button add_session_btn = (Button) AttendeesHandler.viewSessionDetials
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);

                                } else if (fromScheduleStarButton) {
                                    Button add_session_btn = (Button) schedule_inner
                                            .findViewById(R.id.add_session_btn);
                                    if (addScheduleBoolean)
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_on_detail);
                                    else
                                        add_session_btn
                                                .setBackgroundResource(R.drawable.btn_addtoschedule_off_detail);
                                } else {
                                    // After a cancelled add the row button stays off.
                                    v
                                            .setBackgroundResource(R.drawable.btn_addtoschedule_off);
                                }
                            }
                        });
                alertbox.show();

            }
        } else {
            // Offline, no dialog or request is made, only this alert.
            showMessage(
                    "Internet Connection unavailable",
                    " Some features of the app may not be available!");
        }
    }

	/* Checks whether the Session is already added */

    private boolean check(int position) {
        // Returns true when the id of list.get(position) is among the saved ids. If reading list
        // throws, for example on a bad position, it compares each saved id with the static sess_id
        // instead. The caller ensures savedSessionIDList is non-null.
        for (int j = 0; j < savedSessionIDList.size(); j++) {

            try {
                if (!(list.get(position).getSession_id()
                        .equals(null))) {
                    if (savedSessionIDList.get(j).equals(
                            list.get(position).getSession_id())) {
                        return true;

                    }
                }
            } catch (Exception exdd) {
                // The fallback compares with the static id last set by callSessoinDetails or
                // getView.
                if (savedSessionIDList.get(j).equals(sess_id)) {
                    return true;

                }

            }

        }

        return false;
    }

	/** Registers or unregisters the device for the notifications of the session.
	 **/

    private void send_apid(String session_id) {

        // The dialog field is replaced with a cancelable "Please wait.." dialog, which the request
        // thread dismisses when it ends.
        if (prodressDialog != null && prodressDialog.isShowing())
            prodressDialog.dismiss();

        prodressDialog = ProgressDialog.show(gridHome, "", "Please wait..");
        // Cancelable, so the user can close it if the alert request hangs.
        prodressDialog.setCancelable(true);

        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("organization_id", ConstantData.ORG_Id));

        nameValuePairs.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));

        // The token and device id are read again from the activity's preferences. Both global
        // fields become null if the keys are missing.
        ConstantData.DEVICETOKEN = gridHome.mLastVisitShare.getString("APP_ID",null);
        ConstantData.DEVICEID = gridHome.mLastVisitShare.getString("DEVICE_ID", null);

        try {
            Log.e("Application id in registration method..", "Application id in registration method");
            Log.e("Application id in registration method..", ConstantData.DEVICETOKEN);
        } catch (Exception ex2) {
            Log.e("Application id in registration method..", ex2.toString());
        }

        // The body carries organisation, event, device id and token, session id, json format and
        // the android caller.
        nameValuePairs.add(new BasicNameValuePair("device_id", ConstantData.DEVICEID));

        nameValuePairs.add(new BasicNameValuePair("device_token", ConstantData.DEVICETOKEN));

        nameValuePairs.add(new BasicNameValuePair("session_id", session_id));

        nameValuePairs.add(new BasicNameValuePair("format", "json"));

        nameValuePairs.add(new BasicNameValuePair("caller", "android"));

        Thread thread = new Thread() {
            public void run() {

                // The method is chosen on the worker thread, so it follows
                // addSessionForNotification at the moment the thread runs, not when send_apid was
                // called.
                if (addSessionForNotification) {
                    nameValuePairs.add(new BasicNameValuePair("method",
                            "register"));
                    eventUrl = ConstantData.SERVER_URL+"managealerts.php";
                } else {
                    nameValuePairs.add(new BasicNameValuePair("method",
                            "unregister"));
                    eventUrl = ConstantData.SERVER_URL+"managealerts.php";
                }

                try {

                    // The reply is ignored. Only the dialog is closed, on success or failure.
                    postData(eventUrl, nameValuePairs);

                    if (prodressDialog != null && prodressDialog.isShowing())
                        prodressDialog.dismiss();

                } catch (Exception e) {
                    if (prodressDialog != null && prodressDialog.isShowing())
                        prodressDialog.dismiss();
                }

            }
        };
        thread.start();

    }

    /**
     * Handles the result of the share button's Facebook authorization. Only a completed login
     * posts wallMsg, and errors and cancel are ignored.
     */
    class LoginDialogListener implements Facebook.DialogListener {
        @Override
        public void onComplete(Bundle values) {
            Log.i("succed", "test");
            // wallMsg was set by the share button just before authorize was called.
            postOnWall(wallMsg);

        }

        @Override
        public void onFacebookError(FacebookError e) {
        }

        @Override
        public void onError(DialogError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Posts a UTF-8 form to eventUrl with the stored attendee, event and organisation cookies, and
     * returns the response body. It returns "" when offline, when there is no entity, or on any
     * exception. Connection errors and the offline case show an alert.
     */
    public String postData(String eventUrl,
                           List<NameValuePair> nameValuePairs) {

        String result = "";
        // Reads cookies saved by the login flow through the app's PersistentCookieStore.
        PersistentCookieStore pcs = new PersistentCookieStore(context);

        // When offline, no request is attempted and the empty result is returned.
        if (ConstantData.isConnected == false) {
            showMessage(
                    "Connection Unavailable",
                    " Some features of the app may not be available!");
        } else {

            HttpResponse httpResponse;
            HttpEntity httpEntity;
            InputStream inputStream;
            HttpPost httpPost;

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();

                // Clears every cookie in the WebView cookie manager before each request, which
                // also affects pages loaded later in WebViews.
                cookieManager.removeAllCookie();
                cookieManager.setAcceptCookie(true);
                CookieSyncManager.getInstance().sync();

                // The matching cookies update GridHome.attId and the LoginPageActivity statics,
                // which the three addCookie calls below then send.
                List<Cookie> cookies = pcs.getCookies();

                if (cookies.isEmpty()) {
                    Log.e("No Values for Cookie", "no cookies received");
                } else {

                    for (int i = 0; i < cookies.size(); i++) {
                        if (cookies.get(i).getName().contentEquals("attendee_id")) {
                            GridHome.attId = cookies.get(i).getValue();
                            LoginPageActivity.cookies_attId = cookies.get(i);
                            Log.e("Cookies of Attendee Id....", GridHome.attId);
                        }
                        if (cookies.get(i).getName().contentEquals("event_id")) {
                            LoginPageActivity.cookies_EventId = cookies.get(i);
                            Log.e("Cookies of Event Id....", GridHome.attId);
                        }
                        if (cookies.get(i).getName()
                                .contentEquals("organization_id")) {
                            LoginPageActivity.cookies_ORGId = cookies.get(i);
                            Log.e("Cookies of organization Id....", GridHome.attId);
                        }
                    }
                }

                // The cookies go into this client's own store, so only this request carries them.
                httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);
                httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);
                httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);

                httpPost = new HttpPost(eventUrl);
                // UTF-8 form encoding keeps non-ASCII values such as names intact.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));

                httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();

                if (httpEntity != null) {
                    inputStream = httpEntity.getContent();

                    // The whole body is read into memory as text, one "\n" per line.
                    result = convertStreamToString(inputStream);
                    inputStream.close();
                    // Aborting after the body is read releases the connection.
                    httpPost.abort();
                }

            } catch (SocketException ex) {
                // Socket and unknown-host errors raise the alert. Any other exception returns ""
                // silently.
                showMessage(
                        "Connection Unavailable",
                        " Some features of the app may not be available!");

            } catch (UnknownHostException ex1) {
                showMessage(
                        "Connection Unavailable",
                        " Some features of the app may not be available!");
            } catch (Exception exc) {

            }
        }

        // Callers treat an empty result as "no reply".
        return result;

    }

    /**
     * Shows a titled alert with an OK button that only closes it. Any exception while building or
     * showing it is printed and ignored.
     */
    public void showMessage(String title, String message) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(gridHome);

            AlertDialog alertDialog = b.create();
            alertDialog.setTitle(title);

            alertDialog.setMessage(message);
            // The OK label comes from the app's R.string.ok resource.
            alertDialog.setButton(gridHome.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alertDialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Reads every line and appends "\n" to each. Read errors propagate to the caller, which is
     * postData's catch.
     */
    private String convertStreamToString(InputStream inputStream)
            throws Exception {

        BufferedReader bufferedReader;
        StringBuilder stringBuilder = null;
        String line = null;
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        stringBuilder = new StringBuilder();

        // readLine strips "\r\n" and "\n", so the output always uses "\n" line ends.
        while ((line = bufferedReader.readLine()) != null)
            stringBuilder.append(line + "\n");

        inputStream.close();
        bufferedReader.close();
        return stringBuilder.toString();
    }

    /**
     * Parses text in the "yyyy-MM-dd h:mma" form, a one- or two-digit hour followed by an AM/PM
     * marker. It returns null when parsing fails.
     */
    public static Date convertToDate(String inputDate) {
        Date date = null;
        // The marker is read in the device's default locale, so AM/PM text must match that locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd h:mma");
        try {
            date = formatter.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null means the input did not match the pattern. The failure itself is only printed.
        return date;
    }

    /**
     * Stores cookie strings in the shared preferences
     */

    public class PersistentConfig {

        // The prefs file
        private static final String PREFS_NAME = "prefs_file";
        /**
         * Backed by the private prefs_file preferences. getCookieString returns "" for a missing
         * name, and setCookie commits synchronously.
         */
        private SharedPreferences settings;

        public PersistentConfig(Context context) {
            settings = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);

        }

        /**
         * A missing name returns "", not null.
         */
        public String getCookieString(String Name) {
            return settings.getString(Name, "");
        }

        /**
         * commit writes synchronously, so the value is stored before this method returns.
         */
        public void setCookie(String Name, String cookie) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(Name, cookie);
            editor.commit();
        }

    }

    /**
     * Keeps the ids of the sessions added to My Schedule in the local database
     */
    public class ScheduleSessionIDDataHelper {

        /**
         * The local database name and version. Raising the version makes OpenHelper drop and
         * recreate the table, which loses every saved id.
         */
        private static final String DATABASE_NAME = "torbevo07.db";
        private static final int DATABASE_VERSION = 3;
        private static final String TABLE_NAME = "SCHEDULE_SESSION_DATA";
        /**
         * Rebuilt on each select, so earlier results held by callers are not changed.
         */
        List<String> sessionIDList;
        private Context context;
        /**
         * Opened by the constructor and closed and nulled by select, so each caller here uses a
         * fresh helper per operation.
         */
        private SQLiteDatabase db;

        /**
         * Opens a writable database and makes sure the table exists. Because session_id is UNIQUE
         * with REPLACE, one row is kept per session id across all events.
         */
        public ScheduleSessionIDDataHelper(Context context) {
            this.context = context;
            OpenHelper openHelper = new OpenHelper(this.context);
            db = openHelper.getWritableDatabase();
            // Repeated in the constructor and in insert, so the table exists even on a database
            // opened without onCreate.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, UNIQUE(session_id) ON CONFLICT REPLACE);");
        }

        public void close() {
            if (db != null && db.isOpen())
                db.close();
        }

        /**
         * Stores the session id under the current event. Saving an existing id replaces its row
         * and returns the new row id. Any exception returns -999.
         */
        public long insert(String sessionId) {
            Log.i("before ", "inserting");
            // The table is created again if missing, so inserts work on a database opened outside
            // onCreate.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, UNIQUE(session_id) ON CONFLICT REPLACE);");
            ContentValues event_data = new ContentValues();
            event_data.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
            event_data.put("session_id", sessionId);
            long insertOrThrow;
            try {
                // insertOrThrow raises errors instead of returning -1, which is why the failure
                // value here is -999.
                insertOrThrow = db.insertOrThrow(TABLE_NAME, null, event_data);
            } catch (Exception e) {
                Log.e("error db", e.getMessage().toString());
                insertOrThrow = -999L;
            }
            return insertOrThrow;
        }

        /**
         * Both columns must match, so the same id saved under another event is left untouched.
         */
        public void delete(String session_id) {
            db.delete(TABLE_NAME, "event_id=? AND session_id=?",
                    new String[]{GridHome.eventList.get(GridHome.index).getEvent_id(), session_id});
        }

        /**
         * Clears only the current event's saved ids.
         */
        public void deleteAll() {
            db.delete(TABLE_NAME, "event_id=?",
                    new String[]{GridHome.eventList.get(GridHome.index).getEvent_id()});
        }

        /**
         * Returns the session ids of the current event. It reopens the file if needed, then closes
         * and nulls its connection, so the helper is spent after this call.
         */
        public List<String> select() {
            Log.i("11111", "111111");
            sessionIDList = new ArrayList<String>();
            Log.i("11111", "111111");
            // A closed connection is reopened directly by file name, bypassing OpenHelper.
            if (!db.isOpen()) {
                db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
            }
            Log.i("11111", "111111");
            db.setVersion(DATABASE_VERSION);
            db.setLocale(Locale.getDefault());
            db.setLockingEnabled(true);
            Log.i("11111", "111111");
            // There is no ORDER BY, so the ids come back in whatever order SQLite returns. The
            // personal list is sorted by start time later.
            Cursor cursor = db.query(TABLE_NAME, new String[]{"session_id"},
                    "event_id=?", new String[]{GridHome.eventList.get(GridHome.index).getEvent_id()},
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    sessionIDList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Closing here, plus the caller's close, gives two guarded closes per read.
            db.close();
            db = null;
            return sessionIDList;
        }

        /**
         * Creates the table on first open. On a version increase it drops the table and recreates
         * it empty.
         */
        private class OpenHelper extends SQLiteOpenHelper {

            OpenHelper(Context context) {
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                        + " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, UNIQUE(session_id) ON CONFLICT REPLACE);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade discards every saved session id. The next server sync refills them.
                Log.w("Example", "Upgrading database, this will drop tables and recreate.");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            }
        }
    }

    /**
     * Created on the thread that builds this object. Worker threads post their view updates
     * through it.
     */
    Handler hand = new Handler();

    /**
     * Assigned in handleMessage before registration, so networkHandler only runs once it is set.
     */
    private NetworkConnectivityListener networkListener;

    /**
     * Called by a NetworkConnectivityListener when a connectivity event occurs.
     */
    public Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only CONNECTED and NOT_CONNECTED change the flag. Any other state leaves
            // ConstantData.isConnected as it was.
            if (networkListener.getState() == NetworkConnectivityListener.State.CONNECTED) {
                ConstantData.isConnected = true;
            } else if (networkListener.getState() == NetworkConnectivityListener.State.NOT_CONNECTED) {
                ConstantData.isConnected = false;
            }
        }
    };

    /**
     * Downloads strURL on a new thread, decodes it to a Bitmap and sets it on the image view that
     * speakerImage held when this was called.
     */
    public void getBitmap(final String strURL) {

        // Captured now, so a later speakerImage change does not redirect this download.
        final ImageView image = speakerImage;
        // A null or empty URL starts no thread, and the image keeps the layout's default.
        if (!((strURL == null) || strURL.equals("")))
            new Thread() {
                public void run() {
            try {

                Log.i("url$$$$", strURL);
                URL url = new URL(strURL);

                // decodeStream returns null for data it can't decode, and the posted call then
                // clears the image.
                final Bitmap bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
                hand.post(new Runnable() {
                    public void run() {
                        // Runs on hand's thread, since views may only be changed on the UI thread.
                        image.setImageBitmap(bitmap);
                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
                }
            }.start();

    }

}
