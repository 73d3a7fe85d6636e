package unnamed;

/**
 * A doodle board: strokes drawn over a picture with a pen of a type, shape, colour and size; it
 * can be zoomed between a smallest and a largest scale and saved into a new picture.
 */
public interface Doodle {

    /** One size unit (1 dp on the screen) in picture pixels. */
    float getUnitSize();

    /** Pen size in picture pixels. */
    float getSize();

    /**
     * Size in picture pixels; multiply dp by getUnitSize(), so 6 dp is 6 * unit size.
     */
    void setSize(float size);

    void setPen(PenType pen);

    void setShape(ShapeType shape);

    void setColor(PenColor color);

    /** Magnification of the zoomer shown while drawing; 0 or less shows none. */
    void setZoomerScale(float scale);

    /** Whether strokes may go beyond the picture. */
    void setIsDrawableOutside(boolean drawableOutside);

    /**
     * Lower bound of the user's zoom, relative to the fitted picture; the next zoom step applies
     * it.
     */
    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    /** Draws the strokes into a copy of the picture and hands it to the DoodleListener. */
    void save();
}
