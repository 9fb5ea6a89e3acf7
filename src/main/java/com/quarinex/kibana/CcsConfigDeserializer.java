package com.quarinex.kibana;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Lets fastjson (the net client's converter) read a CcsConfigRespModel: its monitor/AB sections are
 * Gson trees, which fastjson cannot build, so the body is read as plain JSON and handed to Gson.
 */
public class CcsConfigDeserializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object raw = parser.parse(fieldName);
        return raw == null ? null : (T) new Gson().fromJson(JSON.toJSONString(raw), type);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
