package app.czj;

/**
 * Module slot of Internal (setModuleCzj/getModuleCzj). This app sets none and no code reads it, so
 * it declares no members.
 */
public interface CzjModule {
}
