/*
 * Holds a nine-digit number that passed a range test and a modulo 11 check-digit test; both
 * constructors and valueOf run validateNumber first and throw IllegalArgumentException on failure,
 * so every instance carries a passing value. The Number, equals, hashCode and compareTo methods
 * all read that one int.
 */
package pt.valvibex.dri.util.types;

public final class FiscalNumber extends Number implements Comparable
{
	private static final int MIN_VALUE = 100000000;
	private static final int MAX_VALUE = 999999999;
	private static final long NIF_FIRST_INTERVAL_MIN = 300000000L;
	private static final long NIF_FIRST_INTERVAL_MAX = 499999999L;

	public static FiscalNumber valueOf(String s) throws NumberFormatException, IllegalArgumentException
	{
		// Integer.parseInt throws NumberFormatException for null or non-digit text, and it drops
		// leading zeros before validation.
		return new FiscalNumber(Integer.parseInt(s));
	}

	public static boolean validateNumber(int value)
	{
		if(value >= MIN_VALUE && value <= MAX_VALUE)
		{
			// numbers in this interval are never accepted
			if(value >= NIF_FIRST_INTERVAL_MIN && value <= NIF_FIRST_INTERVAL_MAX) return false;

			// modulo 11 check digit, weights 2..9 from the rightmost digit before the check digit
			int checkDigit = value % 10;
			value /= 10;
			int sum = 0;
			for(int i = 2; i < 10; i++)
			{
				sum += (value % 10) * i;
				value /= 10;
			}
			// Example: 123456789 leaves 12345678, whose digits weighted from the right give
			// 8×2+7×3+…+1×9 = 156. Then 156 % 11 = 2, so the expected digit is 11 − 2 = 9, which
			// matches. Remainders 0 and 1 map to 0.
			int surplus = sum % 11;
			surplus = 2 > surplus ? 0 : 11 - surplus;
			if(checkDigit == surplus) return true;
		}
		return false;
	}

	private int value;

	public FiscalNumber(int value) throws IllegalArgumentException
	{
		if(validateNumber(value))
		{
			this.value = value;
			return;
		}
		throw new IllegalArgumentException("Not a valid NIF.");
	}

	public FiscalNumber(String s) throws NumberFormatException, IllegalArgumentException
	{
		int value = Integer.parseInt(s);
		if(validateNumber(value))
		{
			this.value = value;
			return;
		}
		throw new IllegalArgumentException("Not a valid NIF.");
	}

	@Override
	public int intValue()
	{
		return value;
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
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof FiscalNumber)
		{
			if(value == ((FiscalNumber)obj).intValue()) return true;
			return false;
		}
		return false;
	}

	public int compareTo(FiscalNumber another)
	{
		int thisVal = this.value;
		int anotherVal = another.value;
		return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));
	}

	public int compareTo(Object o)
	{
		// This raw Comparable entry point throws ClassCastException when given anything that is
		// not a FiscalNumber.
		return compareTo((FiscalNumber) o);
	}

}
