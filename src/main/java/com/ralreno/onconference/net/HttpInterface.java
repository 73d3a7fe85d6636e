/*
 * Builds XML request messages for a conference-call service, sends each to URL through
 * HttpConnectionDemo.getPostStr, and parses the XML reply with DOM into a Result, a string, or
 * updates on ConferenceDataType and AccountData. Every message has the version attribute, a
 * sequential id from generateId, and a type and action, followed by operation fields. The lock,
 * mute, kick and similar commands share simpleConferenceInterface, which only reads a status code.
 * Auth, query, list, start, record, history and balance build and parse their own messages. The
 * state they share is the static id counter, URL, the AccountData singleton's username, and the
 * ConferenceDataType passed in, whose confid that conferenceStart and conferenceQuery fill in is
 * then sent as confno by the other calls.
 */
package com.ralreno.onconference.net;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.ralreno.onconference.data.AccountData;
import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.util.OnconIdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All members are static, so no instance is created and every caller shares the same counter and
 * URL.
 */
public class HttpInterface {

    
    /**
     * Each method maps its own reply codes onto these values. NULL stands for an empty reply, a
     * parse failure, a missing code or an unrecognised code.
     */
    public enum Result{
        NULL, 
        SUCCESS, 
        FAILED, 
        LOGIN_AUTHENTICATION_FAILED,
        REGISTRATED,
        REGISTRATION_MORE_THAN_LIMIT,
    }
    
    
    /** The conference service; a setting, so a run points it at its own server. */
    public static String URL = 
            "http://im.conference.example:9090/plugins/conferenceService/conferenceservice";

    /**
     * Sent as the version attribute of every message's root element.
     */
    private static final String VERSION = "1.0.1";

    /**
     * Sent as the from element by conferenceEnds, conferenceInvite and conferenceRecord.
     */
    private static final String FROM_DEVICE = "2";

    /**
     * One counter for all requests. It starts at 1 and is incremented after each use.
     */
    private static int _id = 1;

    /**
     * Zero-pads to six digits, so the first call gives "000001" and the twelfth gives "000012".
     * Values past 999999 widen the string instead, so 1000000 gives "1000000".
     */
    private static String generateId() {
        return String.format("%06d", _id++);
    }


