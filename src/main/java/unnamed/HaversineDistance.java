package unnamed;

/**
 * Haversine（半正矢）距离算法
 */
public class HaversineDistance {
	/**
	 * 转换为弧度(rad)
	 */
	private static double toRadians(double degree) {
		return degree * Math.PI / 180.0;
	}

	/**
	 * 计算两点的距离，返回值单位为m
	 * @param lng1 第一点的经度
	 * @param lat1 第一点的纬度
	 * @param lng2 第二点的经度
	 * @param lat2 第二点的纬度
	 */
	public static double haversineDistance(double lng1, double lat1,
			double lng2, double lat2) {
		lat1 = toRadians(lat1);
		lat2 = toRadians(lat2);
		lng1 = toRadians(lng1);
		lng2 = toRadians(lng2);
		// The haversine of the central angle, using an earth radius of 6378137 m (the equatorial
		// radius).
		double c = Math.asin(Math.sqrt(Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng1 - lng2) / 2), 2)
				+ Math.pow(Math.sin((lat1 - lat2) / 2), 2))
				); // 开方
		// Math.round returns a long, so dividing by 10000 is integer division. The result is whole
		// metres, not four decimal places.
		return Math.round(c * 2 * 6378137 * 10000) / 10000;
	}

}
