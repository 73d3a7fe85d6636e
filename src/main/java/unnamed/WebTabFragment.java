package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppCenterNewFragmentActivity;
import com.ralreno.oncon.activity.IMListFragmentActivity;
import com.ralreno.oncon.activity.MoreFragmentActivity;
import com.ralreno.oncon.activity.OrganizationFragmentActivity;
import com.ralreno.oncon.activity.WebFragmentActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.WebViewUI;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Tab page that loads a skin-configured web page and shows that page's title bar buttons.
 */
public class WebTabFragment extends ScreenFragment {

	/**
	 * Sent by WebErrorListener; WebMessageHandler answers it by hiding the web view and showing
	 * errorLayout.
	 */
	protected static final int GET_FAILED = 3016;//网页加载失败
	private String pageUrl;
	private String pageTitle;
	
	// webview对象
    public WebViewUI webView;
    RelativeLayout errorLayout;
    private ProgressBar progressBar;
    private ProgressWebChromeClient chromeClient;
    
	// title对象
    public CustomWebTitleView titleView;
	
	public SkinParserButtonBean buttonBean = null;
	private SkinConfig skinConfig = null;
	private SkinPageConfig pageConfig = null;
	private SkinStyle pageStyle = null;
	/**
	 * Last button passed to applyTitleButton; every title bar click opens this one.
	 */
	private SkinParserButtonBean currentButton;
	
	@SuppressLint("HandlerLeak")
	protected Handler handler = new WebMessageHandler(this);
	private View rootView;
	
