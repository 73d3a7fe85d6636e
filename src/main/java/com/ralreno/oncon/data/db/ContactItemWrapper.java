/*
 * Holds a list row's root view together with its contact id, phone number and roster id. Each
 * child view is found by id on its first request and cached in a field, so later calls skip the
 * view search.
 */
package com.ralreno.oncon.data.db;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.EllipsizeTextView;

public class ContactItemWrapper {
	public String rosterid;
	/**
	 * Root of the row; every lookup searches beneath it, so it must be the inflated layout that
	 * contains the ids used below.
	 */
	public final View base;
	public View header;
	public ImageView contactBadge;
	public EllipsizeTextView signature;
	public TextView headerText;
	public TextView name;
	public ImageView callButton;
	public View callView;
	public long contactId;
	public String phoneNumber;
	/**
	 * Takes only the root; no child view is looked up until its getter is called.
	 */
	public ContactItemWrapper(View base) {
		this.base = base;
	}
	public String getRosterId() {
		return rosterid;
	}
	public void setRosterId(String t) {
		this.rosterid = t;
	}

	public long getContactId() {
		return contactId;
	}
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public ImageView getContactBadge() {
		// If the id is absent from base, the field stays null and every call repeats the search;
		// the other getters behave the same way.
		if (contactBadge == null) {
			contactBadge = (ImageView) base.findViewById(R.id.icon);
		}
		return contactBadge;
	}

	public EllipsizeTextView getSignature() {
		if (signature == null) {
			signature = (EllipsizeTextView) base.findViewById(R.id.signatureTV);
		}
		return signature;
	}

	public TextView getName() {
		if (name == null) {
			name = (TextView) base.findViewById(R.id.name);
		}
		return name;
	}

	public ImageView getCallButton() {
		if (callButton == null) {
			callButton = (ImageView) base.findViewById(R.id.call_button);
		}

		return callButton;
	}

	public View getCallView() {
		if (callView == null) {
			callView = base.findViewById(R.id.call_view);
		}

		return callView;
	}

	public TextView getHeaderText() {
		if (headerText == null) {
			headerText = (TextView) base.findViewById(R.id.header_text);
		}
		return headerText;
	}

	public View getHeader() {
		if (header == null) {
			header = base.findViewById(R.id.header);
		}
		return header;
	}
}