    /**
     * Authenticates the current username and stores the returned balance and limit in AccountData.
     * A result of "0" gives SUCCESS and "3" gives FAILED. Any other code, an empty reply or a
     * parse failure gives NULL.
     */
    public static Result conferenceAuth() {

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_auth</type>";
        request += "<action>auth</action>";
        request += "<userid>" + AccountData.getInstance().getUsername() + "</userid>";
        request += "</message>";

        // TextUtils.isEmpty treats both null and "" as no reply, and the method then returns NULL
        // without touching AccountData.
        String response = HttpConnectionDemo.getPostStr(URL, request);

        Result result = Result.NULL;
        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                String str = getXmlNodeTextContent(document, "result");
                String balance = getXmlNodeTextContent(document, "balance");
                String limit = getXmlNodeTextContent(document, "limit");

                // These are written before the result code is checked. A reply that lacks a
                // balance or limit element sets that value to null, replacing the previous one.
                AccountData.getInstance().setBalance(balance);
                AccountData.getInstance().setLimit(limit);

                if (str == null) {
                    result = Result.NULL;
                } else if (str.equals("0")) {
                    result = Result.SUCCESS;
                } else if (str.equals("3")) {
                    result = Result.FAILED;
                }
            } catch (ParserConfigurationException e) {
                // Parse failures are only printed, so result keeps NULL. A parse error is thrown
                // before AccountData is updated.
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns a new ConferenceDataType only when the reply contains a conference element. Its host
     * is the current user and its status is MEETING, and one member is added per child entry. It
     * returns null on an empty reply, a parse error or a reply without a conference element.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static ConferenceDataType conferenceQuery() {

        ConferenceDataType confInfo = null;

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_query</type>";
        request += "<action>query</action>";
        request += "<userid>" + AccountData.getInstance().getUsername() + "</userid>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                confInfo = new ConferenceDataType();

                String username = AccountData.getInstance().getUsername();
                // The host is built from the username, used both as its id and as its number,
                // together with a fixed display name.
                confInfo.host = new ConferenceMemberDataType(username, "主持人", username);
                confInfo.status = ConferenceDataType.Status.MEETING;

                NodeList list = document.getElementsByTagName("conference");
                if (list.getLength() != 0) {
                    Node node = list.item(0);

                    NamedNodeMap attributesMap = node.getAttributes();
                    // The "id" attribute goes into confno and the "num" attribute into confid.
                    // confid is the value that later requests send inside their confno element.
                    confInfo.confno = attributesMap.getNamedItem("id").getTextContent();
                    confInfo.confid = attributesMap.getNamedItem("num").getTextContent();

                    // Members come from the children of the conference element's first child. If
                    // that first child is a whitespace text node, as in indented XML, it has no
                    // children and no members are added.
                    node = node.getFirstChild();
                    if (node == null)
                        return confInfo;
                    list = node.getChildNodes();
                    if (list == null)
                        return confInfo;
                    for (int i = 0; i < list.getLength(); ++i) {
                        node = list.item(i);

                        attributesMap = node.getAttributes();
                        String dialnum = attributesMap.getNamedItem("dialnum").getTextContent();
                        // drop a leading 9 from the dialled number
                        if (dialnum.startsWith("9")) {
                            // For example, "9123" becomes "123". The stripped number is kept as
                            // the member's dial number.
                            dialnum = dialnum.substring(1);
                        }
                        String memberName = node.getTextContent();
                        // The member id is formatted with the country code in the same way as in
                        // conferenceList, so the two can be matched by equality there.
                        String userid = OnconIdUtil.formatOnconIdWithCountryCode(dialnum);
                        ConferenceMemberDataType member = new ConferenceMemberDataType(userid,
                                memberName, dialnum);
                        confInfo.putMember(member);
                    }
                } else {
                    // no conference in the response
                    confInfo = null;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return confInfo;
    }

    /**
     * Asks for the live member list of meeting.confid and updates the member statuses in place.
     * Nothing is returned. On an empty reply or a parse error the members are left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void conferenceList(ConferenceDataType meeting) {

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2a_conference_list</type>";
        request += "<action>list</action>";
        request += "<confno>" + meeting.confid + "</confno>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                String str = null;

                // Both lists are taken from the whole document, and the i-th memberid is paired
                // with the i-th callee by position.
                NodeList memberidList = document.getElementsByTagName("memberid");
                NodeList calleeList = document.getElementsByTagName("callee");
                ArrayList<String> onconidList = new ArrayList<String>();
                ArrayList<String> memberidArray = new ArrayList<String>();
                for (int i = 0; i < memberidList.getLength(); ++i) {
                    str = memberidList.item(i).getTextContent().trim();
                    String callee = calleeList.item(i).getTextContent().trim();
                    // A leading 9 is removed only when the number is not exactly four characters
                    // long. "91234" becomes "1234", while "9123" is kept as it is.
                    if (callee.length() != 4 && callee.startsWith("9")) {
                        callee = callee.substring(1);
                    }

                    // Formatting the callee the same way as the member ids from conferenceQuery
                    // lets indexOf below find the stored member by onconid.
                    onconidList.add(OnconIdUtil.formatOnconIdWithCountryCode(callee));
                    memberidArray.add(str);
                }

                // members missing from the list have hung up, the others are in the call
                Iterator<Map.Entry<String, ConferenceMemberDataType>> iterator = meeting
                        .getIteratorOfMemberData();
                while (iterator.hasNext()) {
                    Map.Entry<String, ConferenceMemberDataType> hashMapEntry = iterator.next();
                    ConferenceMemberDataType member = hashMapEntry.getValue();
                    // indexOf returns the first match, so if the same callee appears twice, its
                    // first memberid is used.
                    int index = onconidList.indexOf(member.onconid);
                    if (index == -1) {
                        // Only members currently INCALL are moved to HUNGUP. Members in any other
                        // state keep their status when absent from the list.
                        if (member.status == ConferenceMemberDataType.Status.INCALL) {
                            member.status = ConferenceMemberDataType.Status.HUNGUP;
                        }
                    } else {
                        member.status = ConferenceMemberDataType.Status.INCALL;
                        // The member keeps the server-assigned memberid paired with its callee at
                        // the same index.
                        member.memberid = memberidArray.get(index);
                    }
                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A null confInfo returns NULL without sending anything. The request carries only the
     * username, and the reply's confno and confid are written into confInfo. Here "1" means
     * SUCCESS and "0" means FAILED, the opposite of conferenceAuth, where "0" is success.
     */
    public static Result conferenceStart(ConferenceDataType confInfo) {

        if (confInfo == null) {
            return Result.NULL;
        }

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_start</type>";
        request += "<action>start</action>";
        request += "<userid>" + AccountData.getInstance().getUsername() + "</userid>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        Result result = Result.NULL;
        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                String str = getXmlNodeTextContent(document, "result");
                // These fields are written before the code is checked, so a FAILED reply or a
                // reply missing the elements still overwrites them, with null if absent.
                confInfo.confno = getXmlNodeTextContent(document, "confno");
                confInfo.confid = getXmlNodeTextContent(document, "confid");
                if (str == null) {
                    result = Result.NULL;
                } else if (str.equals("1")) {
                    result = Result.SUCCESS;
                } else if (str.equals("0")) {
                    result = Result.FAILED;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * These select what conferenceInvite sends as dialnum.
     */
    public static final int CALLTYPE_ONCON = 1;
    public static final int CALLTYPE_NUMBER = 2;

    /**
     * confInfo must be non-null because its confid is read directly. A null confid is dropped from
     * the message by simpleConferenceInterface.
     */
    public static Result conferenceEnds(ConferenceDataType confInfo) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("from", FROM_DEVICE);

        Result result = simpleConferenceInterface("m2a_conference_ends", "ends", nodes);

        return result;
    }

    /**
     * Defaults to CALLTYPE_ONCON, so dialnum is the country-code-formatted id.
     */
    public static Result conferenceInvite(ConferenceDataType confInfo, String userId) {
        return conferenceInvite(confInfo, userId, CALLTYPE_ONCON);
    }

    /**
     * callee is always the formatted id. dialnum is the raw userId for CALLTYPE_NUMBER and the
     * formatted id for CALLTYPE_ONCON. Any other calltype sends no dialnum.
     */
    public static Result conferenceInvite(ConferenceDataType confInfo, String userId, int calltype) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        String calleeNumber = OnconIdUtil.formatOnconIdWithCountryCode(userId);
        nodes.put("callee", calleeNumber);
        if (calltype == CALLTYPE_NUMBER) {
            nodes.put("dialnum", userId);
        } else if (calltype == CALLTYPE_ONCON) {
            nodes.put("dialnum", calleeNumber);
        }

        Result result = Result.NULL;

        // Without a host there is no caller, so NULL is returned and no request is sent.
        if (confInfo.host == null) {
            return result;
        } else {
            nodes.put("caller", confInfo.host.onconid);
        }

        nodes.put("from", FROM_DEVICE);

        result = simpleConferenceInterface("m2a_conference_invite", "invite", nodes);

        return result;
    }

    /**
     * Sends only confno and reports the status code through simpleConferenceInterface.
     */
    public static Result conferenceLock(ConferenceDataType confInfo) {

        HashMap<String, String> nodes = new HashMap<String, String>();
        nodes.put("confno", confInfo.confid);

        Result result = simpleConferenceInterface("m2a_conference_lock", "lock", nodes);

        return result;
    }

    /**
     * Mirrors conferenceLock with the unlock type and action.
     */
    public static Result conferenceUnlock(ConferenceDataType confInfo) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        Result result = simpleConferenceInterface("m2a_conference_unlock", "unlock", nodes);

        return result;
    }

    /**
     * Returns the filename from the reply and also stores it in confInfo.recordFilename. It
     * returns null when confInfo is null, the reply is empty, parsing fails, or no filename
     * element exists. In that last case recordFilename is set to null.
     */
    public static String conferenceRecord(ConferenceDataType confInfo) {

        String filename = null;
        if (confInfo == null) {
            return filename;
        }

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_record</type>";
        request += "<action>record</action>";
        request += "<confno>" + confInfo.confid + "</confno>";
        request += "<from>" + FROM_DEVICE + "</from>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                filename = getXmlNodeTextContent(document, "filename");
                confInfo.recordFilename = filename;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filename;
    }

    /**
     * Sends the recordFilename saved by conferenceRecord. If that is null,
     * simpleConferenceInterface leaves the filename element out.
     */
    public static Result conferenceNorecord(ConferenceDataType confInfo) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("filename", confInfo.recordFilename);

        Result result = simpleConferenceInterface("m2a_conference_norecord", "norecord", nodes);

        return result;
    }

