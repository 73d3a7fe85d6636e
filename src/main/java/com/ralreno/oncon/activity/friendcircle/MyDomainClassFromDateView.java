/*
 * Renders one entry of a user's space as either a photo block or a text block, and opens a detail
 * screen when tapped. The constructors inflate the item layout into this view and look up its
 * children once. bindData then picks which of the four photo grids to show from the photo count,
 * loads thumbnails through loadImage, and sets the count and detail text. Each bindData call
 * installs a new click listener, so a reused view opens the entry it was last bound to.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.FriendCircleConstants;
import unnamed.AppConstants;
import unnamed.AvatarLoader;
import unnamed.PhotoInfo;
import unnamed.SourceDynamic;
import unnamed.StringUtils2;

/**
 * 我的空间
 */
public class MyDomainClassFromDateView extends LinearLayout {

    /**
     * Kept so the click listener can start the detail activity from it.
     */
    private Context context;
    /**
     * 内容的容器布局
     */
    private LinearLayout rootLayout;

    /**
     * 图片+文字内容布局
     */
    private RelativeLayout imageTextLayout;
    /**
     * 图片头部布局
     */
    private LinearLayout headLayout;
    /**
     * 图片数量为1的时候--布局图片+文字内容
     */
    private LinearLayout firstImageLayout;
    /**
     * 图片数量为1的时候--图片
     */
    private ImageView firstImage;
    /**
     * 图片数量为2的时候--布局图片+文字内容
     */
    private LinearLayout twoImageLayout;
    /**
     * 图片数量为2的时候--图片
     */
    private ImageView twoImage1, twoImage2;
    /**
     * 图片数量为3的时候--布局图片+文字内容
     */
    private LinearLayout threeImageLayout;
    /**
     * 图片数量为3的时候--图片
     */
    private ImageView threeImage1, threeImage2, threeImage3;

    /**
     * 图片数量为4+的时候--布局图片+文字内容
     */
    private LinearLayout fourImageLayout;
    /**
     * 图片数量为4+的时候--图片
     */
    private ImageView fourImage1, fourImage2, fourImage3, fourImage4;
    /**
     * 图片+文字示例的状态下详细内容
     */
    private TextView imageContentText;
    /**
     * 图片+文字示例的状态下图片数量
     */
    private TextView imageCountText;

    /**
     * 文字内容布局
     */
    private RelativeLayout textLayout;
    /**
     * 文字内容
     */
    private TextView contentText;
    /**
     * 数据对象
     */
    private SourceDynamic data;


