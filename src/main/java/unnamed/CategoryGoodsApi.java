/*
 * Client for a shop service: it builds JSON requests, posts them to fixed endpoints and turns the
 * categories or goods in the reply into typed lists. Each call replaces a fresh ApiResult with the
 * parsed reply. It swaps the data for an ArrayList only when the reply's array is non-empty;
 * otherwise the raw data object stays. Any exception is logged and the result built so far is
 * returned, so callers must check the data's type.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryGoodsApi extends BaseApi {

	public String apiVersion = "1.0";

	/**
	 * Common prefix for the three POST endpoints; each method appends its own path, such as
	 * categorylist.
	 */
	public static String baseUrl = "http://shop.example/cgi-bin/";

	/**
	 * These URLs read the mobile number of the account signed in at each call.
	 */
	public static String goodsCodeUrl() {
		// Ends with an open code parameter, so the caller appends the goods code directly to the
		// returned string.
		return "http://shop.example/goods/gcode?mobile="
			+ AccountManager.getInstance().getMobile() + "&code=";
	}

	public static String goodsIdUrl() {
		// The caller appends the goods id after the trailing "id=".
		return "http://shop.example/goods/gid?mobile="
			+ AccountManager.getInstance().getMobile() + "&id=";
	}

	public static String orderListUrl() {
		return "http://shop.example/orderlist/my?mobile="
			+ AccountManager.getInstance().getMobile() + "&app_id=";
	}

	
	public CategoryGoodsApi(Context mContext) {
		super(mContext);

	}

	public ApiResult getCategories(String app_id, String pid) {
		ApiResult apiResult = new ApiResult();
		try {
			JSONObject jsonObject = newRequest(apiVersion,
					"mall_categorylist");
			jsonObject.put("app_id", app_id);
			jsonObject.put("pid", pid);
			String requestString = jsonObject.toString();
			String url = baseUrl + "categorylist";
			String result = post(url, requestString);
			apiResult = parseResult(result);
			// The cast assumes parseResult put a JSONObject in data; any other type throws, is
			// caught below, and the parsed result is returned as it is.
			JSONObject jsonData = (JSONObject) apiResult.getData();
			if(null != jsonData){
				if (jsonData.has("categorylist")){
					if(jsonData.getJSONArray("categorylist").length()>0){
						ArrayList<GoodsCategory> goodslists = new ArrayList<GoodsCategory>();
						JSONArray jsonArray = jsonData.getJSONArray("categorylist");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							GoodsCategory category = new GoodsCategory();
							// getString throws on a missing id or name, which aborts the whole
							// list: the catch logs it and the raw reply object stays in data.
							category.id = jsonObj.getString("id");
							category.name = jsonObj.getString("name");
							goodslists.add(category);
						}
						apiResult.setData(goodslists);
					}
				}
			}

		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG,e.getMessage(),e);
		}


		return apiResult;

	}
	
	public ApiResult getGoodsList(int start_page, int count,String cate_id, String app_id) {
		ApiResult apiResult = new ApiResult();
		
		try {
			// Goods lists use newGoodsRequest rather than newRequest to build the request
			// envelope.
			JSONObject jsonObject = newGoodsRequest(apiVersion,
					"mall_goodslist_c");
			// Paging values are sent as strings; for example page 2 and count 20 become "2" and
			// "20".
			jsonObject.put("start_page", start_page+"");
			jsonObject.put("count", count+"");
			jsonObject.put("category_id", cate_id);
			jsonObject.put("app_id", app_id);
			String requestString = jsonObject.toString();
			String url = baseUrl + "goodslistc";
			String result = post(url, requestString);
			apiResult = parseResult(result);
			JSONObject jsonData = (JSONObject) apiResult.getData();
			if(null != jsonData){
				if (jsonData.has("goodslist")){
					if(jsonData.getJSONArray("goodslist").length()>0){
						ArrayList<GoodsItem> goodslists = new ArrayList<GoodsItem>();
						JSONArray jsonArray = jsonData.getJSONArray("goodslist");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							GoodsItem goodslist = new GoodsItem();
							// A missing field defaults to an empty string here, so one incomplete
							// item does not drop the list.
							goodslist.id = jsonObj.has("id")?jsonObj.getString("id"):"";
							goodslist.name = jsonObj.has("name")?jsonObj.getString("name"):"";
							goodslist.price = jsonObj.has("price")?jsonObj.getString("price"):"";
							goodslist.imageUrl = jsonObj.has("image_url")?jsonObj.getString("image_url"):"";
							goodslists.add(goodslist);
						}
						apiResult.setData(goodslists);
					}
				}
			}

		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG,e.getMessage(),e);
		}


		return apiResult;

	}
	
	
	public ApiResult searchGoods(int start_page, int count,String goods_name, String app_id) {
		ApiResult apiResult = new ApiResult();
		try {
			JSONObject jsonObject = newGoodsRequest(apiVersion,
					"mall_goodslist_gm");
			jsonObject.put("start_page", start_page+"");
			jsonObject.put("count", count+"");
			jsonObject.put("goods_name", goods_name);
			jsonObject.put("app_id", app_id);
			String requestString = jsonObject.toString();
			String url = baseUrl + "goodslistgm";
			String result = post(url, requestString);
			apiResult = parseResult(result);
			JSONObject jsonData = (JSONObject) apiResult.getData();
			if(null != jsonData){
				if (jsonData.has("goodslist")){
					if(jsonData.getJSONArray("goodslist").length()>0){
						ArrayList<GoodsItem> goodslists = new ArrayList<GoodsItem>();
						JSONArray jsonArray = jsonData.getJSONArray("goodslist");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							GoodsItem goodslist = new GoodsItem();
							// Unlike getGoodsList, every field is required here; one missing key
							// aborts the list and leaves the raw reply in data.
							goodslist.id = jsonObj.getString("id");
							goodslist.name = jsonObj.getString("name");
							goodslist.price = jsonObj.getString("price");
							goodslist.imageUrl = jsonObj.getString("image_url");
							goodslists.add(goodslist);
						}
						apiResult.setData(goodslists);
					}
				}
			}

		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG,e.getMessage(),e);
		}

		return apiResult;

	}

}
