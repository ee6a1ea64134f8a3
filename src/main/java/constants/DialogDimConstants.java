package constants;

/**
 * How far the screen behind the app's full-screen dialogs is dimmed.
 */
public final class DialogDimConstants {
    public static final float DIM_AMOUNT = 0.8f;
    public static final Float dimAmount = DIM_AMOUNT;
}
