/*
 * Lets the user join a conference by typing or picking a number, start their personal conference,
 * and browse booked conferences or live sessions. onCreateView builds the views, registers a local
 * broadcast receiver and four app-level listeners, and starts two background requests. Their
 * results come back as messages to MessageHandler, which fills confList in place or stores the
 * personal id and password. Any later list-change event, or a swipe refresh, repeats the list
 * request. The button handlers read the static id and password and look up today's entry for that
 * password in confList.
 */
package com.ralreno.oncon.app.conf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lwkandroid.rtpermission.RTPermission;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.ConfEnterData;
import com.ralreno.oncon.widget.CustomWebTitleView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppConfig;
import unnamed.CalendarPermissionCallback;
import unnamed.ClickGuard;
import unnamed.ConfController;
import unnamed.ConfEnterListAdapter;
import unnamed.ConfInfo;
import unnamed.ConfRecordListAdapter;
import unnamed.ConfRequest;
import unnamed.ConfUtil;
import unnamed.ApiResult;
import unnamed.StringUtils3;

public class ConfEnterFragment extends BaseFragment {


    /**
     * Root of the popup that lists saved conference numbers; it is inflated in initViews with no
     * parent.
     */
    public View recordView;
    public TextView clearRecordText;
    public ListView recordListView;
    public ConfRecordListAdapter recordAdapter;
    public ConfRecordReceiver recordReceiver;
    public LocalBroadcastManager localBroadcastManager;

    public ImageView clearButton;
    public EditText confIdInput;
    public TextView enterText;
    public ImageView dropdownButton;
    public ListView listView;
    public CustomWebTitleView titleView;
    public TextView confIdText;
    /**
     * Backing list for confAdapter. The handler clears and refills this same list object, so the
     * adapter never needs a new reference.
     */
    public List<ConfEnterData> confList = new ArrayList<ConfEnterData>();
    public ConfEnterListAdapter confAdapter;
    public SwipeRefreshLayout refreshLayout;
    public ImageView emptyImage;

    public LinearLayout startConfLayout;
    public LinearLayout arrangeConfLayout;
    public LinearLayout startLivingLayout;
    /**
     * Stays null until the runnable that initViews posts to the header has run, because it is
     * sized from the input's width.
     */
    public PopupWindow dropdownWindow;

    /**
     * Saved conference numbers, newest first as far as index 0 is used for the hint.
     * ConfRecordReceiver reassigns this field, and the popup's item click reads it by position.
     */
    public List<ConfInfo> recordList = new ArrayList<ConfInfo>();
    /**
     * Reads saved records and also carries the conference that the invite button shows.
     */
    public ConfController recordStore;
    public ActivityHelper confManager;

    public ArrangeMeetingActivity.ArrangeListChangeListener meetingUpdateListener;
    public ConfInfoActivity.ConfListChangeListener confDeleteListener;
    public ArrangeLivingActivity.LiveListUpdateListener livingUpdateListener;
    public ArrangeLiveInfoActivity.DelUpdateListener liveDeleteListener;

    /**
     * Copied from the "from" argument that newInstance stores.
     */
    public String fromSource;

    /**
     * Static, so every instance of the fragment shares them. They are written by fetchConfInfo and
     * by the handler's personal-info branch, and read by the start, invite and edit buttons.
     */
    public static String currentConfId = "";
    public static String currentConfPass = "";
    public static String getCurrentConfId() {
        return currentConfId;
    }

    public static String getCurrentConfPass() {
        return currentConfPass;
    }

    public TextView startButton;
    public TextView inviteButton;
    public TextView editButton;

