package unnamed;

import java.io.Serializable;

/**
 * A page's request for a photo (GetPhoto2JSHandler), handed to the photo screens in the intent:
 * source ("2" camera, else album; "1" album without the in-picker camera), rate ("1" compressed),
 * whether to stamp time, position and a watermark on it, the camera mode and a flag for the camera
 * screen.
 */
public class CallCameraReq implements Serializable {
    /**
     * The request travels serialized in the intent, so the version stays fixed for it to read back
     * on the other screen.
     */
    private static final long serialVersionUID = 1L;

    public String source;
    /**
     * A page that gives no rate gets a compressed photo.
     */
    public String rate = "1";
    public boolean currTime;
    public boolean position;
    public boolean watermark;
    public int mode;
    public boolean flag;
}
