/*
 * Static helpers that check an eleven-digit mobile string, load and cache the province list, add
 * query parameters to a URL and read an asset file into one string. getAddressList keeps its
 * parsed result in a static field, so once a parse succeeds every later call returns that same
 * list. The other methods keep no state and don't depend on each other.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.quarinex.freshlegend.R;

import logging.LogUtil;
import region.ProvinceModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地址处理类
 */
public class AddressUtils {

	private static List<ProvinceModel> addressList;

	/**
	 * Accepts only exactly eleven ASCII digits, so "+86…" or spaced numbers fail. Empty input
	 * returns false before the regex runs, and null throws on the length call.
	 */
	public static Boolean isValidMobile(String mobile) {
		if (mobile.length() == 0) {
			return false;
		}
		String string2 = "^\\d{11}$";
		Pattern pattern2 = Pattern.compile(string2);
		Matcher m2 = pattern2.matcher(mobile);
		return m2.matches();
	}

	/**
	 * Prefers the JSON saved under "service_address_info" in SpUtil and falls back to the bundled
	 * string resource. It is synchronized so concurrent first calls don't both parse. A parse
	 * failure returns null and leaves the cache unset, so the next call tries again.
	 */
	public static synchronized List<ProvinceModel> getAddressList(Context context) {
		if (addressList != null) {
			return addressList;
		}
		String json = SpUtil.getString("service_address_info", null);
		try {
			addressList = JSON.parseArray(json == null ? context.getString(R.string.addressJsonInfo) : json, ProvinceModel.class);
			return addressList;
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * 插入参数到URL链接中
	 * @param url
	 */
	public static String appendQueryParams(String url, Map<String,String> queryParams){
		// Parameters are appended in the map's iteration order, and ones already on the URL are
		// kept rather than replaced. If anything throws, including a null map, the original url is
		// returned unchanged.
		String link = url;
		try {
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			Set<String> keys = queryParams.keySet();
			for(String key : keys){
				uriBuilder.appendQueryParameter(key,queryParams.get(key));
			}
			link = uriBuilder.build().toString();
		} catch (Exception e) {
			LogUtil.error("getLink异常", e);
		}
		return link;
	}

	/**
	 * Lines are joined without their line breaks, and the stream is decoded with the platform
	 * default charset. On an IOException the text read so far, possibly empty, is returned.
	 */
	public static String readAssetFile(String fileName, Context context) {
		StringBuffer mStringBuffer = new StringBuffer();
		String content;
		AssetManager assetManager = context.getAssets();
		BufferedReader bf = null;
		InputStreamReader inputReader = null;
		try {
			inputReader =  new InputStreamReader(
					assetManager.open(fileName));
			bf = new BufferedReader(inputReader);
			while ((content = bf.readLine()) != null) {
				mStringBuffer.append(content);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(bf != null){
					bf.close();
				}
				if(inputReader != null){
					inputReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mStringBuffer.toString();
	}

}
