package unnamed;

/**
 * Marker that ComponentAlias extends (its own name: Kotlin files here use kotlin.Result).
 */
public interface ResultMarker {
}
