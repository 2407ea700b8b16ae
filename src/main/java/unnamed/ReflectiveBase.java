/*
 * getDeclaredConstructor throws NoSuchMethodException when the class has no no-argument
 * constructor. setAccessible lets a private one be used as well.
 */
package unnamed;

import java.lang.reflect.Constructor;

/**
 * Looks up the no-argument constructor of a class once, so instances can be made from it later.
 */
public abstract class ReflectiveBase {
    public final Constructor constructor;

    public ReflectiveBase(Class clazz) throws NoSuchMethodException {
        this.constructor = clazz.getDeclaredConstructor();
        this.constructor.setAccessible(true);
    }
}
