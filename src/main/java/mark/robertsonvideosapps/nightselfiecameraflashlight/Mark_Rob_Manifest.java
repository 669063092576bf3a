/*
 * Holds a permission name as a string constant, nested so code can refer to it by name.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

public final class Mark_Rob_Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "hu.kiti.development.camerademo.permission.C2D_MESSAGE";

    }

}
