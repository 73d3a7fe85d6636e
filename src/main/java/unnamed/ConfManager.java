package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.app.conf.ConfActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.onconference.net.HttpConnectionDemo;
import com.ralreno.onconference.net.HttpInterface;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps the video conferences this client takes part in and talks to the conference server about
 * them: XML messages posted over HTTP, the same form as the phone-conference service uses
 * (&lt;message version&gt;&lt;id/&gt;&lt;type/&gt;&lt;action/&gt;...&lt;/message&gt;, answered
 * with &lt;status&gt;200&lt;/status&gt; on success). While a conference screen runs, the state of
 * its conference is fetched every few seconds (m2e_videoconf_query): the conference element's
 * attributes and its member elements fill the ConfInfo, and the event elements (openMic, addMem,
 * startedRecording, destroyMeeting, ...) go to the listeners. The server address is a preference
 * ("conf_server_url"), by default the video-conference service beside the conference service that
 * the CONF_SERVER setting names (HttpInterface.URL).
 */
public class ConfManager {

    private static final String PREFS = "conf_server";
    private static final String VERSION = "1.0.1";
    private static final AtomicInteger ids = new AtomicInteger(1);

    private static ConfManager instance;
    private static final List<ConfListener> listeners = new CopyOnWriteArrayList<ConfListener>();

    private final LinkedHashMap<String, ConfInfo> confs = new LinkedHashMap<String, ConfInfo>();
    /** The conference whose screen runs (or was minimised), empty when none. */
    private String currentConfId = "";
    private boolean minimized;
    private SyncThread syncThread;

    public static synchronized ConfManager getInstance() {
        if (instance == null) {
            instance = new ConfManager();
        }
        return instance;
    }

    /** The conference with that id, made when unknown; it becomes the current one. */
    public synchronized ConfInfo getConf(String confId) {
        String id = confId == null ? "" : confId;
        ConfInfo conf = confs.get(id);
        boolean added = false;
        if (conf == null) {
            conf = new ConfInfo(id);
            conf.confNo = id;
            confs.put(id, conf);
            added = true;
        }
        currentConfId = id;
        if (added) {
            notifyListChanged();
        }
        return conf;
    }

    public synchronized ConfInfo findConf(String confId) {
        return confId == null ? null : confs.get(confId);
    }

    private synchronized ConfInfo currentConf() {
        return confs.get(currentConfId);
    }

    private synchronized List<ConfInfo> list() {
        return new ArrayList<ConfInfo>(confs.values());
    }

    public static void addListener(ConfListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ConfListener listener) {
        listeners.remove(listener);
    }

    /** The conference changed here (a local camera or mic change): the screens redraw it. */
    public static void update(ConfInfo conf) {
        for (ConfListener l : listeners) {
            l.onConfUpdated(conf);
        }
    }

    /** The conference is over for this client: its state is dropped and nothing is fetched. */
    public static void clear(String confId) {
        ConfManager m = getInstance();
        synchronized (m) {
            if (confId != null) {
                m.confs.remove(confId);
                if (confId.equals(m.currentConfId)) {
                    m.currentConfId = "";
                    m.minimized = false;
                }
            }
            if (confId == null || (m.syncThread != null && confId.equals(m.syncThread.conf.confId))) {
                m.stopSync();
            }
        }
        for (ConfListener l : listeners) {
            l.onConfStateChanged(confId, "ended");
            l.onConfCleared();
        }
        m.notifyListChanged();
    }

    private void notifyListChanged() {
        List<ConfInfo> all = list();
        for (ConfListener l : listeners) {
            l.onConfListChanged(all);
        }
    }

    // ---- the screen of the current conference ----

    public synchronized void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    /** Back from a minimised conference: it is no longer minimised. */
    public static void restoreConf() {
        getInstance().setMinimized(false);
    }

