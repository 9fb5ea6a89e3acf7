/*
 * Finds the callback's response type by reflection over its class hierarchy and asks fastjson to
 * build that type from the JSON, turning every failure into a KidException.
 */
package network;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a raw JSON reply into the type argument of the callback that will receive it (the T of an
 * anonymous RequestCallback&lt;T&gt;), with fastjson.
 */
public class ResponseParser {

    public static <T> T parse(String json, NetCallbacks.RequestCallback<T> callback) throws KidException {
        // Needs a callback class that fixes T, such as an anonymous new
        // RequestCallback<User>(){...}; a callback whose T is still a type variable gives no type
        // and fails here.
        Type type = callbackType(callback.getClass());
        if (type == null) {
            throw new KidException("unknown response type of " + callback.getClass());
        }
        try {
            T result = JSON.parseObject(json, type);
            // fastjson gives null for input such as "null" or empty text, which is reported as an
            // empty response.
            if (result == null) {
                throw new KidException("empty response");
            }
            return result;
        } catch (KidException e) {
            throw e;
        } catch (Exception e) {
            throw new KidException("数据解析失败", e);
        }
    }

    private static Type callbackType(Class<?> cls) {
        // Walks up the superclasses, checking each level's interfaces and then its generic
        // superclass, and takes the first type argument that is a class or parameterized type; for
        // RequestCallback<List<User>> it returns List<User>.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // A type variable or wildcard argument is skipped, so the search goes on to
                    // the next type or level.
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
        }
        return null;
    }
}
