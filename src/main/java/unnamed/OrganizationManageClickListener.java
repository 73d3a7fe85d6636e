/*
 * Opens the in-app web view when a team button is tapped: a group with an empty enterprise code or
 * "9999" gets the team-creation page, and any other group gets the team-management page with its
 * enterprise code passed under "manageentercode". The title extra is taken from the matching
 * string resource.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;

class OrganizationManageClickListener implements View.OnClickListener {
    final OrganizationAdapter parent;
    final ContactGroup org;

    OrganizationManageClickListener(OrganizationAdapter parent, ContactGroup org) {
        this.parent = parent;
        this.org = org;
    }

    @Override
    public void onClick(View v) {

        // Uses the same test as the adapter's create-or-manage choice, so the page opened matches
        // the button's label.
        if (StringUtils2.isEmpty(this.org.enterCode) || "9999".equals(this.org.enterCode)) {
            Intent intent = new Intent(this.parent.context, WebViewActivity.class);
            intent.putExtra("url", AppConstants.TEAM_CREATE_URL);
            intent.putExtra("title", this.parent.context.getResources().getString(R.string.now_create_team));
            this.parent.context.startActivity(intent);

        } else {
            Intent intent = new Intent(this.parent.context, WebViewActivity.class);
            intent.putExtra("url", AppConstants.TEAM_MANAGE_URL);
            intent.putExtra("manageentercode", this.org.enterCode);
            intent.putExtra("title", this.parent.context.getResources().getString(R.string.now_manage_team));
            this.parent.context.startActivity(intent);
        }
    }
}
