/*
 * Holds four twelve-element float tables for converting RGB colors to luma and chroma style
 * components. The arrays are public and mutable, so a write by one caller changes the values every
 * other user reads.
 */
package threadutil;

public abstract class ColorMatrices {

    public static final float[] rgbToYuvBt709 = new float[]{0.2126F, 0.7152F, 0.0722F, 0.0F, -0.11457211F, -0.3854279F, 0.5F, 0.5019608F, 0.5F, -0.4541529F, -0.04584709F, 0.5019608F};
    public static final float[] rgbToYuvAlt = new float[]{0.18258588F, 0.6142306F, 0.06200706F, 0.0627451F, -0.10064373F, -0.33857197F, 0.4392157F, 0.5019608F, 0.4392157F, -0.39894217F, -0.040273525F, 0.5019608F};
    public static final float[] rgbToYuvLimited = new float[]{0.256788F, 0.504129F, 0.0979059F, 0.0627451F, -0.148223F, -0.290993F, 0.439216F, 0.501961F, 0.439216F, -0.367788F, -0.0714274F, 0.501961F};
    public static final float[] rgbToYiq = new float[]{0.299F, 0.587F, 0.114F, 0.0F, -0.16873589F, -0.3312641F, 0.5F, 0.5F, 0.5F, -0.41868758F, -0.08131241F, 0.5F};
}
