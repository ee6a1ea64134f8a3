/*
 * Holds one shared set of viewing conditions, computed once in the static initializer from a fixed
 * white point, background luminance and surround. The initializer derives the white's channel
 * values, the degree of adaptation and the luminance factor, then builds the per-channel factors
 * and the response passed to the constructor.
 */
package app.util;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float adaptingLuminance;
    public final float achromaticResponse;
    public final float nbb;
    public final float ncb;
    public final float surround;
    public final float nc;
    public final float[] rgbFactors;
    public final float fl;
    public final float n;
    public final float z;

    public ViewingConditions(float adaptingLuminance, float achromaticResponse, float nbb, float ncb, float surround, float nc, float[] rgbFactors, float fl, float n, float z) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surround = surround;
        this.nc = nc;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.n = n;
        this.z = z;
    }

    // Default conditions derived from the white point and the background luminance
    static {
        float[] whitePoint = {95.047f, 100.0f, 108.883f}; // D65
        float luminance = (float) (18.418652f * 63.66197723675813d / 100.0d); // Y of L* 50
        float[][] matrix = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}}; // XYZ to CAM16 RGB
        // Each channel of the white is one matrix row multiplied with the white point; rW is
        // summed in two steps, and gW and bW in one expression each.
        float rFromX = matrix[0][0] * whitePoint[0];
        float whiteY = whitePoint[1];
        float rFromXY = (matrix[0][1] * whiteY) + rFromX;
        float whiteZ = whitePoint[2];
        float rW = (matrix[0][2] * whiteZ) + rFromXY;
        float gW = (matrix[1][0] * whitePoint[0]) + (matrix[1][1] * whiteY) + (matrix[1][2] * whiteZ);
        float bW = (matrix[2][0] * whitePoint[0]) + (matrix[2][1] * whiteY) + (matrix[2][2] * whiteZ);
        float cOffset;
        float cBase;
        // Since 1.0 >= 0.9, the first pair is used, so surroundFactor is about 0.69.
        if (1.0f >= 0.9d) {
            cOffset = 0.100000046f;
            cBase = 0.59f;
        } else {
            cOffset = 0.12999998f;
            cBase = 0.525f;
        }
        float surroundFactor = cOffset + cBase;
        // The degree is 1 minus exp((-L - 42) / 92) / 3.6, clamped to 0..1; with L near 11.73 it
        // comes to about 0.845, so the clamp leaves it unchanged.
        float degree = 1.0f * (1.0f - (((float) Math.exp(((-luminance) - 42.0f) / 92.0f)) * 0.2777778f));
        double degreeValue = degree;
        if (degreeValue > 1.0d) {
            degree = 1.0f;
        } else if (degreeValue < 0.0d) {
            degree = 0.0f;
        }
        // With L near 11.73, k is about 0.0168 and k to the fourth is near 8e-8, so fl comes
        // almost wholly from the cube-root term: about 0.1 times cbrt(58.6), or 0.39.
        float k = 1.0f / ((5.0f * luminance) + 1.0f);
        float k4 = k * k * k * k;
        float k4Complement = 1.0f - k4;
        float fl = (k4 * luminance) + (k4Complement * 0.1f * k4Complement * ((float) Math.cbrt(luminance * 5.0d)));
        float n = 18.418652f / whitePoint[1];
        float nbb = 0.725f / ((float) Math.pow(n, 0.2d));
        // Each entry blends full adaptation (100 over that channel's white value) with none (1),
        // weighted by the degree.
        float[] rgbD = {((100.0f / rW) * degree) + 1.0f - degree, ((100.0f / gW) * degree) + 1.0f - degree, ((100.0f / bW) * degree) + 1.0f - degree};
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            float factor = rgbD[i];
            rgbA[i] = (float) Math.pow((factor * fl * (i == 0 ? rW : i == 1 ? gW : bW)) / 100.0d, 0.42d);
        }
        // The first argument is n, about 0.184. The second weights 400a / (a + 27.13) by 2 for
        // red, 1 for green and 0.05 for blue, times nbb. nbb is passed for both nbb and ncb, and
        // the last two arguments are fl to the 0.25 power and sqrt(n) + 1.48.
        DEFAULT = new ViewingConditions(n, ((((400.0f * rgbA[2]) / (rgbA[2] + 27.13f)) * 0.05f) + ((((400.0f * rgbA[0]) / (rgbA[0] + 27.13f)) * 2.0f) + ((400.0f * rgbA[1]) / (rgbA[1] + 27.13f)))) * nbb, nbb, nbb, surroundFactor, 1.0f, rgbD, fl, (float) Math.pow(fl, 0.25d), (float) Math.sqrt(n) + 1.48f);
    }
}