	public WebTabFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and filled once; later calls reuse it, so arguments are only read
		// the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_tab_web, container, false);
			initViews(rootView);
			bindClickListeners();
			loadArguments();
		} else {
			// A view can have one parent only; the cached view is detached so the new container
			// can add it without an IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initViews(View rootView) {
		titleView = (CustomWebTitleView)rootView.findViewById(R.id.title);
        webView = (WebViewUI)rootView.findViewById(R.id.webview);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pbar);
        errorLayout = (RelativeLayout)rootView.findViewById(R.id.errorConnection_web_rl);

        chromeClient = new ProgressWebChromeClient(getActivity(), webView, progressBar);
        webView.setWebChromeClient(chromeClient);
        // Load errors reach the handler as GET_FAILED.
        webView.errorCallback = new WebErrorListener(this);
	}
	
	/**
	 * Reads the skin config and button bean, loads the url and applies the page's buttons. Any
	 * exception is printed and the steps after it are skipped.
	 */
	public void loadArguments() {
		try {
			skinConfig = (SkinConfig) SerializableFileStore.loadObject(SkinConfigConstant.skinDirName,
					MyApplication.getInstance());
			Bundle bundle = getArguments();
			if (bundle != null) {
				buttonBean = (SkinParserButtonBean) bundle.get("skinparserbuttonbean");
				if(buttonBean != null) {
					pageUrl = buttonBean.url;
					pageTitle = buttonBean.title;
					if(!StringUtils2.isEmpty(pageTitle)) {
						titleView.titleTextView.setVisibility(View.VISIBLE);
						titleView.titleTextView.setText(SkinManager.getInstance().getSkinString(
								new ResourceIdLoader(getActivity(), "string").getResourceId(buttonBean.nameKey)));
					}
				}
				// pageUrl is only assigned from buttonBean above, so the bean is set when this
				// runs.
				if(!StringUtils2.isEmpty(pageUrl)) {
					pageUrl = WebViewActivity.fillUrlTemplate(pageUrl, "YOUR_APP_KEY",
							getActivity(), "");
					webView.loadUrl(pageUrl);
					
					String pageKey = buttonBean.worksheetKey;
					applyPageConfig(skinConfig, pageKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindClickListeners() {
		(rootView.findViewById(R.id.yxTitle_Left_LL)).setOnClickListener(this);
		(rootView.findViewById(R.id.yxTitle_Right_LL_RLLeft)).setOnClickListener(this);
		(rootView.findViewById(R.id.yxTitle_Right_LL_RLCenter)).setOnClickListener(this);
		(rootView.findViewById(R.id.yxTitle_Right_LL_RLRight)).setOnClickListener(this);
	}
	
	// Shows the title bar buttons configured for the given page.
    public void applyPageConfig(SkinConfig skinConfig, String pageKey) {
    	// Shows the title bar buttons configured for the given page; nothing happens for an empty
    	// key, no page config or no buttons.
    	if(StringUtils2.isEmpty(pageKey)) {
    		return;
    	}
    	pageConfig = skinConfig.pages.get(pageKey);
    	if(pageConfig != null && pageConfig.buttons != null 
				&& pageConfig.buttons.size() > 0) {
			LinkedHashMap<String, SkinParserButtonBean> buttons = pageConfig.buttons;
			if (buttons != null && buttons.size() > 0) {
				// LinkedHashMap keeps config order and each button replaces currentButton, so the
				// last one listed becomes the click target. Every branch below does the same.
				Iterator<String> it = buttons.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					SkinParserButtonBean button = buttons.get(key.toString());
					if (button != null) {
							if (SkinTabConstants.TYPE_WEB_PAGE
									.equals(button.type)) {

								applyTitleButton(button);

							} else if (SkinTabConstants.MODULE_ORGANIZATION
									.equals(button.menuId)) {

								applyTitleButton(button);

							} else if (SkinTabConstants.MODULE_IM
									.equals(button.menuId)) {

								applyTitleButton(button); 
								

							} else if (SkinTabConstants.MODULE_APP_CENTER
									.equals(button.menuId)) {

								applyTitleButton(button);

							} else if (SkinTabConstants.MODULE_MORE
									.equals(button.menuId)) {

								applyTitleButton(button);

							} else {
								applyTitleButton(button);
							}
						}
				}
			}
		}
	}
    
    private void applyTitleButton(SkinParserButtonBean button) {
    	currentButton = button;
    	// position LEFT is checked first, then the three subPosition slots; position RIGHT without
    	// a subPosition falls back to the right-most slot.
    	if(SkinTabConstants.POSITION_LEFT.equals(button.position)) {
    		titleView.setLeftViewOfLeftLL(R.drawable.custom_webtitle_left_img);
		}else if(SkinTabConstants.RIGHT_POSITION_LEFT.equals(button.subPosition)) {
			titleView.setLeftViewOfRightLL(R.drawable.custom_webtitle_right_img_left);
		}else if(SkinTabConstants.RIGHT_POSITION_CENTER.equals(button.subPosition)){
			titleView.setCenterViewOfRightLL(R.drawable.custom_webtitle_right_img_center);
			
		}else if(SkinTabConstants.RIGHT_POSITION_RIGHT.equals(button.subPosition)) {
			titleView.setRightViewOfRightLL(R.drawable.custom_webtitle_right_img_right);
		}else if(SkinTabConstants.POSITION_RIGHT.equals(button.position)){
			titleView.setRightViewOfRightLL(R.drawable.custom_webtitle_right_img_right);
		}
    	
    	// Unread badge only for the IM button with unread messages; slots 0 to 3 follow the order
    	// above, POSITION_RIGHT sharing slot 3.
    	if(SkinTabConstants.MODULE_IM.equals(button.menuId)){
    		int totalUnreadCount = MessageNotifier.getInstance().getTotalUnreadCount();
    		if(totalUnreadCount > 0) {
	    		if(SkinTabConstants.POSITION_LEFT.equals(button.position)) {
	    			titleView.setUnreadCount(0, totalUnreadCount);
				}else if(SkinTabConstants.RIGHT_POSITION_LEFT.equals(button.subPosition)) {
					titleView.setUnreadCount(1, totalUnreadCount);
				}else if(SkinTabConstants.RIGHT_POSITION_CENTER.equals(button.subPosition)){
					titleView.setUnreadCount(2, totalUnreadCount);
				}else if(SkinTabConstants.RIGHT_POSITION_RIGHT.equals(button.subPosition)) {
					titleView.setUnreadCount(3, totalUnreadCount);
				}else if(SkinTabConstants.POSITION_RIGHT.equals(button.position)){
					titleView.setUnreadCount(3, totalUnreadCount);
				}
    		}
    	}
    }
	
	

    @Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Web page and link types open a new WebFragmentActivity with the same bean, module ids open
	 * their screens, null or unknown do nothing.
	 */
	private void openButtonTarget(SkinParserButtonBean buttonBean) {
		if (buttonBean != null) {
			if (SkinTabConstants.TYPE_WEB_PAGE.equals(buttonBean.type)
					|| SkinTabConstants.TYPE_WEB_LINK.equals(buttonBean.type)) {
				// 网页
				Bundle bundle = new Bundle();
				bundle.putSerializable("skinparserbuttonbean", buttonBean);
				Intent i = new Intent(getActivity(), WebFragmentActivity.class);
				i.putExtras(bundle);
				startActivity(i);
            } else if (SkinTabConstants.MODULE_ORGANIZATION.equals(buttonBean.menuId)){
			
				 Intent i = new Intent(getActivity(), OrganizationFragmentActivity.class);
				 startActivity(i);
			
			} else if (SkinTabConstants.MODULE_IM.equals(buttonBean.menuId)){
				
				Intent i = new Intent(getActivity(), IMListFragmentActivity.class);
				 startActivity(i);
			
			} else if (SkinTabConstants.MODULE_APP_CENTER.equals(buttonBean.menuId)){

				 Intent i = new Intent(getActivity(), AppCenterNewFragmentActivity.class);
				 startActivity(i);
				
			} else if (SkinTabConstants.MODULE_MORE.equals(buttonBean.menuId)){
				Intent i = new Intent(getActivity(), MoreFragmentActivity.class);
				 startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {

		// All four title areas open the same currentButton.
		case R.id.yxTitle_Left_LL:
		case R.id.yxTitle_Right_LL_RLLeft:
		case R.id.yxTitle_Right_LL_RLCenter:
		case R.id.yxTitle_Right_LL_RLRight:
			openButtonTarget(currentButton);
			break;
		default:
			break;
		}
	}
	
	// Counts how many history entries before currentIndex repeat the same URL.
	private int countSameUrlSteps(int currentIndex, WebBackForwardList history) {
        int p = currentIndex;
        for (int i = currentIndex; i >= 0; --i) {
            if (i >= 1
                    && history.getItemAtIndex(i).getUrl()
                            .equals(history.getItemAtIndex(i- 1).getUrl()))
                p = i - 1;
            else
                return currentIndex - p;
        }
        return currentIndex - p;
    }
	
    public void goBackSkipRedirects() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            int toPosition = history.getCurrentIndex();
            // Indexes 0 and 1 step back once.
            if (toPosition < 2) {
                webView.goBack();
                toPosition--;
            } else {
                if (history.getCurrentItem().getUrl()
                        .equals(history.getItemAtIndex(toPosition- 1).getUrl())) {
                    // Steps back count + 1 to the first different URL: A,B,B,B at index 3 gives
                    // count 2, step -3, landing on A.
                    int nextPosition = countSameUrlSteps(toPosition, history);
                    // Every earlier entry has this URL: no navigation is made and entry 0's title
                    // is shown.
                    if (nextPosition == toPosition) {
                        toPosition = 0;
                    } else {
                        webView.goBackOrForward(-(nextPosition + 1));
                        toPosition -= nextPosition;
                    }
                } else {
                    webView.goBack();
                    toPosition--;
                }
            }
            // The title is read from the history list taken before navigating.
            if (toPosition >= 0) {
                WebHistoryItem historyItem = history.getItemAtIndex(toPosition);
                titleView.titleTextView.setVisibility(View.VISIBLE);
				String title = historyItem.getTitle();
				titleView.titleTextView.setText(StringUtils2.nullToEmpty(title));
            }
        }
    }
}
