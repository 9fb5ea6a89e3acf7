/*
 * Builds a comma-separated list of scene type codes from an options number. It then turns that
 * list into an SQL-style selection with one "sceneType = ?" per code, joined by or, and passes the
 * codes as the arguments. The result is held in SceneSelection for a query elsewhere to use.
 */
package app.scene;

import android.text.TextUtils;

/**
 * 场景查询构建
 */
public class SceneQuery {

    public static boolean enabled;
    private static String separator = ",";

    /**
     * 默认包含的场景类型
     */
    public static String getDefaultSceneTypes () {
        return "10" + separator +
                "11" + separator +
                "00";
    }

    /**
     * The options value picks the set: 0 gives "10,11,12,16,15,18", 1 drops "18", 2 keeps only
     * "18", and 3 drops both "10" and "18", leaving "11,12,16,15".
     */
    public static String buildSceneTypes(int options) {
        StringBuffer buffer = new StringBuffer();
        if (options != 2) {
            if (buffer.length() > 0) {
                buffer.append(separator);
            }
            if (options != 3) {
                buffer.append("10");
                buffer.append(separator);
            }
            buffer.append("11");
            buffer.append(separator);
            buffer.append("12");
            buffer.append(separator);
            buffer.append("16");
            buffer.append(separator);
            buffer.append("15");
        }
        // Only options other than 1 and 3 add "18", with a comma first when the list above already
        // holds codes.
        if (options != 3 && options != 1) {
            if (buffer.length() > 0) {
                buffer.append(separator);
            }
            buffer.append("18");
        }
        return buffer.toString();
    }

    /**
     * 构建默认的查询内容
     */
    public static SceneQuery.SceneSelection createDefaultSelection() {
        return createSelection(0);
    }

    /**
     * 构建查询内容
     */
    public static SceneQuery.SceneSelection createSelection(int options){
        SceneQuery.SceneSelection selection = new SceneQuery.SceneSelection();
        String sceneTypes = buildSceneTypes(options);
        String[] types = null;
        boolean hasSelectArgs = false;
        if (!TextUtils.isEmpty(sceneTypes)) {
            types = sceneTypes.split(separator);
        }

        // For options 1 this yields five "sceneType = ? " terms joined by " or " inside
        // parentheses, matched by position with the five codes passed as arguments.
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        if (types != null) {
            hasSelectArgs = types.length > 0;
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    buffer.append(" or ");
                }
                buffer.append("sceneType");
                buffer.append(" = ? ");
            }
        }
        buffer.append(")");
        if (hasSelectArgs) {
            selection.setSelection(buffer.toString());
            selection.setSelectionArgs(types);
        } else {
            // The " (1=1) " fallback with null arguments matches every row, and is used when no
            // codes were produced.
            selection.setSelection(" (1=1) ");
            selection.setSelectionArgs(null);
        }
        return selection;
    }


    /**
     * Holds a selection string and its argument array as set by createSelection; the array is
     * stored as given.
     */
    public static class SceneSelection{
        private String selection;
        private String []selectionArgs;

        public String getSelection() {
            return selection;
        }

        public void setSelection(String selection) {
            this.selection = selection;
        }

        public String[] getSelectionArgs() {
            return selectionArgs;
        }

        public void setSelectionArgs(String[] selectionArgs) {
            this.selectionArgs = selectionArgs;
        }
    }

}
