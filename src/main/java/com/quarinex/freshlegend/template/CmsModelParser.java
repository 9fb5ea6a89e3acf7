/*
 * Turns a CMS JSON response into CmsModel objects and reads the page background color. parseModels
 * walks data.contents and takes each entry's meta.code and data object. parseModel then picks the
 * model class by asking the model roots registered in CmsViewData for that code, and binds the
 * JSON to it with fastjson. Split models are expanded into their parts, and every failure is
 * caught, so callers get a possibly partial list, or null for the color.
 */
package com.quarinex.freshlegend.template;

import com.alibaba.fastjson.JSON;
import com.quarinex.template.CmsViewData;
import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.CmsBaseModel;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsSplit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsModelParser {
    /**
     * Never returns null: if data.contents is missing the list is empty, and an entry that fails
     * drops only itself.
     */
    public static ArrayList<CmsModel> parseModels(String apiResponse) {
        ArrayList<CmsModel> models = new ArrayList<>();
        /** index 可能会被修改*/
        int index = 1;
        try {
            JSONObject jsonObjectData = new JSONObject(apiResponse);
            JSONArray jsonArray = jsonObjectData.getJSONObject("data").getJSONArray("contents");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObjectContent = null;
                // Stays 0 when meta or meta.code is missing; such entries are skipped, as are
                // those without a data object.
                int code = 0;
                JSONObject jsonObjectMain = null;
                try {
                    jsonObjectContent = jsonArray.getJSONObject(i);
                } catch(Exception e) {
                    continue;
                }
                try {
                    JSONObject jsonObjectMeta = jsonObjectContent.getJSONObject("meta");
                    code = jsonObjectMeta.getInt("code");
                    jsonObjectMain = jsonObjectContent.optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code != 0 && jsonObjectMain != null) {
                    CmsModel model = parseModel(code,jsonObjectMain);
                    if(model != null) {
                        if(model instanceof CmsBaseModel) {
                            ((CmsBaseModel)model).setIndex(index);
                            index++;
                        }
                        // A CmsSplit contributes the list from splitList() instead of itself; a
                        // null list adds nothing.
                        if(model instanceof CmsSplit) {
                            ArrayList<CmsModel> splitList = ((CmsSplit) model).splitList();
                            if(splitList != null)
                            models.addAll(splitList);
                        } else {
                            models.add(model);
                        }
                    }
                }
            }
            return models;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Returns data.pageConfig.bgColor, or null when any of these keys is missing or the text is
     * not JSON.
     */
    public static String parseBgColor(String json) {
        try {
            JSONObject jsonObjectData = new JSONObject(json);
            JSONObject jsonObjectPage = jsonObjectData.getJSONObject("data").getJSONObject("pageConfig");
            String bgColor = jsonObjectPage.getString("bgColor");
            return bgColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static CmsModel parseModel(int code,JSONObject jsonObject) {
        try {
            ArrayList<ICmsModelRoot> modelRoots = CmsViewData.getInstance().getModelRoots();
            if (modelRoots == null)
                return null;
            Class<?> targetClass = null;
            // The code is passed as a string, e.g. "60012". The first root that maps it wins, so
            // list order decides between roots.
            for (ICmsModelRoot modelRoot : modelRoots) {
                targetClass = modelRoot.getParseModel(code + "");
                if (targetClass != null) {
                    break;
                }
            }
            // Any failure here ends in the catch and yields null, which parseModels drops.
            CmsModel cmsModel = (CmsModel) JSON.parseObject(jsonObject.toString(), targetClass);
            return cmsModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
