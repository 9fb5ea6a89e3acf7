/*
 * Collects the expression strings that the configuration assigns to a given scene.
 */
package app.config3;

import com.quarinex.kidim.base.config.submodule.ExpressionsPack;

import java.util.ArrayList;
import java.util.List;

import imcore.ChatManager;

public class ExpressionHelper {

    /**
     * 按场景获取表情，特定场景只有特定表情
     */
    public static List<String> getExpressionsByScene(String scene){
        List<String> expressions = new ArrayList<>();
        List<ExpressionsPack> usefulExpressionsPack = ChatManager.getInstance().getConfig().getData().getUsefulExpressionsPack();
        // Packs are scanned in their configured order, and each matching pack's whole list is
        // appended, so a string in two matching packs appears twice; with no packs or no match the
        // result is an empty list.
        if(usefulExpressionsPack != null){
            for (ExpressionsPack pack : usefulExpressionsPack){
                List<String> sceneType = pack.getSceneType();
                if(sceneType != null && sceneType.contains(scene)){
                    expressions.addAll(pack.getList());
                }
            }
        }
        return expressions;
    }
}
