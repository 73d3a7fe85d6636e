package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

/**
 * Opens the contact search screen for a result and hides the fragment's title view first.
 */
class OpenContactSearchListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.titleView.setVisibility(View.GONE);
        Intent intent = new Intent(fragment.getActivity(), ContactSearchActivity.class);
        // 999 is the request code that comes back to the fragment's onActivityResult.
        fragment.startActivityForResult(intent,
                999);
        // Passing zero for both animations switches screens with no transition.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    final OrganizationFragment fragment;

    OpenContactSearchListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