    /** Opens the screen of the current conference again, when there is one. */
    public static void showConf(Context context) {
        ConfInfo conf = getInstance().currentConf();
        if (conf == null) {
            return;
        }
        Intent intent = new Intent(context, ConfActivity.class);
        intent.putExtra("ROOMID", conf.confId);
        intent.putExtra("REMOTENUM", conf.remoteNumber);
        intent.putExtra("LIVEURL", conf.liveUrl);
        intent.putExtra("WILLTRANSMIT", conf.inConf);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** After inviting from a conference: back to its screen. */
    public static void backToConf(Context context) {
        restoreConf();
        showConf(context);
    }

    // ---- invitations (IM messages) ----

    /** Sends each selected contact an invitation (extension message type 65) to the conference. */
    public static void sendConfInvite(Context context, ConfInfo conf, List selected) {
        if (conf == null || selected == null) {
            return;
        }
        String creator = AccountData.getInstance().getUsername();
        String msg = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=65|||confid=" + conf.confId
                + "|||confno=" + conf.confNo
                + "|||confname=" + base64(conf.confName)
                + "|||passcode=" + conf.passCode
                + "|||creator=" + base64(creator == null ? "" : creator)
                + "|||starttime=" + conf.startTime
                + "|||state=1";
        sendToSelected(msg, selected);
    }

    /** Sends each selected contact the live invitation text as it is. */
    public static void sendLiveInvite(Context context, String text, List selected) {
        if (TextUtils.isEmpty(text) || selected == null) {
            return;
        }
        sendToSelected(text, selected);
    }

    private static void sendToSelected(String msg, List selected) {
        for (Object o : selected) {
            if (o instanceof CurrentData && !TextUtils.isEmpty(((CurrentData) o).mobile)) {
                XmppManager.getInstance().sendMessage(((CurrentData) o).mobile, msg);
            }
        }
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    // ---- the conference server ----

    public static String getServerUrl() {
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString("conf_server_url", HttpInterface.URL.replaceFirst("[^/]*$", "videoconference"));
    }

    /**
     * Posts one message and returns the parsed answer, null when there was none. The fields go
     * as child elements in their order; values are escaped.
     */
    public static Document request(String type, String action, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        sb.append("<message version=\"").append(VERSION).append("\">");
        sb.append("<id>").append(String.format("%06d", ids.getAndIncrement())).append("</id>");
        sb.append("<type>").append(type).append("</type>");
        sb.append("<action>").append(action).append("</action>");
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
        }
        sb.append("</message>");
        String response = HttpConnectionDemo.getPostStr(getServerUrl(), sb.toString());
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(response.trim())) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(response.trim())));
        } catch (Exception e) {
            Log.e(e);
            return null;
        }
    }

    /** The answer says 200 (or 0) in its status (or result) element. */
    public static boolean isOk(Document doc) {
        String status = text(doc, "status");
        if (TextUtils.isEmpty(status)) {
            status = text(doc, "result");
        }
        return "200".equals(status) || "0".equals(status);
    }

    public static String text(Document doc, String name) {
        if (doc == null) {
            return null;
        }
        NodeList list = doc.getElementsByTagName(name);
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static LinkedHashMap<String, String> fields(String... keyValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Fetches the conference's state now and then every intervalSeconds, until stopSync. */
    public synchronized void startSync(ConfInfo conf, int intervalSeconds) {
        if (syncThread != null) {
            syncThread.running = false;
            syncThread.interrupt();
        }
        syncThread = new SyncThread(conf, Math.max(1, intervalSeconds) * 1000L);
        syncThread.start();
    }

    public synchronized void stopSync() {
        if (syncThread != null) {
            syncThread.running = false;
            syncThread.interrupt();
            syncThread = null;
        }
    }

    /** Fetches the conference's state once; false when the server did not answer. */
    public boolean query(ConfInfo conf) {
        Document doc = request("m2e_videoconf_query", "query",
                fields("confid", conf.confId, "userid", AccountData.getInstance().getBindphonenumber()));
        if (doc == null || !isOk(doc)) {
            return false;
        }
        final List<Object[]> events = new ArrayList<Object[]>();
        synchronized (conf) {
            NodeList confNodes = doc.getElementsByTagName("conference");
            if (confNodes.getLength() > 0) {
                apply(conf, (Element) confNodes.item(0));
            }
            NodeList eventNodes = doc.getElementsByTagName("event");
            for (int i = 0; i < eventNodes.getLength(); i++) {
                Element e = (Element) eventNodes.item(i);
                List<ConfMember> concerned = new ArrayList<ConfMember>();
                NodeList mems = e.getElementsByTagName("member");
                for (int j = 0; j < mems.getLength(); j++) {
                    Element me = (Element) mems.item(j);
                    ConfMember m = conf.getMember(me.getAttribute("mobile"));
                    concerned.add(m != null ? m : member(me));
                }
                String type = e.getAttribute("type");
                if ("startedRecording".equals(type) && e.hasAttribute("recorder")) {
                    conf.recorderId = e.getAttribute("recorder");
                }
                events.add(new Object[]{type, concerned});
            }
        }
        update(conf);
        for (Object[] event : events) {
            String type = (String) event[0];
            @SuppressWarnings("unchecked")
            List<ConfMember> concerned = (List<ConfMember>) event[1];
            for (ConfListener l : listeners) {
                if ("destroyMeeting".equalsIgnoreCase(type)) {
                    l.onHostDestroyedMeeting(conf.confId);
                } else {
                    l.onConfMembersChanged(conf.confId, type, concerned);
                }
            }
        }
        return true;
    }

    private static ConfMember member(Element e) {
        ConfMember m = new ConfMember(e.getAttribute("mobile"), e.getAttribute("name"));
        m.status = attr(e, "status", "0");
        m.role = attr(e, "role", "0");
        m.raiseHand = attr(e, "hand", "0");
        m.talking = attr(e, "talking", "0");
        m.setMicOn("1".equals(e.getAttribute("mic")));
        m.setAudioConnected("1".equals(e.getAttribute("audio")));
        m.videoParams.cameraState = attr(e, "camera", "0");
        m.cameraId = attr(e, "cameraid", "");
        m.setVideoUrl(e.getAttribute("url"));
        return m;
    }

    private static String attr(Element e, String name, String def) {
        return e.hasAttribute(name) ? e.getAttribute(name) : def;
    }

    private static void apply(ConfInfo conf, Element c) {
        conf.confNo = attr(c, "no", conf.confNo);
        conf.confName = attr(c, "name", conf.confName);
        conf.hostMobile = attr(c, "host", conf.hostMobile);
        conf.hostType = attr(c, "hosttype", conf.hostType);
        conf.confMode = attr(c, "mode", conf.confMode);
        conf.shareMode = attr(c, "sharemode", conf.shareMode);
        conf.sharePermission = attr(c, "sharepermission", conf.sharePermission);
        conf.lockState = attr(c, "lock", conf.lockState);
        conf.forceMute = attr(c, "forcemute", conf.forceMute);
        conf.fixedLayout = attr(c, "layout", conf.fixedLayout);
        conf.videoState = attr(c, "video", conf.videoState);
        conf.smartMode = attr(c, "smart", conf.smartMode);
        conf.recordState = attr(c, "record", conf.recordState);
        conf.recorderId = attr(c, "recorder", conf.recorderId);
        conf.liveUrl = attr(c, "liveurl", conf.liveUrl);
        conf.publishUrl = attr(c, "publishurl", conf.publishUrl);
        conf.talkingUser = attr(c, "talking", conf.talkingUser);
        if (c.hasAttribute("sharer")) {
            conf.setSharer(c.getAttribute("sharer"));
        }
        if (c.hasAttribute("main")) {
            conf.setMainMobile(c.getAttribute("main"));
        }
        if (c.hasAttribute("speaker")) {
            conf.setCurrentSpeaker(c.getAttribute("speaker"));
        }
        NodeList mems = c.getElementsByTagName("member");
        List<ConfMember> list = new ArrayList<ConfMember>();
        for (int i = 0; i < mems.getLength(); i++) {
            list.add(member((Element) mems.item(i)));
        }
        conf.setMembers(list);
        ConfMember self = conf.getMember(AccountData.getInstance().getBindphonenumber());
        if (self != null) {
            conf.handRaised = self.isHandUp();
        }
    }

    private class SyncThread extends Thread {
        final ConfInfo conf;
        final long interval;
        volatile boolean running = true;

        SyncThread(ConfInfo conf, long interval) {
            super("conf sync " + conf.confId);
            this.conf = conf;
            this.interval = interval;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    query(conf);
                } catch (Throwable e) {
                    Log.e(e);
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
