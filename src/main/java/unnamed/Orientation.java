/*
 * Enumerates the two measured dimensions, Width and Height.
 */
package unnamed;

public enum Orientation {
   Width,
   Height
}
