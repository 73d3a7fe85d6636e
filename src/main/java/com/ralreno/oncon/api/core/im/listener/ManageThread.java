/*
 * Supervises a pool of worker threads that drain a shared message list and hand each message to
 * the dealer chosen by type. The run loop polls about once a second and starts a new DealThread
 * while messages wait and fewer than size workers are alive. Each worker takes messages from the
 * head until the list is empty, then removes itself from threads. The owning MsgPacketListener
 * appends to the same list and interrupts this thread to cut its sleep short.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.GroupChatMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.GroupMNGMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.P2PChatMsgDealer;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.packet.Message;

import unnamed.AppConstants;

public class ManageThread extends Thread {
	/**
	 * Checked at the top of each pass, so the loop ends within about a second of being set;
	 * workers already running still drain the list.
	 */
	public boolean stopThread = false;
	/**
	 * Maximum number of live workers; MsgPacketListener sets it before start.
	 */
	public int size = 20;
	public enum Type {p2p, group, mng, ext, groupsubject}
	Type type;
	/**
	 * Live workers; its size is what the run loop compares with size.
	 */
	List<Thread> threads = Collections.synchronizedList(new LinkedList<Thread>()); // 加同步  
	List<Message> messages;
	/**
	 * Count of messages handled, longest single handling in ms, and summed handling ms, all shared
	 * across workers.
	 */
	private AtomicLong count = new AtomicLong(0);
	private AtomicLong max = new AtomicLong(0);
	private AtomicLong total = new AtomicLong(0);
	public ManageThread(List<Message> msgs, Type type) {
		this.messages = msgs;
		this.type = type;
	}

	@Override
	public void run() {
		while(true) {
			try {
				if(stopThread) {
					break;
				}
				// An interrupt from MsgPacketListener.process ends this sleep early and is caught
				// below, so the loop re-checks at once.
				if(messages.size() == 0 || threads.size() >= size) {
					Thread.sleep(1000);
					continue;
				}
				// While messages wait and the pool has room, passes run back to back with no
				// sleep, so size 20 can yield 20 workers almost at once.
				if(threads.size() < size) {
					Thread t = new DealThread();
					// Added before start so the next size check counts this worker even if it has
					// not run yet.
					threads.add(t);
					t.start();
				}
			} catch (InterruptedException e) {
				
			} catch (Throwable e) {
				// Any other failure is printed and the loop keeps going.
				e.printStackTrace();
			}
			
		}
	}
	
	class DealThread extends Thread {
		@Override
		public void run() {
			try {
				long start  = 0l;
				// Each branch builds its dealer once per worker and reuses it for every message
				// that worker takes.
				if(Type.p2p.ordinal() == type.ordinal()) {
					P2PChatMsgDealer p2pChatMsgDealer = new P2PChatMsgDealer();
					while(messages.size() > 0) {
						count.getAndAdd(1);
						start = System.currentTimeMillis();
						p2pChatMsgDealer.handleP2PMessage(messages.remove(0));
						long s = System.currentTimeMillis() - start;
						// Elapsed ms for this message feeds max and total; e.g. 5 ms then 12 ms
						// leave max at 12 and total at 17.
						if(s > max.get()) {
							max.set(s);
						}
						total.getAndAdd(s);
						Log.v(AppConstants.TAG, "ManageThread Type:" + type.ordinal() + ";count:" + count.get() + ";max:" + max.get() + ";total:" + total.get());
						
					}
				} else if(Type.group.ordinal() == type.ordinal()) {
					GroupChatMsgDealer groupChatMsgDealer = new GroupChatMsgDealer();
					while(messages.size() > 0) {
						count.getAndAdd(1);
						start = System.currentTimeMillis();
						groupChatMsgDealer.handleGroupMessage(messages.remove(0));
						long s = System.currentTimeMillis() - start;
						if(s > max.get()) {
							max.set(s);
						}
						total.getAndAdd(s);
						Log.v(AppConstants.TAG, "ManageThread Type:" + type.ordinal() + ";count:" + count.get() + ";max:" + max.get() + ";total:" + total.get());
					}
					
				} else if(Type.mng.ordinal() == type.ordinal()) {
					// Both dealers are built up front because one mng queue carries two kinds of
					// message, told apart by body prefix.
					GroupMNGMsgDealer groupMNGMsgDealer = new GroupMNGMsgDealer();
					ExtMsgDealer extMsgDealer = new ExtMsgDealer();
					while(messages.size() > 0) {
						count.getAndAdd(1);
						start = System.currentTimeMillis();
						Message m = messages.remove(0);
						// Trimmed so leading whitespace does not stop a prefix match.
						String body = m.getBody().trim();
						// The chatroom prefix goes to the management dealer and either extension
						// prefix to the extension dealer. Any other body is removed and dropped
						// but still counted and timed.
						if(body.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {
							//管理消息处理
							groupMNGMsgDealer.handleGroupMNGMsg(m);
							
						} else if(body.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0") || body.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0")) {
							//扩展消息处理
							extMsgDealer.handleMsg(m);
						}
						long s = System.currentTimeMillis() - start;
						if(s > max.get()) {
							max.set(s);
						}
						total.getAndAdd(s);
						Log.v(AppConstants.TAG, "ManageThread Type:" + type.ordinal() + ";count:" + count.get() + ";max:" + max.get() + ";total:" + total.get());
					}
				} else if(Type.groupsubject.ordinal() == type.ordinal()) {
					while(messages.size() > 0) {
						count.getAndAdd(1);
						start = System.currentTimeMillis();
						// 群名称（主题）修改：与本地不同时保存并通知
						Message m = messages.remove(0);
						// The group id is everything before the first @ in the sender.
						String gid = m.getFrom().split("@")[0];
						String subject = m.getSubject();
						SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(gid);
						// Writes and announces only when a subject exists, the group is known
						// locally and its stored name differs, so a repeated subject causes no
						// write.
						if (subject != null && group != null && !subject.equals(group.name)) {
							IMDataDB.getInstance().group_setNickname(gid, subject);
							GroupManager.notifyUpdGroupName(gid, subject);
						}
						long s = System.currentTimeMillis() - start;
						if(s > max.get()) {
							max.set(s);
						}
						total.getAndAdd(s);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					// Done in finally so the pool slot frees whether the worker drained the list
					// or failed, letting the run loop start a replacement.
					threads.remove(this);
				} catch(Exception e) {}
			}
		}
	}

}
