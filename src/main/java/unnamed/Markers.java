/*
 * Declares an empty nested Marker class, with no members or behaviour.
 */
package unnamed;

public interface Markers {

    class Marker {
    }
}
