/*
 * Holds a tracking event: page description, page level id, event id, business id, page class and
 * method names, parallel arrays of parameter keys and values, and raw parameters. The three id
 * getters turn null or empty values into "", while isValidEvent checks the stored fields directly,
 * so an event is valid only when all three ids are non-empty. getResourceType and getResourceName
 * parse pageMethodName as either a bare method name or a "type:name" pair, and isViewId and
 * isMethod build on that. getParams zips the key and value arrays into a map.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;

public class EventInfo {
    private String pageDescription;
    private String pageLevelId;
    private String eventId;
    private String businessId;
    private String pageClassName;
    private String pageMethodName;
    private String[] paramsKey;
    private String[] paramsValue;
    private String[] rawParams;

    public EventInfo() {
    }


    /**
     * The shorter constructors leave pageDescription, pageClassName, pageMethodName and, in this
     * one, rawParams null.
     */
    public EventInfo(String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue) {
        this(null, pageLevelId, eventId, businessId, null, null, paramsKey, paramsValue, null);
    }

    public EventInfo(String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        this(null, pageLevelId, eventId, businessId, null, null, paramsKey, paramsValue, rawParams);
    }


    /**
     * Stores the arrays by reference with no length check, so a mismatch between paramsKey and
     * paramsValue only shows up later in getParams.
     */
    public EventInfo(String pageDescription, String pageLevelId, String eventId, String businessId,
                     String pageClassName, String pageMethodName, String[] paramsKey,
                     String[] paramsValue, String[] rawParams) {
        this.pageDescription = pageDescription;
        this.pageLevelId = pageLevelId;
        this.eventId = eventId;
        this.businessId = businessId;
        this.pageClassName = pageClassName;
        this.pageMethodName = pageMethodName;
        this.paramsKey = paramsKey;
        this.paramsValue = paramsValue;
        this.rawParams = rawParams;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }

    public String getPageLevelId() {
        return TextUtils.isEmpty(pageLevelId) ? "" : pageLevelId;
    }

    public void setPageLevelId(String pageLevelId) {
        this.pageLevelId = pageLevelId;
    }

    public String getEventId() {
        return TextUtils.isEmpty(eventId) ? "" : eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getBusinessId() {
        return TextUtils.isEmpty(businessId) ? "" : businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public String getPageMethodName() {
        return pageMethodName;
    }

    public void setPageMethodName(String pageMethodName) {
        this.pageMethodName = pageMethodName;
    }

    public String[] getParamsValue() {
        return paramsValue;
    }

    public void setParamsValue(String[] paramsValue) {
        this.paramsValue = paramsValue;
    }

    public String[] getParamsKey() {
        return paramsKey;
    }

    public void setParamsKey(String[] paramsKey) {
        this.paramsKey = paramsKey;
    }

    /**
     * rawParams has no setter, so only the six-argument and nine-argument constructors can set it.
     */
    public String[] getRawParams() {
        return rawParams;
    }

    /**
     * Checks the raw fields, so an id made only of spaces counts as present here; after trimFields
     * it becomes "" and fails.
     */
    public boolean isValidEvent() {
        return !TextUtils.isEmpty(pageLevelId) && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(businessId);
    }

    //resource id or method
    public String getResourceName() {

        // Examples: "onClick" has no colon and returns itself; "id:btn_ok" splits into two parts
        // and returns "btn_ok". "a:b:c" splits into three parts and "id:" into one, because split
        // drops trailing empty strings, so both of those return "".
        if (TextUtils.isEmpty(pageMethodName))
            return "";

        if (!pageMethodName.contains(":"))
            return pageMethodName;

        String[] datas = pageMethodName.split(":");

        if (datas.length == 2)
            return datas[1];

        return "";
    }

    /**
     * Uses the same split as getResourceName: "id:btn_ok" gives "id", a name with no colon gives
     * "method", and any split other than two parts gives "".
     */
    public String getResourceType() {

        if (TextUtils.isEmpty(pageMethodName))
            return "";

        if (!pageMethodName.contains(":"))
            return "method";//谓之method

        String[] datas = pageMethodName.split(":");

        if (datas.length == 2)
            return datas[0];

        return "";
    }

    /**
     * Both checks go through getResourceType, so a pageMethodName of "method:foo" also counts as a
     * method.
     */
    public boolean isViewId() {
        return "id".equals(getResourceType());
    }

    public boolean isMethod() {
        return "method".equals(getResourceType());
    }

    /**
     * Prints the stored fields rather than the "" defaults from the getters, and leaves out
     * rawParams.
     */
    @Override
    public String toString() {
        return "EventInfo = {\n" +
                "       pageDescription='" + pageDescription + '\'' + ",\n" +
                "       pageLevelId='" + pageLevelId + '\'' + ",\n" +
                "       eventId='" + eventId + '\'' + ",\n" +
                "       businessId='" + businessId + '\'' + ",\n" +
                "       pageClassName='" + pageClassName + '\'' + ",\n" +
                "       pageMethodName='" + pageMethodName + '\'' + ",\n" +
                "       paramsKey='" + Arrays.toString(paramsKey) + '\'' + ",\n" +
                "       paramsValue='" + Arrays.toString(paramsValue) + '\'' + "\n" +
                "  }";
    }


    /**
     * Only non-empty fields are trimmed, so nulls stay null; the parameter arrays are left as they
     * are.
     */
    public void trimFields() {
        if (!TextUtils.isEmpty(pageDescription))
            pageDescription = pageDescription.trim();
        if (!TextUtils.isEmpty(pageLevelId))
            pageLevelId = pageLevelId.trim();
        if (!TextUtils.isEmpty(eventId))
            eventId = eventId.trim();
        if (!TextUtils.isEmpty(businessId))
            businessId = businessId.trim();
        if (!TextUtils.isEmpty(pageClassName))
            pageClassName = pageClassName.trim();
        if (!TextUtils.isEmpty(pageMethodName))
            pageMethodName = pageMethodName.trim();
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> paramsHashMap = new HashMap<>();

        if (paramsKey == null || paramsValue == null)
            return paramsHashMap;

        // A null array or a length mismatch gives an empty map rather than a partial one. With a
        // repeated key the later value wins, e.g. keys [a, a] and values [1, 2] give {a=2}.
        if (paramsKey.length != paramsValue.length)
            return paramsHashMap;

        int size = paramsKey.length;
        for (int i = 0; i < size; i++) {
            paramsHashMap.put(paramsKey[i], paramsValue[i]);
        }

        return paramsHashMap;
    }
}
