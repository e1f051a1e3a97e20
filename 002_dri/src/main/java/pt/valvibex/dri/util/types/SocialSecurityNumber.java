/*
 * Holds an eleven-digit number that passed a range test and a weighted check-digit test; both
 * constructors and valueOf validate before storing and throw IllegalArgumentException otherwise.
 * The Number, equals, hashCode and compareTo methods all read the one long.
 */
package pt.valvibex.dri.util.types;

public final class SocialSecurityNumber extends Number implements Comparable
{
	private static final int[] VALIDATION_FACTORS = {29, 23, 19, 17, 13, 11, 7, 5, 3, 2};
	private static final long MIN_VALUE = 10000000000L;
	/**
	 * The upper bound is itself valid: ten nines give 9 × 129 = 1161, and 9 − 1 = 8.
	 */
	private static final long MAX_VALUE = 99999999998L;

	public static SocialSecurityNumber valueOf(String s) throws NumberFormatException, IllegalArgumentException
	{
		return new SocialSecurityNumber(Long.parseLong(s));
	}

	public static boolean validateNumber(long value)
	{
		if(value >= MIN_VALUE && value <= MAX_VALUE)
		{
			// Without this line the lower bound would pass the digit test: its leading 1 × 29 =
			// 29, and 9 − 9 = 0 matches its final 0.
			if(value == MIN_VALUE) return false;

			// weighted sum of the ten leading digits; check digit is 9 minus its last digit
			int checkDigit = (int) (value % 10);
			value /= 10;
			int sum = 0;
			// Walking the factors backwards pairs the rightmost remaining digit with 2 and the
			// leftmost with 29.
			for(int i = 9; i > -1; i--)
			{
				sum += (int) (value % 10) * VALIDATION_FACTORS[i];
				value /= 10;
			}
			if(checkDigit == (9 - (sum % 10))) return true;
		}
		return false;
	}

	private long value;

	public SocialSecurityNumber(long value) throws IllegalArgumentException
	{
		if(validateNumber(value))
		{
			this.value = value;
			return;
		}
		throw new IllegalArgumentException("Not a valid NISS.");
	}

	public SocialSecurityNumber(String s) throws NumberFormatException, IllegalArgumentException
	{
		long value = Long.parseLong(s);
		if(validateNumber(value))
		{
			this.value = value;
			return;
		}
		throw new IllegalArgumentException("Not a valid NISS.");
	}

	@Override
	public int intValue()
	{
		// Keeps only the low 32 bits of the eleven-digit value; longValue returns it whole.
		return (int) value;
	}

	@Override
	public long longValue()
	{
		return value;
	}

	@Override
	public float floatValue()
	{
		return value;
	}

	@Override
	public double doubleValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public int hashCode()
	{
		return (int)(value^(value>>32));
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof SocialSecurityNumber)
		{
			if(value == ((SocialSecurityNumber)obj).longValue()) return true;
			return false;
		}
		return false;
	}

	public int compareTo(SocialSecurityNumber another)
	{
		long thisVal = this.value;
		long anotherVal = another.value;
		return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));
	}

	public int compareTo(Object o)
	{
		return compareTo((SocialSecurityNumber) o);
	}

}
