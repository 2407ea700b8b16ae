/*
 * One method: invalidate takes a scope and an instance and returns an Object.
 */
package unnamed;

/**
 * Owner of recompose scopes: invalidate schedules a scope to run again.
 */
public interface ScopeOwner {
    Object invalidate(RecomposeScope scope, Object instance);
}
