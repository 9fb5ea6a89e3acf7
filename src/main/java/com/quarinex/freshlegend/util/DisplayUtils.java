/*
 * Converts between dp, sp and pixels using the display metrics of a context taken once when the
 * class loads. It also applies string-valued sizes and colors to text and image views. The int
 * conversions add 0.5 before truncating, so non-negative values round to nearest.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.freshlegend.app.AppInitializer;

/**
 * 分辨率适配工具类
 */
public class DisplayUtils {
	/**
	 * Read once during static initialization from AppInitializer, so it holds whatever context
	 * that returned on first use of this class.
	 */
	public static Context appContext = AppInitializer.getInstance().getBaseContext();

	/**
	 * dp 转成 pixels 像素点
	 */
	public static int dpToPx(float dp) {
		float scale = appContext.getResources().getDisplayMetrics().density;
		// Example: 10dp at density 2.75 is 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * pixels 像素点 转成 dp dip
	 */
	public static int pxToDp(float pxValue) {
		final float scale = appContext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * sp 转成 pixels 像素点
	 */
	public static int spToPx(float value) {
		final float scale = appContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (value * scale + 0.5f);
	}

	/**
	 * pixels 像素点 转成 sp
	 */
	public static int pxToSp(float pxValue) {
		final float scale = appContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 把dp\pixel\sp 转换成像素。
	 */
	public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
		// A point is 1/72 inch and a millimetre 1/25.4 inch, both measured with xdpi, so 72pt
		// equals xdpi pixels. An unrecognized unit returns 0.
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				return value;
			case TypedValue.COMPLEX_UNIT_DIP:
				return value * metrics.density;
			case TypedValue.COMPLEX_UNIT_SP:
				return value * metrics.scaledDensity;
			case TypedValue.COMPLEX_UNIT_PT:
				return value * metrics.xdpi * (1.0f/72);
			case TypedValue.COMPLEX_UNIT_IN:
				return value * metrics.xdpi;
			case TypedValue.COMPLEX_UNIT_MM:
				return value * metrics.xdpi * (1.0f/25.4f);
		}
		return 0;
	}


	public static void setTextSizeAndColor(TextView textView, String textSize, String textColor){

		if(textView == null){
			return;
		}
		// The size is halved with integer division before use as sp, so "28" and "29" both give
		// 14sp. "0", empty or non-numeric sizes and unparseable colors are ignored without error.
		if(!TextUtils.isEmpty(textSize) && !"0".equals(textSize)) {
			try {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize) / 2);
			} catch (Exception e) {
			}
		}
		if(!TextUtils.isEmpty(textColor)) {
			try {
				textView.setTextColor(Color.parseColor(textColor));
			} catch (Exception e) {
			}
		}
	}

	public static void setImageSize(ImageView imageView, final String width, final String height){

		if(imageView == null || TextUtils.isEmpty(width) || TextUtils.isEmpty(height) || "0".equals(width) || "0".equals(height)){
			return;
		}
		// The params object is edited in place without setLayoutParams or requestLayout, so the
		// new size shows when the view is next laid out.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Non-numeric width or height throws NumberFormatException, and the view must already have
		// layout params. Sizes are in design px, halved to dp like the CMS icon sizes: "48" is 24dp.
		layoutParams.height = dpToPx(Integer.parseInt(height) / 2);
		layoutParams.width = dpToPx(Integer.parseInt(width) / 2);
	}
}
