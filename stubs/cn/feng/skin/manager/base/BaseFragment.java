// Stand-in for cn.feng.skin.manager.base.BaseFragment (Android-Skin-Loader): the androidx Fragment the app's fragments extend; their skinnable views are styled by the hosting activity.
package cn.feng.skin.manager.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
