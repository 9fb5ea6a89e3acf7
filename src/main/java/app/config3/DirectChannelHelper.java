/*
 * Picks a channel code for a colony ID by appending B or C, depending on the colon-separated
 * direct list in the chat parameters.
 */
package app.config3;

import android.text.TextUtils;

import imcore.ChatManager;

public class DirectChannelHelper {

    /**
     * With direct set to "12B:34B", ID "12" gives "12B" and ID "56" gives "56C"; a null direct
     * always gives the C form.
     */
    public static String resolveChannelCode(String colonyId) {

        String direct = ChatManager.getInstance().getChatParams().getDirect();

        if (direct != null) {
            String[] array = direct.split(":");
            if (array != null && array.length > 0) {
                for (String id : array) {
                    if (!TextUtils.isEmpty(id) && TextUtils.equals(id, colonyId + "B")) {
                        return colonyId + "B";
                    }
                }
            }
        }
        return colonyId + "C";
    }
}
