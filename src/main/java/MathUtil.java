/**
 * The arc tangents that CLDC 1.1's Math lacks.
 */
public final class MathUtil
{
	private static final double PI_6 = Math.PI / 6;
	private static final double SQRT3 = Math.sqrt(3);

	/**
	 * Arc tangent in radians, from -PI/2 to PI/2.
	 */
	public static double atan(double x)
	{
		if (x < 0) return -atan(-x);
		if (x > 1) return Math.PI / 2 - atan(1 / x);
		// tan(PI/12) = 2 - SQRT3: above it, shift by PI/6 so the series below stays short
		if (x > 2 - SQRT3) return PI_6 + atan((x * SQRT3 - 1) / (SQRT3 + x));
		double x2 = x * x;
		return x * (1 - x2 * (1.0 / 3 - x2 * (1.0 / 5 - x2 * (1.0 / 7 - x2 / 9))));
	}

	/**
	 * Angle of the point (x, y) from the positive x axis, in radians from -PI to PI.
	 */
	public static double atan2(double y, double x)
	{
		if (x > 0) return atan(y / x);
		if (x < 0) return y < 0 ? atan(y / x) - Math.PI : atan(y / x) + Math.PI;
		if (y > 0) return Math.PI / 2;
		if (y < 0) return -Math.PI / 2;
		return 0;
	}
}
