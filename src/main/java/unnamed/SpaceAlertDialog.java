package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.activity.WebViewActivity;

/**
 * Notice pushed by the server: a picture, a title and a text, with a button that opens the
 * detail page and one that closes the notice.
 */
public class SpaceAlertDialog extends Dialog {

    public SpaceAlertDialog(final Context context, int theme, String imgUrl, String title, String content,
            String detailButtonTitle, final String detailButtonUrl, String closeButtonTitle) {
        super(context, theme);
        // 16 dp in pixels: at density 3.0 that is 48 px; the cast truncates fractions.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // With an empty imgUrl no image view is added, so the title sits at the top.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Glide gets the application context, so the load follows the app's lifecycle, not the
            // host screen's.
            Glide.with(context.getApplicationContext()).load(imgUrl).into(image);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        // The detail button needs both a title and a url; without either only the close button
        // shows.
        if (!TextUtils.isEmpty(detailButtonTitle) && !TextUtils.isEmpty(detailButtonUrl)) {
            Button detail = new Button(context);
            detail.setText(detailButtonTitle);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", detailButtonUrl);
                    context.startActivity(intent);
                }
            });
            buttons.addView(detail);
        }
        Button close = new Button(context);
        // An empty close title falls back to the platform's OK string.
        close.setText(TextUtils.isEmpty(closeButtonTitle) ? context.getString(android.R.string.ok) : closeButtonTitle);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(close);
        root.addView(buttons);
        setContentView(root);
    }
}
