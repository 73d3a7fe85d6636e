package com.ralreno.onloc.receiver;

import java.text.DecimalFormat;

/**
 * 地球坐标系 (WGS-84) 转火星坐标系 (GCJ-02)
 */
public class Wgs2Mars {
	
	/**
	 * Five decimal places in output, roughly one metre of latitude.
	 */
	public static DecimalFormat df = new DecimalFormat("0.00000");
	public static double PI = 3.1415926535897932384626;
	
	
	
	// 泰勒级数近似计算正弦
	private static double sinApprox(double x) {
		// The sign is taken off first and restored at the end, since sin(-x) = -sin(x).
		boolean isMinus = false;
		
		if (x < 0) {
			x = -x;
			isMinus = true;
		}
		// Reduces x into [0, 2π), then into [0, π], so the series below stays near its expansion
		// range.
		x = x - (long) (x / (2 * PI)) * (2 * PI);
		if (x > PI) {
			x -= PI;
			isMinus = !isMinus;
		}
		double x2 = x * x;
		double x3 = x * x2;
		double x5 = x3 * x2;
		double x7 = x5 * x2;
		double x9 = x7 * x2;
		// Taylor terms up to x^11: 1/3!, 1/5!, 1/7!, 1/9!, 1/11!.
		double result = x - 0.166666666666667 * x3 + 0.00833333333333333 * x5 - 0.000198412698412698 * x7
				+ 2.75573192239859e-06 * x9 - x2 * x9 * 2.50521083854417e-08;
		
		return isMinus ? -result : result;
	}
	
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* Math.sqrt(Math.sqrt(x * x));
		// 18.84955592153876 is 6π.
		ret += (20.0 * sinApprox(18.84955592153876 * x) + 20.0 * sinApprox(2.0 * PI * x)) * 0.6667;
		ret += (20.0 * sinApprox(PI * y) + 40.0 * sinApprox(PI * y / 3.0)) * 0.6667;
		ret += (160.0 * sinApprox(PI * y / 12.0) + 320.0 * sinApprox(PI * y / 30.0)) * 0.6667;
		return ret;
	}
	
	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.sqrt(x * x));
		ret += (20.0 * sinApprox(18.84955592153876 * x) + 20.0 * sinApprox(2.0 * PI * x)) * 0.6667;
		ret += (20.0 * sinApprox(PI * x) + 40.0 * sinApprox(PI * x / 3.0)) * 0.6667;
		ret += (150.0 * sinApprox(PI * x / 12.0) + 300.0 * sinApprox(PI * x / 30.0)) * 0.6667;
		return ret;
	}
	
	private static double deltaLon(double lat, double transLon) {
		double dLon = 0;
		
		double a = 6378245.0;
		double ee = 0.00669342;
		
		// Latitude is in degrees here; both uses convert to radians by PI/180.
		double radLat = lat;
		
		double magic = sinApprox(radLat * PI / 180);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		
		// Near ±90° latitude cos approaches 0 and this term grows without bound.
		dLon = (transLon * 180) / (a / sqrtMagic * Math.cos(radLat * PI / 180) * PI);
		
		return dLon;
	}
	
	private static double deltaLat(double lat, double transLat) {
		double dLat = 0;
		
		double ee = 0.00669342;
		
		double magic = sinApprox(lat * PI / 180);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		
		// 6.3355527273521E06 = a * (1 - ee)
		dLat = (transLat * 180) / (6.3355527273521E06 / (magic * sqrtMagic) * PI);
		
		return dLat;
	}
	
	public static double[] convert(double lon, double lat) {
		double[] result = new double[2];
		// Offsets are measured from 105°E, 35°N.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		dLon = deltaLon(lat, dLon);
		dLat = deltaLat(lat, dLat);
		result[0] = lon + dLon;
		result[1] = lat + dLat;
		return result;
	}
	
	
	/**
	 * Input is "lon,lat" pairs separated by ';'; each output pair ends with ';'. Pieces without a
	 * comma are copied through, and a null or blank input returns "".
	 */
	public  static String latlon84To02(String in_84latlon){
    	String out_data = "";
		if(in_84latlon == null || "".equals(in_84latlon.trim())){
			return out_data;
		}
		in_84latlon = in_84latlon.trim();
		if(in_84latlon.endsWith(";")){
			in_84latlon = in_84latlon.substring(0, in_84latlon.length()-1);
		}
		String[] a_data = in_84latlon.split(";");
		for (int i = 0, length = a_data.length; i < length; i++){
			if(!"".equals(a_data[i].trim()) && a_data[i].indexOf(",") != -1){
				// Only the first two comma fields are read; a non-numeric value throws
				// NumberFormatException.
				double[] in_data = convert(Double.parseDouble(a_data[i].split(",")[0]), Double.parseDouble(a_data[i].split(",")[1]));
				out_data += df.format(in_data[0])+","+df.format(in_data[1])+";";
			}else{
				out_data += a_data[i];
			}
		}
		return out_data;
    }
	
	
	public static void main(String[] args) {
		System.out.println(latlon84To02("108.36428333333333333333333333333,30.852633333333333333333333333333"));
	}
}
