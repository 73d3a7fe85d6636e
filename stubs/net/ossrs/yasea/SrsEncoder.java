// Stand-in for net.ossrs.yasea.SrsEncoder (yasea RTMP publisher): the shared encoder settings (sizes, bitrate, frame rate, GOP) that publishers read.
package net.ossrs.yasea;

import android.media.MediaCodecInfo;

public class SrsEncoder {
    public static int vPrevWidth = 640;
    public static int vPrevHeight = 360;
    public static int vPortraitWidth = 360;
    public static int vPortraitHeight = 640;
    public static int vLandscapeWidth = 640;
    public static int vLandscapeHeight = 360;
    public static int vOutWidth = 360;
    public static int vOutHeight = 640;
    public static int vBitrate = 1200 * 1024;
    public static int VFPS = 24;
    public static int I_FRAME_INTERVAL = 2;
    public static int VGOP = VFPS * I_FRAME_INTERVAL;
    public static int PREFER_VIDEO_COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
}
