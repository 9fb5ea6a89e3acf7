/*
 * Shared string constants: directory and file names, separators, the log tag and map keys; DOLLAR
 * marks ParamUtils "$n" placeholders.
 */
package util;

public class MonitorConstants {

    public static final String JSON_DIR = "monitor_json";
    public static final String EXCEL_DIR = "monitor_excel";
    public static final String STATICS_DIR = "statics";
    public static final String STATICS_FILE = "statics.xls";
    public static final String COLON = ":";
    public static final String DOLLAR = "$";
    public static final String TAG = "KWMonitor";
    public static final String ID_KEY = "id";
    public static final String METHOD_KEY = "method";
}
