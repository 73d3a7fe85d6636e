package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ralreno.core.util.corpimage.CropImage;

/**
 * Builds the intent that opens the crop screen (CropImage) on a picture: where the picture is,
 * where the crop goes, the aspect ratio of the crop box and the largest size of the result.
 */
public class CropBuilder {

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;
    private int maxWidth;
    private int maxHeight;
    private Options options = new Options();

    private CropBuilder(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CropBuilder of(Uri source, Uri destination) {
        return new CropBuilder(source, destination);
    }

    public CropBuilder withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public CropBuilder withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public CropBuilder withOptions(Options options) {
        this.options = options;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // a free-style crop box keeps no ratio
        if (!options.freeStyle && aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            intent.putExtra("outputX", maxWidth);
            intent.putExtra("outputY", maxHeight);
        }
        intent.putExtra("output", destination);
        intent.putExtra("outputFormat", options.compressFormat.name());
        intent.putExtra("outputQuality", options.compressQuality);
        return intent;
    }

    /**
     * How the crop is written (format and quality) and whether the box may take any shape. The
     * crop screen shows no controls beyond its confirm and cancel buttons, so hiding the bottom
     * controls leaves it as it is.
     */
    public static class Options {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        int compressQuality = 90;
        boolean freeStyle;
        boolean hideBottomControls;

        public void setCompressFormat(Bitmap.CompressFormat format) {
            compressFormat = format;
        }

        public void setCompressQuality(int quality) {
            compressQuality = quality;
        }

        public void setFreeStyle(boolean freeStyle) {
            this.freeStyle = freeStyle;
        }

        public void setHideBottomControls(boolean hide) {
            hideBottomControls = hide;
        }
    }
}
