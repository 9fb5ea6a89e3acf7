package com.quarinex.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the CMS views: colors and sizes as the CMS sends them, row splitting and
 * report parameters.
 */
public class CmsUtil {
    /** CMS sizes are given on a 750-unit wide design. */
    private static final float DESIGN_WIDTH = 750f;

    /**
     * Parses a CMS color, falling back to defaultColor when color is empty or malformed. Accepts
     * "#RRGGBB", "#AARRGGBB", "#RGB", the same without "#", color names and "rgb(r,g,b)" /
     * "rgba(r,g,b,a)" with a in 0..1. Returns transparent when neither parses.
     */
    public static int convertColor(String color, String defaultColor) {
        Integer value = parseColor(color);
        if (value == null) {
            value = parseColor(defaultColor);
        }
        return value != null ? value : Color.TRANSPARENT;
    }

    public static int convertColor(String color, int defaultColor) {
        Integer value = parseColor(color);
        return value != null ? value : defaultColor;
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String c = color.trim();
        try {
            if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.lastIndexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            String hex = c.startsWith("#") ? c.substring(1) : c;
            if (hex.length() == 3 && hex.matches("[0-9a-fA-F]{3}")) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            if (hex.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                return Color.parseColor("#" + hex);
            }
            return Color.parseColor(c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * CMS units to pixels: the screen width stands for 750 units. E.g. 20 on a 1080 px wide screen
     * gives 29 px.
     */
    public static int convertPx(Context context, int value) {
        if (context == null || value == 0) {
            return 0;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(value * screenWidth / DESIGN_WIDTH);
    }

    /**
     * Cuts list into rows of size items; the last row holds the rest. A size below 1 keeps all
     * items in one row. Never returns null.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> rows = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return rows;
        }
        if (size < 1) {
            size = list.size();
        }
        for (int i = 0; i < list.size(); i += size) {
            rows.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return rows;
    }

    /**
     * Builds the report parameters of a click as a JSON object: md (module id), id (component id),
     * md_position (module index on the page), position (element position, e.g. "1-3" for row 1,
     * column 3), name (element name) and ext (extra, e.g. "category-sku"). Empty values are left
     * out.
     */
    public static String getReportParams(String moduleId, String id, String modulePosition, String position,
                                         String elementName, String extra) {
        JSONObject params = new JSONObject(true);
        putIfPresent(params, "md", moduleId);
        putIfPresent(params, "id", id);
        putIfPresent(params, "md_position", modulePosition);
        putIfPresent(params, "position", position);
        putIfPresent(params, "name", elementName);
        putIfPresent(params, "ext", extra);
        return params.toJSONString();
    }

    private static void putIfPresent(JSONObject params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            params.put(key, value);
        }
    }
}
