package unnamed;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * An app of the company list or of a group in the app centre was tapped: it is started for the
 * user in the current organization, closing nothing.
 */
public class CompanyAppCallback implements CompanyAppListAdapter.ItemCallback {
    final AppCenterNewActivity activity;

    public CompanyAppCallback(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppClick(AppInfo app) {
        // A new Member is built from the current settings on each tap, so switching organization
        // takes effect on the next tap.
        Member member = new Member();
        // The name is left empty; only the mobile and the organization fields are filled.
        member.name = "";
        member.mobile = AccountManager.getInstance().getMobile();
        member.enterCode = StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getEnterCode());
        member.empId = StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getEmpId());
        member.enterId = StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgId());
        new MoreAppLauncher(activity).launchAppWithFlag(app, member, false);
    }
}
