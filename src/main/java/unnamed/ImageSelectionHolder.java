/*
 * Holds process-wide static state for the image picker: the selected images keyed in a
 * LinkedHashMap, plus a list, an upload task, a current path and an album cache. Both getters walk
 * selectedImages in insertion order, so their results follow the order in which entries were first
 * put.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ImageSelectionHolder {
    
    public static LinkedHashMap<String, ImageItem> selectedImages = new LinkedHashMap<String, ImageItem>();
    
    public static ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();
    
    public static SourceDynamic uploadTask = null;
    
    public static String currentPath = "";
    
    public static HashMap<String, CompanyData> albumCache = new HashMap<String, CompanyData>(); 
    
    /**
     * Appends the selected images whose files still exist to the given list.
     */
    public static List<ImageItem> getExistingImages(ArrayList<ImageItem> source) {
        // Appends to and returns the caller's list, so items already in it stay there and may
        // repeat. A null list gets a fresh one.
        if (null == source) {
            source = new ArrayList<ImageItem>();
        }
        if (null != selectedImages) {
            for (Map.Entry<String, ImageItem> entry : selectedImages.entrySet()) {
                ImageItem item = entry.getValue();
                // Entries with an empty path, or whose file no longer exists, are skipped but stay
                // in selectedImages.
                if (StringUtils.isEmpty(item.imagePath)) {
                    continue;
                }

                File imageFile = new File(item.imagePath);
                if (!imageFile.exists()) {
                    continue;
                }
                
                source.add(item);
            }
        }
        
        return source;
    }
    
    /**
     * 获取选择的图片列表
     * @return List<ImageItem>
     */
    public static List<ImageItem> getSelectedImages() {
        List<ImageItem> images = null;
        // Returns null, not an empty list, when nothing is selected; null map values are skipped.
        if (null != selectedImages && selectedImages.size() > 0 ) {
            images = new ArrayList<ImageItem>();
            Iterator<Entry<String, ImageItem>> iterator = selectedImages.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, ImageItem> entry = iterator.next();
                ImageItem b = entry.getValue();
                if (null != b) {
                    images.add(b);
                }
            }
        }
        return images;
    }
}
