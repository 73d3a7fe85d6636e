package unnamed;

/**
 * 地图上的一层，或定位结果的接收者：每得到一次位置回调 locFinish。
 */
public class Overlay {

    /** 得到一次位置 */
    public void locFinish(MapPoint loc) {
    }
}
