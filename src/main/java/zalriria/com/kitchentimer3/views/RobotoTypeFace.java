package zalriria.com.kitchentimer3.views;

/**
 * Helper class to define the used font in the application, for calling to be performed.
 */
public class RobotoTypeFace {

    /**
     * Asset paths that must match the bundled file names exactly. Callers refer to these constants
     * by name.
     */
    public static final String REGULAR = "fonts/Roboto-Regular.ttf";

    public static final String LIGHT = "fonts/Roboto-Light.ttf";

    public static final String MEDIUN = "fonts/Roboto-Medium.ttf";

    public static final String BLACK = "fonts/Roboto-Black.ttf";

    public static final String BOLD = "fonts/Roboto-Bold.ttf";

    public static final String THIN = "fonts/Roboto-Thin.ttf";

}
