/*
 * Loads two sets of four view parameters from Constants2.viewParameters once, at class
 * initialization. The false call fills the inverted fields and the true call fills the plain ones.
 * In each set the first two values are narrowed to float and the last two stay double.
 */
package miteren;

import java.nio.FloatBuffer;

final class ViewConstants {
	public static final double invertedThird;
	public static final float secondValue;
	public static final double fourthValue;
	public static final float invertedFirst;
	public static final float invertedSecond;
	public static final double invertedFourth;
	public static final float firstValue;
	public static final double thirdValue;
	public static final FloatBuffer buffer = Constants2.createFloatBuffer();


	static {
		double[] viewport = Constants2.viewParameters(false);

		invertedFirst = (float) viewport[0];
		invertedSecond = (float) viewport[1];
		invertedThird = viewport[2];
		invertedFourth = viewport[3];

		viewport = Constants2.viewParameters(true);

		firstValue = (float) viewport[0];
		secondValue = (float) viewport[1];
		thirdValue = viewport[2];
		fourthValue = viewport[3];
	}
}