    /**
     * Loads the user's personal conference id and password. If AccountData has no cached id, a
     * worker thread calls the server and posts the result as message 2; a null result posts
     * nothing and leaves the screen unchanged. Otherwise the cached pair is copied into the
     * statics at once. In that case confIdText must already exist, so initViews has to run first.
     */
    public final void fetchConfInfo() {
        if(TextUtils.isEmpty(AccountData.getInstance().getConfId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConfRequest request = new ConfRequest(MyApplication.getInstance());
                    ApiResult jsonArray = request.getConfUserInfo();
                    if (jsonArray != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = jsonArray;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } else {
            currentConfId = AccountData.getInstance().getConfId();
            currentConfPass = AccountData.getInstance().getConfPass();
            // The header label shows the formatted password, the same value the handler shows
            // after a fetch.
            confIdText.setText(ConfUtil.formatConfNo(currentConfPass));
        }
    }

    // what == 1: conference list result, what == 2: personal conference info result
    public class MessageHandler extends Handler {

        /**
         * Used for the fragment calls (isAdded, getString, toasts); other view fields are reached
         * through the enclosing instance.
         */
        public WeakReference<ConfEnterFragment> fragmentRef;

        /**
         * Created by a field initializer, so the handler is bound to the looper of the thread that
         * constructs the fragment, and results from the worker threads run there.
         */
        public MessageHandler(ConfEnterFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is expected to carry a non-null ApiResult, since both senders post
            // only when the request returned one.
            ApiResult resData = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    // The refresh indicator is stopped before the status is checked, so it ends on
                    // both success and failure.
                    refreshLayout.setRefreshing(false);
                    // Status "0" means success. The reserve mode flag picks between two JSON
                    // shapes with different key sets.
                    if ("0".equalsIgnoreCase(resData.getStatus())) {
                        JSONArray json = (JSONArray) resData.getData();
                        if (AppConfig.reserveMode) {
                            try {
                                // The list is cleared before parsing, so a missing key ends the
                                // loop with only the earlier entries kept. The catch block still
                                // refreshes the adapter and the empty image for that partial list.
                                confList.clear();
                                for (int i = 0; i < json.length(); i++) {
                                    ConfEnterData confData = new ConfEnterData();
                                    JSONObject jsonObject = json.getJSONObject(i);
                                    confData.setReserveId(jsonObject.getString("reserveId"));
                                    confData.setReserveType(jsonObject.getString("reserveType"));
                                    confData.setName(jsonObject.getString("name"));
                                    confData.setStartTime(jsonObject.getString("startTime"));
                                    confData.setEndTime(jsonObject.getString("endTime"));
                                    confData.setLiveAnchor(jsonObject.getString("liveAnchor"));
                                    confData.setLiveIntro(jsonObject.getString("liveIntro"));
                                    confData.setLiveSaved(jsonObject.getString("liveSaved"));
                                    confData.setLiveReserveState(jsonObject.getString("liveReserveState"));
                                    confData.setLiveId(jsonObject.getString("liveId"));
                                    confData.setGroupId(jsonObject.getString("groupId"));
                                    confData.setConfId(jsonObject.getString("confId"));
                                    confData.setConfPass(jsonObject.getString("confPass"));
                                    confData.setConfRepeatType(jsonObject.getString("confRepeatType"));

                                    confList.add(confData);
                                }
                                // Ordering comes from ConfEnterData's own comparison.
                                Collections.sort(confList);
                                confAdapter.notifyDataSetChanged();
                                // The empty image is shown only when no entries parsed.
                                if(confList.size() == 0) {
                                    emptyImage.setVisibility(View.VISIBLE);
                                } else {
                                    emptyImage.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                confAdapter.notifyDataSetChanged();
                                emptyImage.setVisibility(confList.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            try {
                                confList.clear();
                                for (int i = 0; i < json.length(); i++) {
                                    ConfEnterData confData = new ConfEnterData();
                                    JSONObject jsonObject = json.getJSONObject(i);
                                    confData.setReservationid(jsonObject.getString("reservationid"));
                                    confData.setConfId(jsonObject.getString("confId"));
                                    confData.setConfName(jsonObject.getString("confName"));
                                    confData.setConfPass(jsonObject.getString("confPass"));
                                    confData.setStartTime(jsonObject.getString("startTime"));
                                    confData.setEndTime(jsonObject.getString("endTime"));
                                    confData.setOptUser(jsonObject.getString("optUser"));
                                    confData.setRepeatType(jsonObject.getString("repeatType"));

                                    confList.add(confData);
                                }
                                Collections.sort(confList);
                                confAdapter.notifyDataSetChanged();
                                if(confList.size() == 0) {
                                    emptyImage.setVisibility(View.VISIBLE);
                                } else {
                                    emptyImage.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                confAdapter.notifyDataSetChanged();
                                emptyImage.setVisibility(confList.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    } else {
                        // Server failures are reported only while the fragment is attached,
                        // because getString needs a context.
                        if (!fragmentRef.get().isAdded()) {
                            break;
                        }
                        String toastText = "";
                        // The server's own message is preferred; the string resource is the
                        // fallback when it is empty.
                        if (StringUtils3.isEmpty(resData.getMessage())) {
                            toastText = fragmentRef.get().getString(R.string.conf_list_message);
                        } else {
                            toastText = resData.getMessage();
                        }
                        fragmentRef.get().toastToMessage(toastText);
                    }
                    break;
                case 2:
                    // The progress dialog is hidden before the status is checked, so it closes on
                    // success and on failure alike.
                    fragmentRef.get().hideProgressDialog();
                    JSONObject object = (JSONObject) resData.getData();
                    if ("0".equalsIgnoreCase(resData.getStatus())) {
                        try {
                            // The key here is lowercase "confid", unlike the "confId" key used in
                            // list entries.
                            currentConfId = object.getString("confid");
                            currentConfPass = object.getString("confPass");
                            // Caching the pair in AccountData makes later fetchConfInfo calls take
                            // the local branch instead of calling the server.
                            AccountData.getInstance().setConfId(getCurrentConfId());
                            AccountData.getInstance().setConfPass(getCurrentConfPass());
                            confIdText.setText(ConfUtil.formatConfNo(getCurrentConfPass()));
                            // The list adapter is refreshed as well, since it may depend on the
                            // personal conference now known.
                            confAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!fragmentRef.get().isAdded()) {
                            break;
                        }
                        String toastText = "";
                        if (StringUtils3.isEmpty(resData.getMessage())) {
                            toastText = fragmentRef.get().getString(R.string.conf_user_info_fail);
                        } else {
                            toastText = resData.getMessage();
                        }
                        fragmentRef.get().toastToMessage(toastText);
                    }
                    break;
            }
        }
    }

    /**
     * Static accessors that take the fragment as an argument. Inside this class they are used by
     * the scroll listener to reach refreshLayout.
     */
    public static SwipeRefreshLayout getRefreshLayout(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.refreshLayout;
    }

    public static List getConfList(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.confList;
    }

    public static ConfEnterListAdapter getConfAdapter(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.confAdapter;
    }

    public static ImageView getEmptyImage(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.emptyImage;
    }

    public static TextView getConfIdText(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.confIdText;
    }

    public static PopupWindow getDropdownWindow(ConfEnterFragment confEnterFragment) {
        return confEnterFragment.dropdownWindow;
    }

    public MessageHandler handler = new MessageHandler(this);

    /**
     * The "from" value is read back in initViews. The value "ConfEnterActivity" hides the title
     * bar there.
     */
    public static ConfEnterFragment newInstance(String from) {
        ConfEnterFragment fragment = new ConfEnterFragment();

        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must exist before initViews, because the list adapter is built with it.
        confManager = new ActivityHelper(getContext());
        View view = inflater.inflate(R.layout.fragment_conf_enter, container, false);
        // Registration comes before initViews, so a broadcast could arrive before the views exist.
        // initViews and the list request must both finish before fetchConfInfo's local branch and
        // the handler touch those views.
        registerReceiver();
        initViews(view);
        fetchConfInfo();
        loadConfList();
        // Listeners are attached after the views and the popup list are found; registerListeners
        // then ties the list reload to app-wide events.
        setListeners();
        registerListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is already unregistered in onDestroyView; repeating it here is a no-op.
        localBroadcastManager.unregisterReceiver(recordReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the receiver and the four listeners stored under the same keys used in
        // registerListeners, so a destroyed view no longer reloads the list.
        localBroadcastManager.unregisterReceiver(recordReceiver);
        MyApplication.getInstance().removeListener("CONF_LIST_UPDATE", meetingUpdateListener);
        MyApplication.getInstance().removeListener("CONF_LIST_DEL_UPDATE", confDeleteListener);
        MyApplication.getInstance().removeListener("LIVE_LIST_UPDATE", livingUpdateListener);
        MyApplication.getInstance().removeListener("LIVE_LIST_DEL_UPDATE", liveDeleteListener);
    }

    public void initViews(View view) {
        emptyImage = (ImageView)view.findViewById(R.id.iv_empty);
        listView = (ListView)view.findViewById(R.id.listView);
        titleView = (CustomWebTitleView)view.findViewById(R.id.conf_title);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refreshL);
        // The header holds the number input, the personal conference row and the action buttons.
        // It is added as a non-selectable header, so it takes list position 0.
        RelativeLayout rlHeader = (RelativeLayout)View.inflate(getContext(), R.layout.fragment_conf_enter_header,
                null);
        confAdapter = new ConfEnterListAdapter(getActivity(), confManager, confList);
        listView.addHeaderView(rlHeader, null, false);
        listView.setAdapter(confAdapter);

        confIdText = rlHeader.findViewById(R.id.tv_conf_id);
        clearButton = rlHeader.findViewById(R.id.cancel);
        confIdInput =  rlHeader.findViewById(R.id.name);
        enterText =  rlHeader.findViewById(R.id.enter);
        dropdownButton = rlHeader.findViewById(R.id.down);
        recordView = LayoutInflater.from(getContext()).inflate(
                R.layout.conf_record_list, null);
        recordListView = (ListView) recordView.findViewById(R.id.lv_conf_record_list);
        clearRecordText = (TextView) recordView.findViewById(R.id.tv_clear_record);

        // the popup needs the input's measured width, so it is created after layout
        rlHeader.post(new Runnable() {
            @Override
            public void run() {
                // The final true argument makes the popup focusable, so touching outside it
                // dismisses it; the transparent background sits behind the record list.
                dropdownWindow = new PopupWindow(recordView, confIdInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                dropdownWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
        });

        startConfLayout = (LinearLayout)rlHeader.findViewById(R.id.ly_startConf);
        arrangeConfLayout = (LinearLayout)rlHeader.findViewById(R.id.ly_arrangeConf);
        startLivingLayout = (LinearLayout)rlHeader.findViewById(R.id.ly_startLiving);
        startButton = (TextView)rlHeader.findViewById(R.id.tv_start);
        inviteButton = (TextView)rlHeader.findViewById(R.id.tv_invite);
        editButton = (TextView)rlHeader.findViewById(R.id.tv_edit);
        recordStore = new ConfController(getActivity());
        // Seeds the input hint with the newest saved number (index 0). The dropdown arrow is shown
        // only when at least one record exists.
        recordList = recordStore.getRecords(getContext());
        if (recordList != null && recordList.size() > 0) {
            confIdInput.setHint(ConfUtil.formatConfNo(recordList.get(0).confNo));
            dropdownButton.setVisibility(View.VISIBLE);
        } else {
            dropdownButton.setVisibility(View.GONE);
        }
        recordAdapter = new ConfRecordListAdapter(getContext());
        recordListView.setAdapter(recordAdapter);
        recordAdapter.setData(recordList);

        if(getArguments() != null) {
            fromSource = getArguments().getString("from");
        }

        if ("ConfEnterActivity".equals(fromSource)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches do the same thing and differ only in which list request they make: a worker
     * thread posts the result as message 1, and a null result posts nothing. It is called on
     * create, on swipe refresh and by each of the four app listeners.
     */
    public final void loadConfList() {
        if(AppConfig.reserveMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConfRequest request = new ConfRequest(MyApplication.getInstance());
                    ApiResult jsonArray = request.getReserveList("", "");
                    if (jsonArray != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = jsonArray;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConfRequest request = new ConfRequest(MyApplication.getInstance());
                    ApiResult jsonArray = request.getReservationList("","");
                    if (jsonArray != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = jsonArray;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Each of the four listeners simply reloads the list, so booking, deleting, or updating a
     * conference or a live session elsewhere refreshes this screen. The keys must match the ones
     * removed in onDestroyView.
     */
    public final void registerListeners() {
        meetingUpdateListener = new ArrangeMeetingActivity.ArrangeListChangeListener() {
            @Override
            public void onConfListUpdate() {
                loadConfList();
            }
        };
        MyApplication.getInstance().addListener("CONF_LIST_UPDATE", meetingUpdateListener);

        confDeleteListener = new ConfInfoActivity.ConfListChangeListener() {
            @Override
            public void onConfDeleted() {
                loadConfList();
            }
        };
        MyApplication.getInstance().addListener("CONF_LIST_DEL_UPDATE", confDeleteListener);

        livingUpdateListener = new ArrangeLivingActivity.LiveListUpdateListener() {
            @Override
            public void onLiveListUpdated() {
                loadConfList();
            }
        };
        MyApplication.getInstance().addListener("LIVE_LIST_UPDATE", livingUpdateListener);

        liveDeleteListener = new ArrangeLiveInfoActivity.DelUpdateListener() {
            @Override
            public void onDeleted() {
                loadConfList();
            }
        };
        MyApplication.getInstance().addListener("LIVE_LIST_DEL_UPDATE", liveDeleteListener);
    }

    /**
     * The receiver listens only through LocalBroadcastManager, so only broadcasts sent in this app
     * with this action string reach it.
     */
    public final void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("conf.ConfEnterFragment.ConfRecordReceiver");
        recordReceiver = new ConfRecordReceiver();
        localBroadcastManager.registerReceiver(recordReceiver, intentFilter);
    }

    /**
     * Re-reads saved records when notified. If any exist, it sets the hint to the newest one,
     * empties the input so that hint shows, and shows the dropdown arrow; otherwise it hides the
     * arrow. The popup adapter gets the new list in both cases.
     */
    public class ConfRecordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            recordList = recordStore.getRecords(getContext());
            if (recordList != null && recordList.size() > 0) {
                confIdInput.setHint(ConfUtil.formatConfNo(recordList.get(0).confNo));
                confIdInput.setText("");
                dropdownButton.setVisibility(View.VISIBLE);
            } else {
                dropdownButton.setVisibility(View.GONE);
            }
            recordAdapter.setData(recordList);
        }
    }

    // returns the conference with this password that starts today
    public final ConfEnterData findConfByPass(String pass) {
        // Only entries whose password matches exactly are compared by date; the first one dated
        // today is returned.
        if(confList.size() != 0) {
            for (ConfEnterData data : confList) {
                if (data.getConfPass().equals(pass)) {
                    // Today's date is rebuilt from the calendar fields, adding 1 because Calendar
                    // months are zero-based. The day and month are not zero-padded, and the
                    // numeric pattern still accepts that.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);

                    Date now = null;
                    Date date = null;
                    try {
                        now = simpleDateFormat.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                        // parse reads only the leading year-month-day of startTime and ignores any
                        // time of day after it. Equal Dates therefore mean the same calendar day.
                        date = simpleDateFormat.parse(data.getStartTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (now.compareTo(date) == 0) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    public void setListeners() {
        // Clearing the text also hides this button through the text watcher below.
        clearButton.setOnClickListener(v -> {
            confIdInput.setText("");
        });

        confIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        dropdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup; this assumes the posted runnable in initViews has already
                // created it.
                if (dropdownWindow.isShowing()) {
                    dropdownWindow.dismiss();
                } else {
                    dropdownWindow.showAsDropDown(confIdInput);
                }
            }
        });
        clearRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every entry in the preferences file named by the bound phone number, then
                // resets the input to the default prompt. enterText treats that prompt as nothing
                // entered.
                SharedPreferences sp = getContext().getSharedPreferences(
                        AccountData.getInstance().getBindphonenumber(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                dropdownWindow.dismiss();
                dropdownButton.setVisibility(View.GONE);
                confIdInput.setText("");
                confIdInput.setHint(getString(R.string.app_conf_enter_no));
            }
        });
        enterText.setOnClickListener(v -> {
            // Spaces are removed because formatConfNo output, used for the hint and for picked
            // records, may contain them.
            String confId = confIdInput.getText().toString().replaceAll(" ", "");
            if (ClickGuard.isFastClick())
                return;
            // With an empty input, the hint is used as the number unless it is still the default
            // prompt. For example, after a saved record sets the hint, a tap on enter with no
            // typing joins that saved conference.
            if (TextUtils.isEmpty(confIdInput.getText().toString())) {
                if (confIdInput.getHint().toString()
                        .equals(getResources().getString(R.string.app_conf_enter_no))) {
                    toastToMessage(getString(R.string.please_enter) + getString(R.string.app_conf_no));
                    return;
                } else {
                    confId = confIdInput.getHint().toString().replaceAll(" ", "");
                }
            }
            // The number reaches ConfUtil.startConf through the host activity's intent extra, not
            // as a parameter, so it must be set before the call.
            getActivity().getIntent().putExtra("video_conf_confPass", confId);
            ConfUtil.startConf(getActivity(), confManager,
                    "5");
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadConfList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when position 0, the header, is first and its
                // top sits at the list's top. This keeps a downward swipe in mid-list scrolling
                // the list instead of refreshing.
                if(listView.getChildCount() > 0) {
                    boolean firstVisibleItemTop;
                    boolean childAtTop;
                    firstVisibleItemTop = listView.getFirstVisiblePosition() == 0;
                    childAtTop = listView.getChildAt(0).getTop() == 0; // 判断第一根visibleItem是否可见
                    // The single & on two booleans gives the same result as &&; both sides are
                    // already computed.
                    getRefreshLayout(ConfEnterFragment.this).setEnabled(firstVisibleItemTop & childAtTop);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppConfig.reserveMode) {
                    // The header takes position 0, so row positions are shifted by one. Tapping
                    // the first conference gives position 1, which reads confList index 0.
                    if (confList.get(position - 1).getReserveType().equals("1")) {
                        // In reserve mode, type "1" opens conference details and type "2" opens
                        // live details; any other type does nothing.
                        Intent intent = new Intent(getContext(), ConfInfoActivity.class);
                        intent.putExtra("reserveId", confList.get(position - 1).getReserveId());
                        getContext().startActivity(intent);
                    } else if (confList.get(position - 1).getReserveType().equals("2")) {
                        Intent intent = new Intent(getContext(), ArrangeLiveInfoActivity.class);
                        intent.putExtra("reserveId", confList.get(position - 1).getReserveId());
                        getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), ConfInfoActivity.class);
                    intent.putExtra("reservationid", confList.get(position - 1).getReservationid());
                    getContext().startActivity(intent);
                }
            }
        });

        startConfLayout.setOnClickListener(v -> {
            // With no cached id, the user is told and the personal info is fetched; they must tap
            // again once it arrives. Otherwise the cached id is passed as both of the first two
            // arguments.
            if(TextUtils.isEmpty(AccountData.getInstance().getConfId())) {
                toastToMessage(getResources().getString(R.string.quick_meeting_message));
                fetchConfInfo();
            } else {
                confManager.startConf(AccountData.getInstance().getConfId(), AccountData.getInstance().getConfId(), true, "3");
            }
        });

        // Asks for calendar read and write permissions on the top activity; what follows is left
        // to CalendarPermissionCallback.
        arrangeConfLayout.setOnClickListener(v -> new RTPermission.Builder()
                .permissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).
                start(MyApplication.getInstance().activityManager.getTopActivity(), new CalendarPermissionCallback(ConfEnterFragment.this)));

        startLivingLayout.setOnClickListener(v -> {
            // Live booking is offered only in reserve mode; otherwise a toast is shown.
            if(AppConfig.reserveMode) {
                Intent intent = new Intent(getContext(), ArrangeLivingActivity.class);
                intent.putExtra("fromActivity", "ConfEnterFragment");
                startActivity(intent);
            } else {
                toastToMessage(R.string.underdevelopment);
            }
        });

        startButton.setOnClickListener(v -> {
            // When today's list has no entry for the personal password, the conference starts with
            // the cached id, unless that id is empty.
            if (findConfByPass(currentConfPass) == null && !TextUtils.isEmpty(AccountData.getInstance().getConfId())) {
                confManager.startConf(AccountData.getInstance().getConfId(), AccountData.getInstance().getConfId(), true, "3");
            } else {
                if(TextUtils.isEmpty(AccountData.getInstance().getConfId())) {
                    toastToMessage(getResources().getString(R.string.start_meeting_message));
                    fetchConfInfo();
                } else {
                    confManager.startConf(AccountData.getInstance().getConfId(), AccountData.getInstance().getConfId(), true, "3");
                }
            }
        });
        inviteButton.setOnClickListener(v -> {
            // Needs a conference that uses the personal password and is dated today in the loaded
            // list; without one, a toast is shown and nothing else happens.
            ConfEnterData conf = findConfByPass(currentConfPass);
            if (conf == null) {
                toastToMessage(getResources().getString(R.string.not_find_conf));
                return;
            }
            recordStore.setConfData(conf);
            recordStore.showInvite();
        });
        editButton.setOnClickListener(v -> {
            ConfEnterData conf = findConfByPass(currentConfPass);
            if (conf == null) {
                toastToMessage(getResources().getString(R.string.not_find_conf));
                return;
            }
            String reservationId = null;
            // The id field read depends on the mode, matching the two JSON shapes the handler
            // parses.
            if (AppConfig.reserveMode) {
                reservationId = conf.getReserveId();
            } else {
                reservationId = conf.getReservationid();
            }

            Intent intent = new Intent(getContext(), ArrangeMeetingActivity.class);
            intent.putExtra("fromActivity", "ConfEnterFragment");
            intent.putExtra("ActivityFlag", "1");
            intent.putExtra("reservationid", reservationId);
            startActivity(intent);
        });
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup list has no header, so position indexes recordList directly. The clear
                // button is shown at once, and the text watcher also shows it when the text
                // changes.
                confIdInput.setText(ConfUtil.formatConfNo(recordList.get(position).confNo));
                clearButton.setVisibility(View.VISIBLE);
                dropdownWindow.dismiss();
            }
        });
    }
}
