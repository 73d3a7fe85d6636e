package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.ImageFilter;
import unnamed.ImageFilterItemClickListener;

/**
 * Colour filters for a picture before it is sent ("image_path"): the filters are listed under the
 * picture; a tap shows the picture through one (FilterTask), "原图" shows it as it was. "Done"
 * hands back the path of the picture shown ("imagepath"): the original, or a filtered copy.
 */
public class ImageFilterActivity extends BaseActivity {

    /** The name of the item that shows the picture unfiltered (the click listener checks it). */
    private static final String ORIGINAL = "原图";

    public Bitmap bitmap;
    public String imagePath;
    /**
     * Set only once a FilterTask has shown a result; until then "Done" hands back imagePath
     * unchanged.
     */
    private boolean filtered = false;
    private TitleView titleView;
    private ImageView previewView;
    private GridView filterGrid;
    private FilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.image_filter_preview_IV);
        filterGrid = (GridView) findViewById(R.id.image_filter_GV);

        imagePath = getIntent().getStringExtra("image_path");
        // Without a path the preview stays empty and bitmap null, and "Done" then answers
        // RESULT_CANCELED.
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        previewView.setImageBitmap(bitmap);

        ArrayList<FilterItem> items = new ArrayList<FilterItem>();
        // The first item carries no filter and must keep the name ORIGINAL, which the click
        // listener compares against.
        items.add(new FilterItem(ORIGINAL, null));
        items.add(new FilterItem(getString(R.string.filter_gray), ImageFilter.gray()));
        items.add(new FilterItem(getString(R.string.filter_sepia), ImageFilter.sepia()));
        items.add(new FilterItem(getString(R.string.filter_vivid), ImageFilter.vivid()));
        items.add(new FilterItem(getString(R.string.filter_warm), ImageFilter.warm()));
        items.add(new FilterItem(getString(R.string.filter_cool), ImageFilter.cool()));
        items.add(new FilterItem(getString(R.string.filter_negative), ImageFilter.negative()));
        adapter = new FilterAdapter(this, items);
        // One column per item keeps every filter on a single row, seven here.
        filterGrid.setNumColumns(items.size());
        filterGrid.setAdapter(adapter);
        filterGrid.setOnItemClickListener(new ImageFilterItemClickListener(this, adapter));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.common_title_TV_right) {
            String path = imagePath;
            // Only a picture that went through a filter is written out; otherwise the incoming
            // path goes back as it is.
            if (filtered && bitmap != null) {
                path = saveFiltered();
            }
            Intent data = new Intent();
            data.putExtra("imagepath", path);
            // Whatever came in under "data" goes back unchanged for the caller.
            data.putExtra("data", getIntent().getStringExtra("data"));
            // A save that failed (null path) answers RESULT_CANCELED, with the intent still
            // attached.
            setResult(path == null ? RESULT_CANCELED : RESULT_OK, data);
            finish();
        }
    }

    /** The filtered picture as a JPEG beside the app's cache; null when it cannot be written. */
    private String saveFiltered() {
        // The time in milliseconds keeps one save's name apart from the last: filter_<millis>.jpg
        // in the cache directory.
        File file = new File(getCacheDir(), "filter_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    // A failed close is swallowed, so the path already chosen is still returned.
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static ImageView getPreviewView(ImageFilterActivity activity) {
        return activity.previewView;
    }

    /** Shows the original picture through the filter, worked out off the UI thread. */
    public class FilterTask extends AsyncTask<Void, Void, Bitmap> {

        final ImageFilterActivity activity;
        final ImageFilter filter;

        public FilterTask(ImageFilterActivity activity, ImageFilter filter) {
            this.activity = activity;
            this.filter = filter;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Each filter starts again from the file on disk, not from the bitmap shown, so
            // filters never stack.
            Bitmap original = BitmapFactory.decodeFile(activity.imagePath);
            // With no filter the decoded file comes back as it is; a file that cannot be decoded
            // gives null.
            return original == null || filter == null ? original : filter.apply(original);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the preview, bitmap and filtered as they were.
            if (result != null) {
                activity.bitmap = result;
                activity.filtered = true;
                activity.previewView.setImageBitmap(result);
            }
        }
    }

    /** A filter of the list: its name, and the filter (none for the original). */
    public static class FilterItem {

        private final String name;
        private final ImageFilter filter;

        public FilterItem(String name, ImageFilter filter) {
            this.name = name;
            this.filter = filter;
        }

        public String getName() {
            return name;
        }

        public ImageFilter getFilter() {
            return filter;
        }
    }

    /** The filters' names in a row. */
    public static class FilterAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<FilterItem> items;

        public FilterAdapter(Context context, ArrayList<FilterItem> items) {
            this.context = context;
            this.items = items;
        }

        public FilterItem getFilterItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused only when it is a TextView, the only kind of view this adapter
            // makes.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            // 8dp in pixels: 24 px at density 3.0.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText(items.get(position).getName());
            return view;
        }
    }
}
