package unnamed;

/**
 * 球面距离算法
 */
public class SphericalDistance {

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
	public static double sphericalDistance(double lng1, double lat1,
			double lng2, double lat2) {
		double radLng1 = toRadians(lng1);
		double radLat1 = toRadians(lat1);
		double radLng2 = toRadians(lng2);
		double radLat2 = toRadians(lat2);

		// Spherical law of cosines. Rounding can push t slightly above 1 for nearly equal points,
		// which would make acos return NaN.
		double t = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.cos(radLng1 - radLng2);
		double c = Math.acos(t);

		// long division by 10000 truncates, so the result is whole metres.
		return Math.round(c * 6378137 * 10000) / 10000;
	}

}