    /**
     * The int member id becomes text through string concatenation, so 7 is sent as "7".
     */
    public static Result conferenceUnmute(ConferenceDataType confInfo, int member) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("memberid", "" + member);
        Result result = simpleConferenceInterface("m2a_conference_unmute", "unmute", nodes);

        return result;
    }

    /**
     * Same message shape as conferenceUnmute, using the mute type and action.
     */
    public static Result conferenceMute(ConferenceDataType confInfo, int member) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("memberid", "" + member);
        Result result = simpleConferenceInterface("m2a_conference_mute", "mute", nodes);

        return result;
    }

    /**
     * Unlike the mute and deaf calls, the member id is passed as a String and sent unchanged. A
     * null id is dropped from the message.
     */
    public static Result conferenceKick(ConferenceDataType confInfo, String member) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("memberid", member);
        Result result = simpleConferenceInterface("m2a_conference_kick", "kick", nodes);

        return result;
    }

    /**
     * Same int-to-text conversion as conferenceMute, using the deaf type and action.
     */
    public static Result conferenceDeaf(ConferenceDataType confInfo, int member) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("memberid", "" + member);
        Result result = simpleConferenceInterface("m2a_conference_deaf", "deaf", nodes);

        return result;
    }

    /**
     * Counterpart of conferenceDeaf, using the undeaf type and action.
     */
    public static Result conferenceUndeaf(ConferenceDataType confInfo, int member) {

        HashMap<String, String> nodes = new HashMap<String, String>();

        nodes.put("confno", confInfo.confid);
        nodes.put("memberid", "" + member);
        Result result = simpleConferenceInterface("m2a_conference_undeaf", "undeaf", nodes);

        return result;
    }

    /**
     * Uses the same type and action as conferenceRecord but sends userid and a time range instead
     * of confno. starttime and endtime are inserted as given. The parsed reply is not kept, and
     * nothing is returned.
     */
    public static void conferenceHisQuery(String starttime, String endtime) {

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_record</type>";
        request += "<action>record</action>";
        request += "<userid>" + AccountData.getInstance().getUsername() + "</userid>";
        request += "<starttime>" + starttime + "</starttime>";
        request += "<endtime>" + endtime + "</endtime>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                builder.parse(new InputSource(new StringReader(response)));
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the balance text and also stores it in AccountData. An empty reply leaves
     * AccountData unchanged and returns null. A reply without a balance element stores and returns
     * null.
     */
    public static String conferenceBalanceQuery() {

        String balance = null;

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>m2e_conference_balance</type>";
        request += "<action>balance</action>";
        request += "<userid>" + AccountData.getInstance().getUsername() + "</userid>";
        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                balance = getXmlNodeTextContent(document, "balance");

                AccountData.getInstance().setBalance(balance);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return balance;
    }

    /**
     * Sends one message built from the type, action and name/value fields and maps the reply code.
     * Fields with a null or empty name, or a null value, are skipped. Values are inserted as they
     * are, and HashMap iteration decides the order of the elements.
     */
    private static Result simpleConferenceInterface(String messageType, String messageAction,
            HashMap<String, String> nodes) {

        String request = "<message version=\"" + VERSION + "\">";
        request += "<id>" + generateId() + "</id>";
        request += "<type>" + messageType + "</type>";
        request += "<action>" + messageAction + "</action>";

        if (nodes != null) {
            for (Map.Entry<String, String> node : nodes.entrySet()) {
                String name = node.getKey();
                String val = node.getValue();
                if (name == null || name.equals("") || val == null)
                    continue;
                request += "<" + name + ">";
                request += val;
                request += "</" + name + ">";
            }
        }

        request += "</message>";

        String response = HttpConnectionDemo.getPostStr(URL, request);

        Result result = Result.NULL;
        if (!TextUtils.isEmpty(response)) {
            InputStream is = new StringBufferInputStream(response);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new InputSource(new StringReader(response)));

                // "status" is preferred, "result" is the fallback
                String str = getXmlNodeTextContent(document, "status");
                // A reply whose status is missing or only whitespace, such as "  ", falls back to
                // result. A result code of "200" gives SUCCESS, "300" gives FAILED, and any other
                // code gives NULL.
                if (str == null || str.trim().length() == 0) {
                    str = getXmlNodeTextContent(document, "result");
                }
                if (str == null) {
                    result = Result.NULL;
                } else if (str.equals("200")) {
                    result = Result.SUCCESS;
                } else if (str.equals("300")) {
                    result = Result.FAILED;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the trimmed text of the first element with that tag anywhere in the document,
     * including the text of any nested elements. It returns null when the document is null or has
     * no such element. An empty element gives "", which none of the callers map to SUCCESS or
     * FAILED.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static String getXmlNodeTextContent(Document document, String name) {

        String str = null;

        if (document != null) {
            NodeList list = document.getElementsByTagName(name);
            if (list != null && list.getLength() > 0) {
                str = list.item(0).getTextContent().trim();
            }
        }

        return str;
    }

}
