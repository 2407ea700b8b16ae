package unnamed;

/**
 * Adds no members, so any ComponentAlias can stand where a Result is expected.
 */
public interface ComponentAlias extends Result {}
