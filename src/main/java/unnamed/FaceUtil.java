package unnamed;

import com.ralreno.oncon.R;

/**
 * 内置表情
 */
public class FaceUtil {

    /**
     * 内置表情以表情名为图片资源名；没有该资源时抛出异常
     */
    public static int getResId(String faceName) throws Exception {
        // Looked up by reflection on R.drawable; an unknown name throws NoSuchFieldException.
        return R.drawable.class.getField(faceName).getInt(null);
    }
}
