package com.tormevex.etool.util;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Beans from JSON maps and objects by field name, and request parameters from a bean.
 */
public class JsonBeanParser {

    private static Gson gson() {
        return GsonProvider.getInstance().getGson();
    }

    public static Object toBean(Class cls, Map map) {
        return map == null ? null : gson().fromJson(gson().toJsonTree(map), cls);
    }

    /**
     * The beans of the list under "datas"; empty when there is none.
     */
    public static List toBeanList(Class cls, Map map) {
        List beans = new ArrayList();
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object item : (List) datas) {
                beans.add(toBean(cls, (Map) item));
            }
        }
        return beans;
    }

    /**
     * The answer's fields, with "data" as a bean and "datas" as a list of beans of the class.
     */
    public static Map toMap(Class cls, JSONObject json) {
        Map map = new HashMap();
        if (json == null) {
            return map;
        }
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject && "data".equals(key)) {
                value = gson().fromJson(value.toString(), cls);
            } else if (value instanceof JSONArray && "datas".equals(key)) {
                List beans = new ArrayList();
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    beans.add(gson().fromJson(array.opt(i).toString(), cls));
                }
                value = beans;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * The pairs to post: a list of pairs as it is, a Map's entries, or a bean's fields that are set.
     */
    public static List toParams(Object object) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (object instanceof List) {
            params.addAll((List) object);
        } else if (object instanceof Map) {
            for (Object entry : ((Map) object).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                params.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
        } else if (object != null) {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                }
            }
        }
        return params;
    }
}
