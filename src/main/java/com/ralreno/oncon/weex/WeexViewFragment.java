/*
 * Hosts one Weex page inside an AndroidX fragment. The page URL travels in the fragment arguments.
 * onCreate builds a detached FrameLayout holding a RenderContainer, creates the WXSDKInstance
 * bound to it, and starts an async render with a spinner on top. Weex then calls back through
 * IWXRenderListener: onViewCreated swaps the container's contents for the rendered view, and
 * onException drops the spinner. The fragment lifecycle is passed on to the instance so the page
 * sees start, resume, pause, stop and destroy.
 */
package com.ralreno.oncon.weex;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class WeexViewFragment extends Fragment implements IWXRenderListener{

    public String mBundleUrl;
    public FrameLayout mContainer;
    public ProgressBar progressBar;
    public FrameLayout.LayoutParams lp;

    public WXSDKInstance mWXSDKInstance;
    /**
     * Passed to render as the page options; onCreate puts the bundle URL in under "bundleUrl".
     */
    public HashMap<String, Object> options = new HashMap<>();

    /**
     * The URL goes into the arguments rather than a field, so it is restored when the system
     * recreates the fragment through the empty constructor.
     */
    public static WeexViewFragment newInstance(String url) {
        WeexViewFragment fragment = new WeexViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public WeexViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent here, before any view callback, so rendering starts as soon as
        // the fragment is created; onCreateView only hands back this container.
        View viewContainer = View.inflate(getActivity(), R.layout.fragment_weex_view, null);
        mContainer = (FrameLayout) viewContainer.findViewById(R.id.fragment_weex_container);
        progressBar = new ProgressBar(getActivity());
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Null when the fragment was built without newInstance; it is still passed to render as
        // is.
        mBundleUrl = getArguments() != null ? getArguments().getString("bundleUrl") : null;

        RenderContainer renderContainer =new RenderContainer(getContext());

        mContainer.addView(renderContainer);

        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.setTrackComponent(true);
        options.put("bundleUrl", mBundleUrl);
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, so when the fragment's view is recreated the container
        // is first detached from its old parent; otherwise attaching it again throws
        // IllegalStateException.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if(view.getParent() != null)
            ((ViewGroup)view.getParent()).removeAllViews();

        if(mContainer != null) {

            // Clearing first removes the spinner and the original RenderContainer, leaving the
            // rendered page as the only child.
            mContainer.removeAllViews();
            if(view != null)
                mContainer.addView(view);
            else
                Log.print("view是空的");

        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.info("TAG", "WeexViewFragment ==== " + "异常码：" + errCode + "\r\n异常信息：" + msg);
        // On failure onViewCreated does not clear the container, so the spinner is taken off here
        // instead.
        mContainer.removeView(progressBar);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void goBack() {
        HashMap<String, Object> data = new HashMap<>();
        // Sends an empty "goBack" global event to the page; JS listening for it decides what going
        // back means.
        mWXSDKInstance.fireGlobalEvent("goBack", data);
    }

    public void load() {
        mContainer.addView(progressBar, lp);
        // APPEND_ASYNC renders asynchronously, so this returns before the page is built and the
        // result arrives through the listener callbacks.
        mWXSDKInstance.render("WeexViewFragment", mBundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            // Releases the instance; mWXSDKInstance must not be used after this.
            mWXSDKInstance.destroy();
        }
    }
}
