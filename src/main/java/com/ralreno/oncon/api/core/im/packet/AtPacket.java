/*
 * Models the jabber:x:oncon_at extension that lists the users mentioned in a chat message. For
 * sending, toXML joins atList with commas into the value attribute of an x element. For reading,
 * getAtByMessage fetches the extension from a Message and returns its at string, and
 * getAtIdByMessage splits that string back into IDs.
 */
package com.ralreno.oncon.api.core.im.packet;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class AtPacket implements ExtensionElement {
    /**
     * getAtByMessage reads this comma-joined mention string back; toXML never uses it.
     */
    public String at = "";
    /**
     * Only toXML reads this field, and it must be non-null there; the no-argument constructor
     * leaves it null.
     */
    public ArrayList<String> atList;

    public AtPacket() {
    }

    public AtPacket(ArrayList<String> atList) {
        this.atList = atList;
    }

    public static String getAtByMessage(Message message) {
        // Returns null when the message carries no extension under this element name and
        // namespace.
        AtPacket atPacket = ((AtPacket)message.getExtension("x", "jabber:x:oncon_at"));
        if (atPacket == null) {
            return null;
        }
        return atPacket.at;
    }

    public  static ArrayList<String> getAtIdByMessage(Message message){
        ArrayList<String> atIdList = new ArrayList<>();
        String at = getAtByMessage(message);
        // When the message has no extension, the method returns an empty list rather than null.
        if (at != null){
            // String.split drops trailing empty pieces, so "u1,u2," gives [u1, u2], while "u1,,u2"
            // keeps an empty middle entry. Both branches below copy every piece in order.
            String[] arr = at.split(",");
            if (arr != null){
                if (arr.length == 1){
                    atIdList.add(arr[0]);
                }else {
                    for (int i = 0 ; i < arr.length;i++){
                        atIdList.add(arr[i]);
                    }
                }
            }
        }
        return atIdList;
    }

    @Override
    public CharSequence toXML() {
        StringBuffer buf = new StringBuffer();
        StringBuffer sBuf = new StringBuffer();

        // Joins the IDs with commas and no trailing separator, so [u1, u2, u3] becomes "u1,u2,u3".
        for (int i = 0; i < atList.size(); i++) {
            if (i == (atList.size() - 1)) {
                sBuf.append(atList.get(i));
            } else {
                sBuf.append(atList.get(i) + ",");
            }
        }
        buf.append('<').append(getElementName());
        // The joined IDs are XML-escaped, so characters such as & or quotes become entities inside
        // the attribute. The result looks like <x xmlns="jabber:x:oncon_at" value="u1,u2"></x>.
        buf.append(" xmlns=\"").append(getNamespace()).append("\" value=\"")
                .append(StringUtils.escapeForXML(sBuf.toString()))
                .append("\"");
        buf.append("></x>");

        return buf.toString();
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:oncon_at";
    }

}
