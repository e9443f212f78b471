/*
 * Fixed-point helpers where a point value holds a unit value times 100, giving two decimal places;
 * every operation rounds halves away from zero instead of truncating.
 */
package app.game;

public class FixedPoint {

	// 1.00
	public final static int	SCALE	= 100;

	// 0.50
	public final static int	HALF	= SCALE / 2;

	public static int toUnits(int points){

		int val = points / SCALE;

		// Halves round away from zero: 250 gives 3 and -250 gives -3, while 249 stays 2.
		if (points % SCALE >= HALF){
			++val;
		}else if (points % SCALE <= -HALF){
			--val;
		}

		return val;
	}

	public static int toPoints(int units){
		return units * SCALE;
	}

	public static int multiplyRounded(int a,int b){

		int val;

		// The product is taken in long so it cannot overflow int before the division; 150 times
		// 150 is 22500, rounded to 225, so 1.50 times 1.50 gives 2.25.
		long result = (long) a * (long) b;

		if (result % SCALE >= HALF){
			result = result / SCALE + 1;
			val = (int) result;
		}else if (result % SCALE <= -HALF){
			result = result / SCALE - 1;
			val = (int) result;
		}else{
			val = (int) (result / SCALE);
		}

		return val;
	}

	public static int divideRounded(int a,int b){

		if (b == 0){
			b++;
		}

		int val;

		// Scaling by SCALE twice leaves a remainder to round on: 100 over 300 gives 3333, rounded
		// to 33, so 1.00 divided by 3.00 gives 0.33; a zero b was raised to 1 above.
		long result = (long) a * SCALE * SCALE / (long) b;

		if (result % SCALE >= HALF){
			result = result / SCALE + 1;
			val = (int) result;
		}else if (result % SCALE <= -HALF){
			result = result / SCALE - 1;
			val = (int) result;
		}else{
			val = (int) (result / SCALE);
		}

		return val;
	}

	public static int multiplyDivideRounded(int a,int b,int c){
		if (c == 0){
			c++;
		}

		int val;

		long result = (long) a * (long) b * SCALE / (long) c;

		if (result % SCALE >= HALF){
			result = result / SCALE + 1;
			val = (int) result;
		}else if (result % SCALE <= -HALF){
			result = result / SCALE - 1;
			val = (int) result;
		}else{
			val = (int) (result / SCALE);
		}

		return val;
	}

	public static int ratioToUnits(int a,int b){
		if (b == 0){
			b++;
		}

		return toUnits(divideRounded(toPoints(a),b));
	}

	public static int scaleUnits(int units,int points){
		return toUnits(multiplyRounded(toPoints(units),points));
	}
}
