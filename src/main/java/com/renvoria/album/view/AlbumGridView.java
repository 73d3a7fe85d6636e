package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.DisplayOptions;
import unnamed.FileUtils;
import unnamed.AlbumImageLoader;

/**
 * Grid of an album folder's thumbnails, newest first, after a leading cell that opens the camera.
 * Each thumbnail cell is tagged with its path. In edit mode the mark in a cell's corner selects it,
 * up to the number set with setNeed_select; the listener hears each change.
 */
public class AlbumGridView extends GridView {

    public interface OnSelectionChangeListener {
        /** The selected thumbnail paths after a change. */
        void onSelectionChanged(Set<String> set);

        /** A selection beyond the allowed number was refused. */
        void onAlbumChanged();
    }

    /** Told when a cell's selection mark is tapped. */
    public interface OnMarkClickListener {
        void onMarkClick(String path, boolean selected);
    }

    private final List<String> paths = new ArrayList<String>();
    private final Set<String> selected = new LinkedHashSet<String>();
    private boolean editable;
    private int needSelect = 1;
    private OnSelectionChangeListener selectionListener;
    private final AlbumAdapter adapter = new AlbumAdapter();
    private final AlbumImageLoader loader;
    private final DisplayOptions options;

    private final OnMarkClickListener markListener = new OnMarkClickListener() {
        @Override
        public void onMarkClick(String path, boolean select) {
            if (select) {
                if (selected.size() >= needSelect) {
                    if (selectionListener != null) {
                        selectionListener.onAlbumChanged();
                    }
                    return;
                }
                selected.add(path);
            } else {
                selected.remove(path);
            }
            adapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(new LinkedHashSet<String>(selected));
            }
        }
    };

    public AlbumGridView(Context context) {
        this(context, null);
    }

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setHorizontalSpacing(4);
        setVerticalSpacing(4);
        loader = AlbumImageLoader.getInstance(context);
        options = new DisplayOptions.DisplayOptionsBuilder().stubImage(R.drawable.ic_stub)
                .errorImage(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(false).build();
        setAdapter(adapter);
    }

    /**
     * Lists the thumbnails of folderName that end in suffix; selections of files that are gone
     * are dropped.
     */
    public void loadAlbum(String folderName, String suffix) {
        paths.clear();
        List<File> files = FileUtils.listFiles(
                FileUtils.getStorageDir(getContext(), FileUtils.TYPE_THUMBNAIL, folderName), suffix);
        if (files != null) {
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        if (selected.retainAll(paths) && selectionListener != null) {
            selectionListener.onSelectionChanged(new LinkedHashSet<String>(selected));
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditable(boolean editable, OnSelectionChangeListener listener) {
        this.editable = editable;
        this.selectionListener = listener;
        if (!editable) {
            selected.clear();
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setNeed_select(int needSelect) {
        this.needSelect = needSelect;
    }

    public Set<String> getSelectedItems() {
        return new LinkedHashSet<String>(selected);
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : paths.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(getContext());
            if (position == 0) {
                cell.setTag(null);
                cell.image.setImageResource(R.drawable.add_video);
                cell.videoIcon.setVisibility(GONE);
                cell.mark.setVisibility(GONE);
                cell.mark.setOnClickListener(null);
                return cell;
            }
            final String path = paths.get(position - 1);
            cell.setTag(path);
            loader.displayImage(path, cell.image, options);
            cell.videoIcon.setVisibility(FileUtils.getVideoFile(path) != null ? VISIBLE : GONE);
            if (editable) {
                final boolean isSelected = selected.contains(path);
                cell.mark.setVisibility(VISIBLE);
                cell.mark.setImageResource(isSelected ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
                cell.mark.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markListener.onMarkClick(path, !isSelected);
                    }
                });
            } else {
                cell.mark.setVisibility(GONE);
                cell.mark.setOnClickListener(null);
            }
            return cell;
        }
    }

    private static class Cell extends FrameLayout {
        final ImageView image;
        final ImageView videoIcon;
        final ImageView mark;

        Cell(Context context) {
            super(context);
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            setLayoutParams(new AbsListView.LayoutParams(size, size));
            setBackgroundColor(Color.BLACK);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoIcon = new ImageView(context);
            videoIcon.setImageResource(android.R.drawable.ic_media_play);
            addView(videoIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mark = new ImageView(context);
            addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
