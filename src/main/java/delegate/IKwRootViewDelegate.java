package delegate;

/**
 * Marker for classes that are found by reflection (route tables) or mapped from JSON (beans),
 * so they keep their names and members.
 */
public interface IKwRootViewDelegate {
}
