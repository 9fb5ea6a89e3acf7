/*
 * Maps integer message types to body classes and builds an empty body by reflection through the
 * class's public no-argument constructor. Subclasses fill the map in registerTypes, which the base
 * constructor runs, and supply the reverse lookup in typeOf.
 */
package app.chat.msgbody;

import android.util.SparseArray;

import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;

public abstract class BaseMsgBodyFactory {

    protected SparseArray<Class<? extends ChatMsgBody>> bodyClasses = new SparseArray<>();

    /**
     * bodyClasses is already set when registerTypes runs, but subclass field initializers have not
     * run yet, so an override should only call register.
     */
    protected BaseMsgBodyFactory() {
        registerTypes();
    }

    protected abstract void registerTypes();

    protected void register(int type, Class<? extends ChatMsgBody> clazz) {
        bodyClasses.put(type, clazz);
    }

    public abstract int typeOf(ChatMsgBody msgBody);

    public ChatMsgBody createBody(int type) {
        ChatMsgBody body;
        try {
            // A type with no registered class gives a null lookup and then a NullPointerException.
            // That, or any constructor failure, is caught and replaced by ChatNotSupportMsgBody.
            body = bodyClasses.get(type).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            body = new ChatNotSupportMsgBody();
        }
        // Any not-supported body, whether fallback or registered, records the requested type as
        // text; for example, type 506 becomes "506".
        if (body instanceof ChatNotSupportMsgBody) {
            ChatNotSupportMsgBody notSupportMsgBody = (ChatNotSupportMsgBody) body;
            notSupportMsgBody.setFromMsgType("" + type);
        }
        return body;
    }
}
