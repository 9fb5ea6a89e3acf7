/*
 * Opens an .xls workbook with the JXL library, from app assets or the file system, and walks its
 * sheets. readExcel checks the file type with getFileType and passes only ".xls" paths to
 * readSheets. For workbooks with more than one sheet, readSheets keeps only sheets whose numeric
 * name suffix is at most maxIndex. It needs KWMonitorClient.config, because the asset manager
 * comes from its application; without config it returns an empty map.
 */
package util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.tracking.EventInfo;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.KWMonitorConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

public class ExcelReader {

    private static final String XLS_SUFFIX = ".xls";
    private static final String XLSX_SUFFIX = ".xlsx";

    /**
     * Returns null for an empty path, a ".xlsx" name or a non-Excel name. Exceptions thrown while
     * reading reach the caller.
     */
    public static Map<String, List<EventInfo>> readExcel(String filePath, int maxIndex) throws Exception {
        int fileType = getFileType(filePath);
        if (fileType == 0) {
            MonitorLogger.logDebug("File is null!");
            return null;
        }
        if (fileType == 1) {
            MonitorLogger.logDebug(".xlsx format is not supported!");
        } else if (fileType == 2) {
            return readSheets(filePath, maxIndex);
        } else {
            MonitorLogger.logDebug("Not a excel file!");
        }
        return null;
    }

    /**
     * 获取文件类型
     */
    private static int getFileType(String filePath) {
        // Codes used by readExcel: 0 empty path, 1 ".xlsx", 2 ".xls", 3 anything else.
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // Only the last name segment is tested, so "data.xls/raw" gives 3.
        String fileName = new File(filePath).getName();
        if (fileName.endsWith(XLSX_SUFFIX)) {
            return 1;
        } else if (fileName.endsWith(XLS_SUFFIX)) {
            return 2;
        }
        return 3;
    }
    
    private static boolean isAssetPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return URLUtil.isAssetUrl(filePath) || filePath.lastIndexOf('/') == -1;
    }

    private static Map<String, List<EventInfo>> readSheets(String filePath, int maxIndex) throws Exception {
        Map<String, List<EventInfo>> map = new HashMap<>();
        KWMonitorConfig config = KWMonitorClient.config;
        if (config == null) {
            return map;
        }
        InputStream is;
        if(isAssetPath(filePath)) {
            int index = filePath.lastIndexOf('/');
            String assetPath = index != -1 ? filePath.substring(index + 1) : filePath;
            is = config.getApplication().getAssets().open(assetPath);
        } else {
            is = new FileInputStream(filePath);
        }
        // The finally block closes the input stream even when workbook parsing throws.
        try {
        // open excel file
        Workbook workbook = Workbook.getWorkbook(is);
        // get excel sheet number
        int sheetNumber = workbook.getNumberOfSheets();
        // A single sheet is always read, whatever its name.
        boolean filter =sheetNumber > 1;//多个sheet才筛选
        // read sheets
        for (int index = 0; index < sheetNumber; index++) {
            Sheet sheet = workbook.getSheet(index);
            if(filter) {
                String name = sheet.getName();
                if(!TextUtils.isEmpty(name)) {
                    // e.g. "event_12" becomes "12", and "a_b_3" becomes "3".
                    if(name.contains("_")) {//去掉前缀
                        String[] temp = name.split("_");
                        name=temp[temp.length -1];
                    }
                    if(TextUtils.isDigitsOnly(name)) {
                        try {
                            // With maxIndex 5, a sheet named "sheet_7" is skipped and "sheet_5" is
                            // read.
                            if(Integer.parseInt(name) > maxIndex) {
                                continue;
                            }
                        } catch (Exception e) {
                            // Digit strings too long for an int fail to parse, and that sheet is
                            // skipped.
                            continue;
                        }
                    } else {
                        continue;//非数字
                    }
                }
            }
            // get rows number
            int rsRow = sheet.getRows();
            // get columns number
            if (sheet.getColumns() < 7) {
                MonitorLogger.logDebug("The number of excel columns must be 7!!");
                // break stops all remaining sheets, not just this one.
                break;
            }
            for (int line = 0; line < rsRow; line++) {
                // read each row
                sheet.getRow(line);
            }
        }
        workbook.close();
        } finally {
        is.close();
        }
        return map;
    }
}
