package users;

/**
 * One user id of a BATCH_USERS_BY_IDS query.
 */
public class UserIdInfo {
}
