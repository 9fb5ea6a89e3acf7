package com.quarinex.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsSplit;
import com.quarinex.template.model.style.PageInfoEntity;

import java.util.ArrayList;

/**
 * Parses a CMS page response:
 * <pre>
 * {"data": {"pageInfo": {"title": "...", "background": {"color": "#f7f7f7"}},
 *           "contents": [{"meta": {"code": 60002, "type": 0}, "data": {...}}, ...]}}
 * </pre>
 * Older pages give "pageConfig": {"bgColor": "..."} instead of pageInfo. Each entry's meta.code
 * picks the model class from the loaded registries and becomes the model's view type; meta.type
 * (default 0) marks floating modules. Entries with an unknown code, no data or an invalid model
 * are skipped, and a CmsSplit model is replaced by its rows.
 */
public class CmsDataParser2 {

    /**
     * Returns null when json is empty or not a JSON object.
     */
    public static CmsData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root;
        try {
            root = JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (root == null) {
            return null;
        }
        JSONObject data = root.getJSONObject("data");
        if (data == null) {
            data = root;
        }
        CmsData cmsData = new CmsData();
        cmsData.setPageInfoEntity(parsePageInfo(data));
        cmsData.setList(parseContents(data.getJSONArray("contents")));
        return cmsData;
    }

    private static PageInfoEntity parsePageInfo(JSONObject data) {
        try {
            JSONObject pageInfo = data.getJSONObject("pageInfo");
            if (pageInfo != null) {
                return pageInfo.toJavaObject(PageInfoEntity.class);
            }
            JSONObject pageConfig = data.getJSONObject("pageConfig");
            if (pageConfig != null) {
                PageInfoEntity entity = new PageInfoEntity();
                entity.setTitle(pageConfig.getString("title"));
                if (!TextUtils.isEmpty(pageConfig.getString("bgColor"))) {
                    PageInfoEntity.Background background = new PageInfoEntity.Background();
                    background.setColor(pageConfig.getString("bgColor"));
                    entity.setBackground(background);
                }
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<CmsModel> parseContents(JSONArray contents) {
        ArrayList<CmsModel> models = new ArrayList<>();
        if (contents == null) {
            return models;
        }
        int index = 1;
        for (int i = 0; i < contents.size(); i++) {
            CmsModel model = parseEntry(contents.get(i));
            if (model == null || !model.isValid()) {
                continue;
            }
            model.setIndex(index++);
            if (model instanceof CmsSplit) {
                ArrayList<CmsModel> rows = ((CmsSplit) model).splitList();
                if (rows != null) {
                    models.addAll(rows);
                }
            } else {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Returns null for an entry that cannot become a model.
     */
    private static CmsModel parseEntry(Object entry) {
        if (!(entry instanceof JSONObject)) {
            return null;
        }
        try {
            JSONObject content = (JSONObject) entry;
            JSONObject meta = content.getJSONObject("meta");
            JSONObject body = content.getJSONObject("data");
            if (meta == null || body == null) {
                return null;
            }
            int code = meta.getIntValue("code");
            Class<? extends CmsModel> modelClass = CmsViewData.getInstance().getModelClass(String.valueOf(code));
            if (code == 0 || modelClass == null) {
                return null;
            }
            CmsModel model = body.toJavaObject(modelClass);
            if (model != null) {
                model.setViewType(code);
                model.setType(meta.getIntValue("type"));
                if (TextUtils.isEmpty(model.getModuleId()) && meta.containsKey("id")) {
                    model.setModuleId(meta.getString("id"));
                }
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