    /**
     * Used when inflated from XML. Both constructors call initViews, which must run before
     * bindData because bindData reads the looked-up child views.
     */
    public MyDomainClassFromDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MyDomainClassFromDateView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the item layout with this view as its parent, so the layout's views become children
     * of this view, then caches each child for bindData.
     */
    public void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.fc_activity_domain_classfromdate_item, this);
        rootLayout = (LinearLayout) findViewById(R.id.domain_classfromdate_item_root);
        imageTextLayout = (RelativeLayout) findViewById(R.id.domain_image_txt_rl);
        headLayout = (LinearLayout) findViewById(R.id.head_ll_image_text);
        firstImageLayout = (LinearLayout) findViewById(R.id.first_image_ll);
        firstImage = (ImageView) findViewById(R.id.first_image1);
        twoImageLayout = (LinearLayout) findViewById(R.id.two_image_ll);
        twoImage1 = (ImageView) findViewById(R.id.two_image1);
        twoImage2 = (ImageView) findViewById(R.id.two_image2);
        threeImageLayout = (LinearLayout) findViewById(R.id.three_image_ll);
        threeImage1 = (ImageView) findViewById(R.id.three_image1);
        threeImage2 = (ImageView) findViewById(R.id.three_image2);
        threeImage3 = (ImageView) findViewById(R.id.three_image3);
        fourImageLayout = (LinearLayout) findViewById(R.id.four_image_ll);
        fourImage1 = (ImageView) findViewById(R.id.four_image1);
        fourImage2 = (ImageView) findViewById(R.id.four_image2);
        fourImage3 = (ImageView) findViewById(R.id.four_image3);
        fourImage4 = (ImageView) findViewById(R.id.four_image4);
        imageContentText = (TextView) findViewById(R.id.domain_image_tv_content);
        imageCountText = (TextView) findViewById(R.id.domain_image_num);
        textLayout = (RelativeLayout) findViewById(R.id.domain_txt_rl);
        contentText = (TextView) findViewById(R.id.domain_tv_content);


    }

    /**
     * Expects a non-null data, because the listener setup and the photo checks read its fields. A
     * null or empty photo list selects the text layout. Counts of 1, 2 and 3 select the matching
     * grid. A count of 4 or more fills only the four-cell grid: for example, 7 photos show photos
     * 0 to 3 and a count formatted from 7.
     */
    public void bindData(SourceDynamic data) {
        this.data = data;

        // Replaced on every bind so that a tap opens this entry rather than one previously bound
        // to a reused view.
        rootLayout.setOnClickListener(new DomainClickListener(context, data));
        // True only for a non-null list with at least one photo; anything else falls through to
        // the text layout.
        if (data.photos != null && (data.photos == null || data.photos.size() != 0)) {//图片
            imageTextLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            //  image
            if (data.photos != null && data.photos.size() == 1) {//一张图片
                // Every branch sets all four grids explicitly, because a reused view may still
                // show the grid from its previous entry.
                headLayout.setVisibility(View.VISIBLE);
                firstImageLayout.setVisibility(View.VISIBLE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
                fourImageLayout.setVisibility(View.GONE);
                loadImage(data.photos.get(0), firstImage);

            } else if (data.photos != null && data.photos.size() == 2) {//两张图片
                headLayout.setVisibility(View.VISIBLE);
                firstImageLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.VISIBLE);
                threeImageLayout.setVisibility(View.GONE);
                fourImageLayout.setVisibility(View.GONE);
                loadImage(data.photos.get(0), twoImage1);
                loadImage(data.photos.get(1), twoImage2);

            } else if (data.photos != null && data.photos.size() == 3) {//三张图片
                headLayout.setVisibility(View.VISIBLE);
                firstImageLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.VISIBLE);
                fourImageLayout.setVisibility(View.GONE);
                loadImage(data.photos.get(0), threeImage1);
                loadImage(data.photos.get(1), threeImage2);
                loadImage(data.photos.get(2), threeImage3);

            } else if (data.photos != null && data.photos.size() >= 4) {//四张及以上图片
                headLayout.setVisibility(View.VISIBLE);
                firstImageLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
                fourImageLayout.setVisibility(View.VISIBLE);
                loadImage(data.photos.get(0), fourImage1);
                loadImage(data.photos.get(1), fourImage2);
                loadImage(data.photos.get(2), fourImage3);
                loadImage(data.photos.get(3), fourImage4);
            }
            // With more than one photo the count replaces the detail text. With exactly one photo,
            // the count is hidden.
            if (data.photos != null && data.photos.size() > 1) {
                // 图片大于1张时候，显示数量
                imageContentText.setVisibility(View.GONE);
                // The count string is formatted from the full photo count, not from the at most
                // four thumbnails shown.
                imageCountText.setVisibility(View.VISIBLE);
                String ngm = MyApplication.getInstance().getString(R.string.domain_photo_ngm, data.photos.size());
                imageCountText.setText(ngm);
            } else {
                imageCountText.setVisibility(View.GONE);
            }
            // Runs after the count block and sets the detail text's final visibility. With 3
            // photos and a non-empty detail, both the count and the detail are shown. With 1 photo
            // and an empty detail, neither is shown.
            if (!StringUtils2.isEmpty(data.detail)) {
                imageContentText.setVisibility(View.VISIBLE);
                imageContentText.setText(data.detail);
            } else {
                imageContentText.setVisibility(View.GONE);
            }
        } else {//文字
            //  text
            imageTextLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            // In text mode an empty detail hides the text view, leaving only the empty text
            // layout.
            if (!StringUtils2.isEmpty(data.detail)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(data.detail);
            } else {
                contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds both the remote URL and the local cache path from the thumbnail URL, and passes the
     * defaultpic drawable along with the target view to the loader.
     */
    private void loadImage(PhotoInfo photo, ImageView container) {
        String photoId = photo.thumbUrl;
        String imagePath = FriendCircleConstants.IMAGE_CACHE_PATH + photoId;
        AvatarLoader.loadAvatar(FriendCircleConstants.IMAGE_SERVER_URL + photo.thumbUrl, imagePath,
                R.drawable.defaultpic, container);
    }

    /**
     * 点击跳转到详情
     */
    public class DomainClickListener implements View.OnClickListener {

        private Context context;
        private SourceDynamic data;

        /**
         * Holds the context and the entry captured at bind time, independent of later binds.
         */
        public DomainClickListener(Context context, SourceDynamic data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Photo entries and text entries, including a null entry, all open
            // UI_MyDomainTextDetailActivity with the entry under the "dynamic" extra.
            // SourceDynamic must therefore be accepted by putExtra as Serializable or Parcelable.
            if (data != null && data.photos != null && data.photos.size() > 0) {//有图片
                Intent intent = new Intent(context, UI_MyDomainTextDetailActivity.class);
                intent.putExtra("dynamic", data);
                context.startActivity(intent);
            } else {//否则文字
                Intent intent = new Intent(context, UI_MyDomainTextDetailActivity.class);
                intent.putExtra("dynamic", data);
                context.startActivity(intent);
            }
        }
    }

}
