/*
 * Progress dialog with a single text line, built from the normalprogressdialog layout and styled
 * NormalProgressDialog unless another theme is given. Every text setter ends in titleView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class LoadingDialog extends Dialog {
    Context context;
    RelativeLayout contentView;
    TextView titleView;

    public LoadingDialog(Context context) {
        this(context, R.style.NormalProgressDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * Runs from the constructor, so titleView is bound before any setter can be called; calling it
     * again inflates a fresh layout and rebinds titleView to it.
     */
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = (RelativeLayout) layoutInflater.inflate(R.layout.normalprogressdialog, null);
        titleView = (TextView) contentView.findViewById(R.id.pdtitle);
        setContentView(contentView);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // The window is half the display width, so a 1080 px wide display gives 540 px; the height
        // wraps the content.
        this.getWindow().setLayout((int) (d.getWidth() * 0.5),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * toString drops any styling spans, so styled text shows as plain text.
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text.toString());
    }

    /**
     * The int is taken as a string resource id, not a number to print.
     */
    public void setTitleText(int otherResoure) {
        titleView.setText(otherResoure);
    }

    /** The same line of text under the names the screens call it by. */
    public void setMessage(String text) {
        setTitleText(text);
    }

    public void setMessage(int resId) {
        setTitleText(resId);
    }

    public void setMessageRes(int resId) {
        setTitleText(resId);
    }

    public void setMessageText(String text) {
        setTitleText(text);
    }

    public void setLoadingText(String text) {
        setTitleText(text);
    }
}
