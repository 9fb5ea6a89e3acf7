package h5;

/**
 * Marks a class whose public (Context, Bundle) methods are native methods that an H5 page may call
 * by name.
 */
public interface H5Methods {
}
