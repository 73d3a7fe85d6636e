package com.ralreno.onloc.locqry;

import com.ralreno.onloc.locqry.data.MemberData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 位置查询选人的共享状态：以手机号为键记下选中的成员（按选中的先后），选中情况变化时通知登记的监听。
 */
public class ContactChooserData {

	/** 选中情况变化的监听 */
	public interface AfterSelectMemberChangeListener {
		/** 单个成员的选中情况变了 */
		void afterSelectMemberChange(MemberData selectedMember);

		/** 多个成员的选中情况变了 */
		void afterSelectMemberChange();

		/** 选中的全部清空了 */
		void clearSelectMember();
	}

	/**
	 * Only getInstance is synchronized; the other methods are not, so call them from one thread.
	 */
	private static ContactChooserData instance;

	/** 登记的监听（界面在 onResume/onPause 中加入、移除） */
	public ArrayList<AfterSelectMemberChangeListener> afterSelectMemberChangeListeners = new ArrayList<AfterSelectMemberChangeListener>();

	/** 手机号 → 成员（通讯录中没有的号码为 null） */
	private final LinkedHashMap<String, MemberData> members = new LinkedHashMap<String, MemberData>();

	public static synchronized ContactChooserData getInstance() {
		if (instance == null) {
			instance = new ContactChooserData();
		}
		return instance;
	}

	public void addMember(String mobile, MemberData member) {
		if (mobile != null) {
			// Putting a number that is already selected replaces its member but keeps its original
			// place in the order.
			members.put(mobile, member);
		}
	}

	public void removeMember(String mobile) {
		// Removing a number that is not selected, or null, does nothing.
		members.remove(mobile);
	}

	public boolean isSelected(String mobile) {
		return mobile != null && members.containsKey(mobile);
	}

	public int getMemberCount() {
		return members.size();
	}

	/** 选中的手机号，按选中的先后 */
	public ArrayList<String> getMemberNumber() {
		// Returns a copy, so callers can remove members while iterating over it.
		return new ArrayList<String>(members.keySet());
	}

	/** 选中的成员（与 getMemberNumber 同序，通讯录中没有的号码为 null） */
	public ArrayList<MemberData> getMembers() {
		return new ArrayList<MemberData>(members.values());
	}

	/** 清空选中：成员都取消选中，然后通知监听 */
	public void clear() {
		// Iterates a copy so that select(false) can change the map without breaking the loop.
		for (MemberData member : new ArrayList<MemberData>(members.values())) {
			if (member != null) {
				member.select(false);
			}
		}
		// Cleared before the listeners run, so they see an empty selection.
		members.clear();
		// A copy of the listener list, so a listener can unregister itself during the callback.
		for (AfterSelectMemberChangeListener l : new ArrayList<AfterSelectMemberChangeListener>(afterSelectMemberChangeListeners)) {
			l.clearSelectMember();
		}
	}

	public void afterSelectedMembersChange(MemberData member) {
		for (AfterSelectMemberChangeListener l : new ArrayList<AfterSelectMemberChangeListener>(afterSelectMemberChangeListeners)) {
			l.afterSelectMemberChange(member);
		}
	}

	public void afterSelectedMembersChange() {
		for (AfterSelectMemberChangeListener l : new ArrayList<AfterSelectMemberChangeListener>(afterSelectMemberChangeListeners)) {
			l.afterSelectMemberChange();
		}
	}
}
