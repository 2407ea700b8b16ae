/*
 * A factory whose create builds a FactoryProduct from a CreationContext.
 */
package unnamed;

public interface InstanceFactory {
    FactoryProduct create(CreationContext context);
}
