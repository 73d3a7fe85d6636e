/*
 * Scans the MediaStore for external images and groups them into ImageBuckets in the static albums
 * map, one per bucket ID. Callers must call init before getAlbums, because scanImages queries
 * through the resolver that init sets. getAlbums scans on the first call or when forced, and
 * returns the non-empty buckets. sortImages flattens buckets into one list ordered by
 * ImageDateComparator. The scanned flag lives on the singleton, while albums is static and shared.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Process-wide singleton that groups MediaStore images into buckets keyed by bucket ID. The albums
 * map is static and is cleared at the start of each scan.
 */
public class LocalImageScanner {
   
    private static LocalImageScanner instance;
    /**
     * Maps bucket ID to bucket. Every scan rewrites it, so buckets handed out earlier are no
     * longer in it after a rescan.
     */
    public static HashMap<String, ImageBucket> albums = new HashMap<String, ImageBucket>();
    ContentResolver resolver;
    Context context;
    boolean scanned = false;
    
    private LocalImageScanner() {
        
    }
    
    public static LocalImageScanner getInstance() {
        if(instance == null) {
            instance = new LocalImageScanner();
        }
        return instance;
    }
    
    public void init(Context context){
        // Only the first context is kept; later calls change nothing.
        if(this.context == null){
            this.context = context;
            resolver = context.getContentResolver();
        }
    }
    
    /**
     * Scans external images into albums. Each scan rebuilds the buckets from scratch.
     */
    void scanImages(){
        long s = System.currentTimeMillis();
        String[] proj = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
                };
        albums.clear();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                proj, null, null, null);
        if (cursor.moveToFirst()) {
            int _idColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int _dataColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int _display_nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int _titleColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int _sizeColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketDisplayNameColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int picasaColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
            int size = 0;
            size = cursor.getCount();
            LogUtil.debug(AppConstants.ALBUM_TAG, "图片总数：" + size);
            do {
                String imageId = cursor.getString(_idColumn);
                cursor.getString(_display_nameColumn);
                String imagePath = cursor.getString(_dataColumn);
                cursor.getString(_titleColumn);
                cursor.getString(_sizeColumn);
                String bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
                String bucketId = cursor.getString(bucketIdColumn);
                cursor.getString(picasaColumn);
                String dateAdded = cursor.getString(dateColumn);
                
                // The bucket is created before the file checks, so a bucket whose images all fail
                // them stays in albums with an empty list; getAlbums leaves such buckets out.
                ImageBucket bucket = albums.get(bucketId);
                if(bucket == null) {
                    bucket = new ImageBucket();
                    albums.put(bucketId, bucket);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucket.bucketName = bucketDisplayName;
                }
                
                // A row is dropped for an empty path, a missing file, a file that
                // ThumbnailDirs.isImageFile rejects, or a file that is unreadable or empty.
                if(StringUtils.isEmpty(imagePath)){
                    continue;
                }
                
                File imageFile = new File(imagePath);
                if (!imageFile.exists()){
                    continue;
                }
                
                if (!ThumbnailDirs.isImageFile(imageFile, imageFile.getName())) {
                    continue;
                }
                
                if (!imageFile.canRead() || imageFile.length() <= 0) {
                    continue;
                }
                
                // File.lastModified is in milliseconds and is 0 when unavailable.
                String lastModifiedD = String.valueOf(imageFile.lastModified());
                ImageItem imageItem = new ImageItem();
                imageItem.imageId = imageId;
                imageItem.imagePath = imagePath;
                imageItem.dateAdded = dateAdded;
                // String.valueOf of a long is never empty, so dateAdded always ends up as the
                // file's modification time rather than the MediaStore value.
                if(!StringUtils.isEmpty(lastModifiedD)){
                    imageItem.dateAdded = lastModifiedD;
                }
                imageItem.isCamera = false;
                imageItem.isSelected = false;
                bucket.imageList.add(imageItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The flag is set even when the cursor had no rows, so an empty library is not rescanned
        // unless forced.
        scanned = true;
        long e = System.currentTimeMillis();
        LogUtil.debug(AppConstants.ALBUM_TAG, "use time: " + (e - s) + " ms");
    }
    
    public List<ImageBucket> getAlbums(boolean forceScan){
        // Scans when forced or when no scan has run yet; otherwise reuses the albums from the last
        // scan.
        if(forceScan || (!forceScan && !scanned)){
            scanImages();
        }
        // A new list is built on each call, but its buckets are the same objects as in albums, and
        // HashMap iteration leaves their order unspecified.
        List<ImageBucket> alist = new ArrayList<ImageBucket>();
        if(albums != null){
            Iterator<Entry<String, ImageBucket>> iterator = albums.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, ImageBucket> entry = iterator.next();
                ImageBucket b = entry.getValue();
                if (b != null && b.imageList != null && b.imageList.size() > 0) {
                    alist.add(b);
                }
            }
        }
        return alist;
    }
    
    public List<ImageItem> sortImages(List<ImageBucket> buckets){
        List<ImageItem> images = new ArrayList<ImageItem>();
        // A null bucket list, null buckets and empty buckets are skipped, so the result can be
        // empty but is never null.
        if(buckets != null){
            for(int i=0;i<buckets.size();i++){
                ImageBucket bucket = buckets.get(i);
                if(bucket != null && bucket.imageList != null && bucket.imageList.size() > 0){
                    images.addAll(bucket.imageList);
                }
            }
        }
        // Collections.sort is stable, so images with equal dates keep their bucket-then-list
        // order.
        Collections.sort(images, new ImageDateComparator(this));
        return images;
    }
}
