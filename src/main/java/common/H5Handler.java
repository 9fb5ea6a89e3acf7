package common;

/**
 * A native handler an H5 page can call, registered through H5Ability.registerHandlers. This app
 * registers none.
 */
public interface H5Handler {
}
