package unnamed;

/**
 * 坐标系转换：百度坐标 (BD-09) 转国测局坐标 (GCJ-02)。
 */
public class CoordConverter {
	/**
	 * Equals π × 3000 / 180.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * BD-09 转 GCJ-02，参数与返回值都是 {纬度, 经度} 的顺序。
	 */
	public static double[] bd09ToGcj02(double bdLat, double bdLon) {
		double x = bdLon - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		// z·sin θ is the latitude and z·cos θ the longitude, matching the {lat, lon} order.
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
