/*
 * An empty interface; InstanceFactory.create returns values of this type.
 */
package unnamed;

public interface FactoryProduct {
}
