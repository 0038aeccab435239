/*
 * Parses JSON response strings with org.json into plain values, string maps or entity objects.
 * Every method catches JSONException, prints its stack trace and returns whatever it had built so
 * far. Callers therefore get 0, an empty string, an empty or partial collection, or a default
 * object instead of an exception. Most payload readers look inside "data" and copy each present,
 * non-null field, leaving an empty string for the rest.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import com.dalnovel.self_balancingscooters_alpha.entity.Province;
import com.dalnovel.self_balancingscooters_alpha.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 解析请求返回码
	 * 
	 * @param jsonString
	 * @return
	 */
	public static int codeResult(String jsonString) {
		// Returns 0 when "code" is absent or null. Because the value is read with getString and
		// then parseInt, both 200 and "200" work; a non-numeric value throws
		// NumberFormatException, which is not caught here.
		int code = 0;
		try {
			JSONObject obj = new JSONObject(jsonString);
			if (obj != null) {
				if (obj.has("code") && !obj.isNull("code")) {
					code = Integer.parseInt(obj.getString("code"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 解析请求返回提示消息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static String messageResult(String jsonString) {
		String message = "";
		try {
			JSONObject obj = new JSONObject(jsonString);
			if (obj != null) {
				if (obj.has("message") && !obj.isNull("message")) {
					message = obj.getString("message");
				}
				// "msg" is read after "message", so when both are present the "msg" value wins.
				if (obj.has("msg") && !obj.isNull("msg")) {
					message = obj.getString("msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 解析请求安装包版本信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Map<String, String> versionResult(String jsonString) {
		Map<String, String> map = new HashMap<String, String>();
		String versionCode = "";
		String versionName = "";
		String url = "";
		String gmtCreate = "";
		try {
			JSONObject obj = new JSONObject(jsonString);
			// getJSONObject throws when "data" is missing or not an object, which skips every put
			// below and returns an empty map.
			JSONObject dataObj = obj.getJSONObject("data");
			if (dataObj.has("versionNo") && !dataObj.isNull("versionNo")) {
				versionCode = dataObj.getString("versionNo");
			}
			if (dataObj.has("versionName") && !dataObj.isNull("versionName")) {
				versionName = dataObj.getString("versionName");
			}
			if (dataObj.has("versionUrl") && !dataObj.isNull("versionUrl")) {
				url = dataObj.getString("versionUrl");
			}

			if (dataObj.has("gmtCreate") && !dataObj.isNull("gmtCreate")) {
				gmtCreate = dataObj.getString("gmtCreate");
			}
			// Server keys are renamed: versionNo becomes versionCode and versionUrl becomes url.
			map.put("versionCode", versionCode);
			map.put("versionName", versionName);
			map.put("url", url);
			map.put("gmtCreate", gmtCreate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static String versionRemarkResult(String jsonString) {
		StringBuffer remarks = new StringBuffer();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONObject dataObj = obj.getJSONObject("data");
			// A missing "remark" array yields an empty string; otherwise each entry becomes one
			// line, so ["a","b"] gives "- a\n- b\n".
			JSONArray remarkArr = dataObj.getJSONArray("remark");
			for (int i = 0; i < remarkArr.length(); i++) {
				remarks.append("- " + remarkArr.getString(i) + "\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remarks.toString();
	}

	/**
	 * 解析登录相关信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Map<String, String> loginResult(String jsonString) {
		Map<String, String> map = new HashMap<String, String>();
		String token = "";
		String id = "";
		String loginName = "";
		String userName = "";
		String logo = "";
		String loginType = "";
		try {

			JSONObject obj = new JSONObject(jsonString);
			// As in versionResult, a missing "data" object leaves the map empty rather than filled
			// with empty strings.
			JSONObject dataObj = obj.getJSONObject("data");
			if (dataObj.has("token") && !dataObj.isNull("token")) {
				token = dataObj.getString("token");
			}
			if (dataObj.has("id") && !dataObj.isNull("id")) {
				id = dataObj.getString("id");
			}
			if (dataObj.has("loginName") && !dataObj.isNull("loginName")) {
				loginName = dataObj.getString("loginName");
			}
			if (dataObj.has("userName") && !dataObj.isNull("userName")) {
				userName = dataObj.getString("userName");
			}
			if (dataObj.has("logo") && !dataObj.isNull("logo")) {
				logo = dataObj.getString("logo");
			}
			if (dataObj.has("loginType") && !dataObj.isNull("loginType")) {
				loginType = dataObj.getString("loginType");
			}

			// Each of the six keys is present whenever "data" parsed, with an empty string for
			// absent or null fields.
			map.put("token", token);
			map.put("id", id);
			map.put("loginName", loginName);
			map.put("userName", userName);
			map.put("logo", logo);
			map.put("loginType", loginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析user对象
	 * 
	 * @param jsonString
	 * @return
	 */
	public static User userResult(String jsonString) {
		// The freshly constructed User is returned when "data" or "user" is missing; otherwise the
		// nested user object is re-serialised and mapped by FastJsonTools.
		User user = new User();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONObject userObj = obj.getJSONObject("data").getJSONObject("user");
			user = FastJsonTools.createJsonBean(userObj.toString(), User.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 解析返回url
	 * 
	 * @param jsonString
	 * @return
	 */
	public static String urlResult(String jsonString) {
		String url = "";
		try {
			JSONObject obj = new JSONObject(jsonString);
			// A missing or null "data" gives an empty string.
			if (obj.has("data") && !obj.isNull("data")) {
				url = obj.getString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 解析代理商门店信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<Province> storesResult(String jsonString) {
		List<Province> provinces = new ArrayList<Province>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			// Each array element is re-serialised and mapped to a Province. If an element is not
			// an object, the exception stops the loop, and the provinces already added are still
			// returned.
			if (obj.has("data") && !obj.isNull("data")) {
				JSONArray dataArr = obj.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					Province province = new Province();
					JSONObject proObj = dataArr.getJSONObject(i);
					province = FastJsonTools.createJsonBean(proObj.toString(), Province.class);
					provinces.add(province);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return provinces;
	}

	/**
	 * 解析蓝牙升级固件相关信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Map<String, String> versionFirmwareResult(String jsonString) {
		Map<String, String> map = new HashMap<String, String>();
		String versionCode = "";
		String versionName = "";
		String url = "";
		String gmtCreate = "";
		try {
			JSONObject obj = new JSONObject(jsonString);
			// Unlike versionResult, "data" is optional here, and the puts below run regardless, so
			// an absent "data" gives a map of four empty strings.
			if (obj.has("data") && !obj.isNull("data")) {
				JSONObject dataObj = obj.getJSONObject("data");
				// Keys map as version to versionCode, name to versionName and createTime to
				// gmtCreate, matching the keys versionResult produces.
				if (dataObj.has("version") && !dataObj.isNull("version")) {
					versionCode = dataObj.getString("version");
				}
				if (dataObj.has("name") && !dataObj.isNull("name")) {
					versionName = dataObj.getString("name");
				}
				if (dataObj.has("url") && !dataObj.isNull("url")) {
					url = dataObj.getString("url");
				}

				if (dataObj.has("createTime") && !dataObj.isNull("createTime")) {
					gmtCreate = dataObj.getString("createTime");
				}
			}
			map.put("versionCode", versionCode);
			map.put("versionName", versionName);
			map.put("url", url);
			map.put("gmtCreate", gmtCreate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
