package com.ralreno.onloc.receiver;

/**
 * 火星坐标系 (GCJ-02) 转地球坐标系 (WGS-84)，是 Wgs2Mars 的逆运算：用 Wgs2Mars.convert 反复修正，
 * 直到正算结果与输入相差不到 1e-7 度。
 */
public class Mars2Wgs {

	/** 最多修正的次数 */
	private static final int MAX_ITERATIONS = 30;
	private static final double PRECISION = 1e-7;

	/**
	 * GCJ-02 坐标转为 WGS-84，返回 {经度, 纬度}。
	 */
	public static double[] convert(double lon, double lat) {
		double wLon = lon;
		double wLat = lat;
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			double[] g = Wgs2Mars.convert(wLon, wLat);
			double dLon = g[0] - lon;
			double dLat = g[1] - lat;
			wLon -= dLon;
			wLat -= dLat;
			if (Math.abs(dLon) < PRECISION && Math.abs(dLat) < PRECISION) {
				break;
			}
		}
		return new double[] { wLon, wLat };
	}

	/**
	 * 输入为 "经度,纬度"，多个坐标用 ';' 分隔；输出同样的格式，结尾没有 ';'。没有逗号的片段原样保留，
	 * null 或空白输入返回 ""。
	 */
	public static String latlon02To84(String in_02latlon) {
		StringBuilder out = new StringBuilder();
		if (in_02latlon == null || "".equals(in_02latlon.trim())) {
			return "";
		}
		String[] a_data = in_02latlon.trim().split(";");
		for (int i = 0; i < a_data.length; i++) {
			String piece = a_data[i].trim();
			if ("".equals(piece)) {
				continue;
			}
			if (out.length() > 0) {
				out.append(';');
			}
			if (piece.indexOf(",") != -1) {
				String[] ll = piece.split(",");
				double[] w = convert(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
				out.append(Wgs2Mars.df.format(w[0])).append(',').append(Wgs2Mars.df.format(w[1]));
			} else {
				out.append(piece);
			}
		}
		return out.toString();
	}
}
