package base;

/**
 * Marker for models mapped from JSON, so they keep their names and members.
 */
public interface IKwRootViewDelegate {
}
