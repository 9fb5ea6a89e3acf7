/*
 * Turns a CMS page JSON string into model objects and reads page settings from it. parse expects
 * data.contents, where each entry has meta.code and a data object. The code selects a model class
 * by name, and fastjson fills it from the entry's data. Entries whose model is a CmsSplit are
 * expanded into their split items. filterNotListData then moves the models with a non-zero type
 * out of the parsed list.
 */
package com.quarinex.freshlegend.template;

import com.alibaba.fastjson.JSON;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsSplit;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsDataParser {

    public static ArrayList<CmsModel> parse(String data, String packageName) {
        ArrayList<CmsModel> list = new ArrayList<>();
        try {
            // Any failure here or inside the loop aborts parsing, but the entries already added
            // are still returned.
            JSONObject jo = new JSONObject(data);
            JSONArray array = jo.getJSONObject("data").getJSONArray("contents");
            int size = array.length();

            for (int i = 0; i < size; i++) {
                JSONObject joo = array.getJSONObject(i);

                // An entry without meta or meta.code keeps type 0 and is skipped.
                int type = 0;
                try {
                    JSONObject view = joo.getJSONObject("meta");
                    if (view != null) {
                        type = view.getInt("code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (type != 0) {
                    CmsModel item = parseModel(type,
                            joo.getJSONObject("data"), packageName);
                    if (item != null) {
                        if (item instanceof CmsSplit) {
                            CmsSplit cmsSplit = (CmsSplit) item;
                            ArrayList<CmsModel> tList = cmsSplit.splitList();
                            // A split that yields null adds nothing.
                            if (tList != null) {
                                list.addAll(tList);
                            }
                        } else {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null when data, pageConfig or bgColor is missing or the string is not valid JSON.
     */
    public static String getPageBgColor(String data) {
        String colorStr = null;
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject joPageConfig = jo.getJSONObject("data").getJSONObject("pageConfig");
            colorStr = joPageConfig.getString("bgColor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorStr;
    }

    /**
     * 将类型不为0的数据从allList中移出并返回
     */
    public static ArrayList<CmsModel> filterNotListData(ArrayList<CmsModel> allList) {
        // Returns null, not an empty list, for null or empty input; the passed list itself is
        // changed.
        ArrayList<CmsModel> listData = null;
        if (allList != null && !allList.isEmpty()) {
            listData = new ArrayList<>();
            Iterator<CmsModel> iterator = allList.iterator();
            while (iterator.hasNext()) {
                CmsModel m = iterator.next();
                int type = m.getType();
                if (type != 0) {
                    listData.add(m);
                    iterator.remove();
                }
            }
        }
        return listData;

    }

    private static CmsModel parseModel(int code, JSONObject data,
                                       String packageName) {
        CmsModel res = null;
        try {
            Class<? extends CmsModel> type = null;
            if (packageName != null) {
                // Example: code 5 with package "a.b" tries "a.b.CmsModel5" first.
                String className = packageName + ".CmsModel" + code;
                try {
                    type = (Class<? extends CmsModel>) Class
                            .forName(className);
                    // A failed parse of a found class also falls through to the default class.
                    return JSON.parseObject(data.toString(), type);
                } catch (Exception e) {
                    // fall back to the default model package
                }
            }
            // Default name is the CmsModel canonical name plus the code, so code 5 gives
            // "com.quarinex.template.model.CmsModel5".
            type = (Class<? extends CmsModel>) Class
                    .forName(CmsModel.class.getCanonicalName() + code);
            res = JSON.parseObject(data.toString(), type);
        } catch (Exception e) {
            // unknown model type, return null
        }
        return res;
    }
}
