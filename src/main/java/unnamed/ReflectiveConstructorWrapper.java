/*
 * Adds nothing to ReflectiveBase; construction can throw NoSuchMethodException for the given
 * class.
 */
package unnamed;

public final class ReflectiveConstructorWrapper extends ReflectiveBase {
    public ReflectiveConstructorWrapper(Class clazz) throws NoSuchMethodException {
        super(clazz);
    }
}
