/*
 * Makes a clickable span in agreement text open the matching agreement page. The span's URL is
 * kept as agreementType. On click it is compared with string-resource texts fetched through
 * ClickGuard.getString to choose between two screens. AgreementActivity receives the type as the
 * "type" extra; WebViewActivity receives the privacy-policy URL resource.
 * AppConfig.AGREEMENT_ENABLED decides whether every type goes to AgreementActivity or only the
 * recognised ones, and updateDrawState draws the link in the reg1_agreement color without an
 * underline.
 */
package com.ralreno.oncon.widget;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AgreementActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.ClickGuard;
import unnamed.AppConfig;
import unnamed.StringUtils2;

/**
 * 页面跳转
 */
public class AgreementURLSpan extends URLSpan {

	public String agreementType;

	/**
	 * The URL argument is not opened as a web address; it is stored as the type text that onClick
	 * matches against resource strings.
	 */
	public AgreementURLSpan(String url) {
		super(url);
		agreementType = url;
	}

	@Override
	public void onClick(View widget) {
		try {
			// A non-null view tag makes this click do nothing and clears the tag, so only the
			// following click goes through.
			if (widget.getTag() != null) {
				widget.setTag(null);
				return;
			}
			if (StringUtils2.isEmpty(agreementType)){
				return;
			}
			// With the flag on, any non-empty type opens AgreementActivity, whether or not it
			// matches a known resource text.
			if (AppConfig.AGREEMENT_ENABLED) {
				Intent intent = new Intent(widget.getContext(), AgreementActivity.class);
				intent.putExtra("type",agreementType);
				widget.getContext().startActivity(intent);
			} else {
				// With the flag off, only the service-protocol text opens AgreementActivity here,
				// and a text matching none of the three checks opens nothing.
				if (agreementType.equals(unnamed.ClickGuard.getString(R.string.service_protocol))) {
					Intent intent = new Intent(widget.getContext(), AgreementActivity.class);
					intent.putExtra("type",agreementType);
					widget.getContext().startActivity(intent);
				} else if (agreementType.equals(unnamed.ClickGuard.getString(R.string.privacy_policy))) {
					// The privacy policy opens in a web view at the URL from the
					// privacy_policy_url resource, not in AgreementActivity.
					Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
					intent.putExtra("url", widget.getContext().getString(R.string.privacy_policy_url));
					widget.getContext().startActivity(intent);
				}
			}
			
			// This check runs after the branch above only when AGREEMENT_ENABLED is off, since with the
			// flag on the live agreement URL has already started AgreementActivity.
			if (!AppConfig.AGREEMENT_ENABLED && agreementType.equals(unnamed.ClickGuard.getString(R.string.tv_live_agreement1))) {
				Intent intent = new Intent(widget.getContext(), AgreementActivity.class);
				intent.putExtra("type",agreementType);
				widget.getContext().startActivity(intent);
			} 
		} catch (Throwable e) {
			// Any Throwable from the checks or the activity start is logged and not rethrown to
			// the text view.
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		}

	}

	 @Override
	    public void updateDrawState(TextPaint ds) {
	       ds.setColor(MyApplication.getInstance().getResources().getColor(R.color.reg1_agreement));
	       ds.setUnderlineText(false);
	    }
	}
