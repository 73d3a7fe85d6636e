package unnamed;

import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone conferences on the conference service (XML messages, as ConfManager sends them):
 * create one with its members, list them, fetch one, call members in, mute, unmute or remove a
 * member, end one, and the talk time left. Each call answers how it went; the manager and the
 * conference objects are updated from the answers.
 */
public class ConfService {

    public enum ResultCode {
        SUCCESS, FAILED, NETWORK_ERROR
    }

    private static ResultCode code(Document doc) {
        if (doc == null) {
            return ResultCode.NETWORK_ERROR;
        }
        return ConfManager.isOk(doc) ? ResultCode.SUCCESS : ResultCode.FAILED;
    }

    private static String numbers(List<PhoneConfMember> members) {
        StringBuilder sb = new StringBuilder();
        for (PhoneConfMember m : members) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(m.mobile);
        }
        return sb.toString();
    }

    private static PhoneConfMember member(Element e) {
        PhoneConfMember m = new PhoneConfMember();
        m.mobile = e.getAttribute("mobile");
        m.name = e.getAttribute("name");
        m.memberId = e.getAttribute("memberid");
        m.status = e.hasAttribute("status") ? e.getAttribute("status") : "0";
        m.mute = e.hasAttribute("mute") ? e.getAttribute("mute") : "0";
        return m;
    }

    private static void fill(Conference c, Element e) {
        c.id = e.getAttribute("id");
        c.subject = e.getAttribute("subject");
        c.startTime = e.getAttribute("starttime");
        c.duration = e.getAttribute("duration");
        NodeList mems = e.getElementsByTagName("member");
        List<PhoneConfMember> list = new ArrayList<PhoneConfMember>();
        for (int i = 0; i < mems.getLength(); i++) {
            list.add(member((Element) mems.item(i)));
        }
        c.members = list;
    }

    /** Creates the conference (subject, start, host): its id comes back in it. */
    public ResultCode createConference(Conference conf, ConferenceManager manager) {
        Document doc = ConfManager.request("m2e_cnf_create", "create", ConfManager.fields(
                "host", manager.hostMobile, "subject", conf.subject, "starttime", conf.timeText));
        ResultCode rc = code(doc);
        if (rc == ResultCode.SUCCESS) {
            String id = ConfManager.text(doc, "confid");
            if (!TextUtils.isEmpty(id)) {
                conf.id = id;
            }
            String start = ConfManager.text(doc, "starttime");
            if (!TextUtils.isEmpty(start)) {
                conf.startTime = start;
            }
            if (manager.getConference(conf.id) == null) {
                manager.conferences.add(conf);
            }
        }
        return rc;
    }

    public ResultCode addMembers(List<PhoneConfMember> members, Conference conf, ConferenceManager manager) {
        return code(ConfManager.request("m2e_cnf_member", "add", ConfManager.fields(
                "confid", conf.id, "members", numbers(members))));
    }

    /** Calls the members into the conference. */
    public ResultCode inviteMembers(List<PhoneConfMember> members, Conference conf, ConferenceManager manager) {
        ResultCode rc = code(ConfManager.request("m2e_cnf_member", "invite", ConfManager.fields(
                "confid", conf.id, "caller", manager.hostMobile, "members", numbers(members))));
        if (rc == ResultCode.SUCCESS) {
            for (PhoneConfMember m : members) {
                m.status = "0";
                if (conf.getMember(m.mobile) == null) {
                    conf.members.add(m);
                }
            }
        }
        return rc;
    }

    public ResultCode muteMember(Conference conf, PhoneConfMember member, ConferenceManager manager) {
        ResultCode rc = code(ConfManager.request("m2e_cnf_member", "mute", ConfManager.fields(
                "confid", conf.id, "member", member.mobile, "memberid", member.memberId)));
        if (rc == ResultCode.SUCCESS) {
            member.mute = "1";
        }
        return rc;
    }

    public ResultCode unmuteMember(Conference conf, PhoneConfMember member, ConferenceManager manager) {
        ResultCode rc = code(ConfManager.request("m2e_cnf_member", "unmute", ConfManager.fields(
                "confid", conf.id, "member", member.mobile, "memberid", member.memberId)));
        if (rc == ResultCode.SUCCESS) {
            member.mute = "0";
        }
        return rc;
    }

    public ResultCode removeMember(Conference conf, PhoneConfMember member, ConferenceManager manager) {
        ResultCode rc = code(ConfManager.request("m2e_cnf_member", "remove", ConfManager.fields(
                "confid", conf.id, "member", member.mobile, "memberid", member.memberId)));
        if (rc == ResultCode.SUCCESS) {
            conf.members.remove(member);
        }
        return rc;
    }

    /** Fetches the conference again (duration, members and their call states). */
    public ResultCode refreshConference(Conference conf, ConferenceManager manager) {
        Document doc = ConfManager.request("m2e_cnf_query", "query", ConfManager.fields("confid", conf.id));
        ResultCode rc = code(doc);
        if (rc == ResultCode.SUCCESS) {
            NodeList list = doc.getElementsByTagName("conference");
            if (list.getLength() > 0) {
                String id = conf.id;
                fill(conf, (Element) list.item(0));
                if (TextUtils.isEmpty(conf.id)) {
                    conf.id = id;
                }
            }
        }
        return rc;
    }

    /** The user's running conferences. */
    public ResultCode loadConferences(ConferenceManager manager) {
        Document doc = ConfManager.request("m2e_cnf_list", "list", ConfManager.fields("userid", manager.selfMobile));
        ResultCode rc = code(doc);
        if (rc == ResultCode.SUCCESS) {
            NodeList list = doc.getElementsByTagName("conference");
            List<Conference> fresh = new ArrayList<Conference>();
            for (int i = 0; i < list.getLength(); i++) {
                Conference c = new Conference();
                fill(c, (Element) list.item(i));
                fresh.add(c);
            }
            manager.setConferences(fresh);
        }
        return rc;
    }

    public ResultCode endConference(String confId, ConferenceManager manager) {
        ResultCode rc = code(ConfManager.request("m2e_cnf_end", "end", ConfManager.fields("confid", confId)));
        if (rc == ResultCode.SUCCESS) {
            Conference c = manager.getConference(confId);
            if (c != null) {
                manager.conferences.remove(c);
            }
        }
        return rc;
    }

    /** The user's talk time left (into the manager). */
    public ResultCode fetchRemainingTime(ConferenceManager manager) {
        Document doc = ConfManager.request("m2e_cnf_balance", "balance", ConfManager.fields("userid", manager.selfMobile));
        ResultCode rc = code(doc);
        if (rc == ResultCode.SUCCESS) {
            String left = ConfManager.text(doc, "balance");
            manager.surplusTime = left == null ? "" : left;
        }
        return rc;
    }
}
