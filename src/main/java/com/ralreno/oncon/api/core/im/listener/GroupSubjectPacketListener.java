/*
 * Each group-subject stanza goes to the base listener, is cast to Message and queued in the
 * inherited messages list, then process runs with size and the groupsubject type.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Description:修改群组名称的服务器返回监听
 * 
 */
public class GroupSubjectPacketListener extends MsgPacketListener {

    public int size = 40;

    @Override
    public void processPacket(Stanza packet)
    {
        super.processPacket(packet);
        messages.add((Message) packet);
        process(size, ManageThread.Type.groupsubject);
    }
}
