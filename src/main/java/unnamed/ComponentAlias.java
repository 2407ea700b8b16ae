package unnamed;

/**
 * Adds no members, so any ComponentAlias can stand where a ResultMarker is expected.
 */
public interface ComponentAlias extends ResultMarker {}
