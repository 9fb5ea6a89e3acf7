package session;

/**
 * Hook told by account.AccountManager whenever the logged-in uid changes ("" on logout).
 */
public class SessionHooks {

    public static UidListener listener;

    public interface UidListener {
        void onUidChanged(String uid);
    }
}
