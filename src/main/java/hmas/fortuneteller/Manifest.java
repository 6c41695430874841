/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package hmas.fortuneteller;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="hmas.fortuneteller.permission.C2D_MESSAGE";
    }
}
