package dri.businessLogic;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeMap;

import pt.valvibex.dri.util.types.SocialSecurityNumber;

public class Utils
{
	/**
	* Esta variavel contem o numero de dias do mes, tabelado.
	*/
	private final static int usual_DaysPerMonthTable[] =
	{
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};
	/**
	* Esta e uma funcao que indica quando e uma data valida. levantando
	* a hipotese da gregoriana e bastante.
	*/
	private static boolean isDateValid( int year, int month, int day )
	{
		// Year 0 is reserved to mark the null date 0/0/0; any other date in year 0 is invalid.
		if ( year == 0 )
		// por marcacao a data 0/0/0, refere-se aa data nula.
		{
			if ( month == 0 && day == 0 )
			// a data e o dia e o mes sao zero.
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else if ( ( year < -999999 ) || ( year > 999999 ) || ( month < 1 ) || ( month > 12 ) || ( day < 1 ) || ( day > 31 ) )
		{
			return false;
		}
		else
		{
			// 5 to 14 October 1582 do not exist in the switch from the Julian to the Gregorian
			// calendar, so they are rejected.
			if ( ( year == 1582 ) && ( month == 10 ) && ( 4 < day ) && ( day < 15 ) )
			{
				return false;
			} /* testa se a data corresponde a passagem ao calendario gregoriano */
			else
			{
				if ( month == 2 ) /* fevereiro ?? */
				{
					// Before 1600 February follows the Julian rule: every year divisible by 4 is a
					// leap year.
					if ( year < 1600 ) /* data antes do AD 1600 */
					{
						if ( year < 0 ) /* data antes do AD 0 */
						{ /* a= (ano + 1) */
							// Negative years are shifted by one because there is no year 0: year
							// -1 behaves as year 0 in the leap rule, so (-1 + 1) & 3 == 0 gives 29
							// days.
							if ( day <= ( ( ( ( year + 1 ) & 3 ) == 0 ) ? 29 : 28 ) )
							{
								return true;
							}
							else
							{
								return false;
							}
						}
						else
						{
							// For non-negative years, & 3 is the same as % 4.
							if ( day <= ( ( ( year & 3 ) == 0 ) ? 29 : 28 ) )
							{
								return true;
							}
							else
							{
								return false;
							}
						}
					}
					else
					{ /* calculo da data segundo o calendario gregoriano */
						// From 1600 on the Gregorian rule applies: divisible by 4, but centuries
						// only when divisible by 400 (2000 has 29 days, 1900 has 28).
						if ( ( ( year & 3 ) != 0 ) )
						{
							if ( day <= 28 )
							{
								return true;
							}
							else
							{
								return false;
							}
						}
						else
						{
							if ( ( year % 100 ) != 0 )
							{
								if ( day <= 29 )
								{
									return true;
								}
								else
								{
									return false;
								}
							}
							else
							{
								// This branch is never reached for years below 1600, because the
								// outer test already sent them to the Julian rules.
								if ( year < 1600 )
								{
									if ( day <= 28 )
									{
										return true;
									}
									else
									{
										return false;
									}
								}
								else if ( ( year % 400 ) != 0 )
								{
									if ( day <= 28 )
									{
										return true;
									}
									else
									{
										return false;
									}
								}
								else
								{
									if ( day <= 29 )
									{
										return true;
									}
									else
									{
										return false;
									}
								}
							}
						}
					}
				}
				else
				{
					// The table holds the non-leap lengths; February never gets here because it is
					// handled above.
					if ( day <= usual_DaysPerMonthTable[ month - 1 ] )
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		}
	}

	/**
	* Esta funcao serve para converter o calendario para yyyy/mm/dd
	* @return Calendar - a data.
	** @param String - A representacao em string de uma data no format yyyy/mm/dd.
	*/
	public static Calendar getCalendarYYYYMMDD( String date )
	{
		Calendar c;
		try
		{
			// Fixed positions: characters 0-3 are the year, 5-6 the month and 8 to the end the
			// day, so any single separator is accepted at positions 4 and 7. Null or short input
			// throws and gives null.
			int year = Integer.parseInt( date.substring( 0, 4 ) );
			int month = Integer.parseInt( date.substring( 5, 7 ) );
			int day = Integer.parseInt( date.substring( 8 ) );
			c = new GregorianCalendar( year, month - 1, day );
			// Non-lenient, so a day such as 31 in a 30-day month is not rolled into the next
			// month.
			c.setLenient( false );
			// Forces the calendar to compute its fields, so an out-of-range date throws here and
			// the method returns null instead of returning a bad calendar.
			c.getTime();
		}
		catch ( Exception e )
		{
			return null;
		}
		return c;
	}

	/**
	* Esta funcao serve para verificar o formato yyyy/mm/dd
	* @return boolean - true se a data for valida.
	** @param String - A representacao em string de uma data no format yyyy/mm/dd.
	*/
	public static boolean isCalendarYYYYMMDD( String date )
	{
		int year, month, day;

		try
		{
			year = Integer.parseInt( date.substring( 0, 4 ) );
			month = Integer.parseInt( date.substring( 5, 7 ) );
			day = Integer.parseInt( date.substring( 8 ) );
			// Validated with isDateValid instead of Calendar, so the null date 0000/00/00 is
			// accepted here even though getCalendarYYYYMMDD rejects it.
			return ( isDateValid( year, month, day ) );
		}
		catch ( Exception e )
		{
			return false;
		}
	}

	/**
	* Esta funcao serve para converter o calendario para yyyy/mm
	* @return Calendar - a data.
	** @param String - A representacao em string de uma data no format yyyy/mm.
	*/
	public static Calendar getCalendarYYYYMM( String date )
	{
		Calendar c;
		try
		{
			int year = Integer.parseInt( date.substring( 0, 4 ) );
			int month = Integer.parseInt( date.substring( 5, 7 ) );
			// A year-month date is stored as the first day of that month.
			int day = 1;
			c = new GregorianCalendar( year, month - 1, day );
			c.setLenient( false );
			c.getTime();
		}
		catch ( Exception e )
		{
			return null;
		}
		return c;
	}

	/**
	* Esta funcao serve para verificar o formato yyyy/mm
	* @return boolean - true se a data for valida.
	** @param String - A representacao em string de uma data no format yyyy/mm.
	*/
	public static boolean isCalendarYYYYMM( String date )
	{
		int year, month;

		try
		{
			year = Integer.parseInt( date.substring( 0, 4 ) );
			month = Integer.parseInt( date.substring( 5, 7 ) );
			// Day 1 is used so that only the year and month are checked.
			return ( isDateValid( year, month, 1 ) );
		}
		catch ( Exception e )
		{
			return false;
		}
	}

	/**
	 * Converte uma string yyyy/mm ou yyyy/mm/dd num calendario.
	 * O formato e escolhido pelo tamanho da string; o patern nao e usado.
	 */
	public static Calendar stringToDate( String date, String patern )
	{
		try
		{
			// The format is chosen only by length: 7 characters means yyyy/mm, anything else is
			// parsed as yyyy/mm/dd.
			if ( date.length() == 7 )
			{
				return getCalendarYYYYMM( date );
			}
			return getCalendarYYYYMMDD( date );
		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	/**
	 * Formata um calendario com o patern dado, ou null se nao for possivel.
	 */
	public static String dateToString( Calendar date, String patern )
	{
		SimpleDateFormat df = new SimpleDateFormat( patern );
		df.setLenient( false );
		try
		{
			return df.format( date.getTime() );
		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	/**
	 * Compara duas datas: patern 1 compara ano e mes, patern 2 compara ano, mes e dia.
	 * Uma data nula e considerada menor que qualquer outra.
	 */
	public static int compareDate( Calendar data1, Calendar data2, int patern )
	{
		if ( data1 == null && data2 == null )
		{
			return 0;
		}
		if ( data1 == null && data2 != null )
		{
			return -1;
		}
		if ( data1 != null && data2 == null )
		{
			return 1;
		}
		// Dates in the same month compare equal under pattern 1; otherwise before() orders them by
		// full time, including day and time of day.
		if ( patern == 1 )
		{
			if ( data1.get( Calendar.YEAR ) == data2.get( Calendar.YEAR ) && data1.get( Calendar.MONTH ) == data2.get( Calendar.MONTH ) )
			{
				return 0;
			}
			if ( data1.before( data2 ) )
			{
				return -1;
			}
			return 1;
		}
		if ( patern == 2 )
		{
			if ( data1.get( Calendar.YEAR ) == data2.get( Calendar.YEAR ) && data1.get( Calendar.MONTH ) == data2.get( Calendar.MONTH ) && data1.get( Calendar.DAY_OF_MONTH ) == data2.get( Calendar.DAY_OF_MONTH ) )
			{
				return 0;
			}
			if ( data1.before( data2 ) )
			{
				return -1;
			}
			return 1;
		}
		// Any pattern other than 1 or 2 gives -1, even for identical dates.
		return -1;
	}

	/**
	 * Converte uma data sem separadores numa data com '/', caso seja possivel.
	 * 
	 @param String date a data
	 @param int patern o formato de entrada
	 @return String a data formatada, ou null se nao for possivel
	 */
	public static String toValidDate( String date, int patern )
	{
		// Anything shorter than 6 characters is rejected before the pattern is used, so in
		// patterns 3 and 4 the inner length test makes 6 or 7 characters end as null.
		if ( ( date == null ) || ( date.length() < 6 ) )
		{
			return null;
		}
		switch ( patern )
		{
			case 1 :
				{
					if ( date.length() >= 6 )
					{
						return date.substring( 0, 4 ) + "/" + date.substring( 4, 6 );
					}
					break;
				}
			case 2 :
				{
					if ( date.length() >= 6 )
					{
						// Pattern 2 is MMAAAA: "122024" becomes "12/2024".
						return date.substring( 0, 2 ) + "/" + date.substring( 2, 6 );
					}
					break;
				}
			case 3 :
				{
					if ( date.length() >= 8 )
					{
						return date.substring( 0, 4 ) + "/" + date.substring( 4, 6 ) + "/" + date.substring( 6, 8 );
					}
					break;
				}
			case 4 :
				{
					if ( date.length() >= 8 )
					{
						// Pattern 4 is DDMMAAAA: "31122024" becomes "31/12/2024".
						return ( date.substring( 0, 2 ) + "/" + date.substring( 2, 4 ) + "/" + date.substring( 4, 8 ) );
					}
					break;
				}
			default :
				{
					return null;
				}
		}
		return null;
	}

	/**
	 * Converte uma data com separadores numa data sem separadores, caso seja possivel.
	 * 
	 @param String date a data
	 @param int patern o formato de entrada
	 @return String a data formatada, ou null se nao for possivel
	 */
	public static String toSimpleDate( String date, int patern )
	{
		// Inverse of toValidDate; separators are dropped by position, so any character is accepted
		// at those positions.
		if ( ( date == null ) || ( date.length() < 7 ) )
		{
			return null;
		}

		switch ( patern )
		{
			case 1 :
				{

					if ( date.length() >= 7 )
					{
						return date.substring( 0, 4 ) + date.substring( 5, 7 );
					}
					break;
				}
			case 2 :
				{
					if ( date.length() >= 7 )
					{
						return date.substring( 0, 2 ) + date.substring( 3, 7 );
					}
					break;
				}
			case 3 :
				{
					if ( date.length() >= 10 )
					{
						return date.substring( 0, 4 ) + date.substring( 5, 7 ) + date.substring( 8, 10 );
					}
					break;
				}
			case 4 :
				{
					if ( date.length() >= 10 )
					{
						return ( date.substring( 0, 2 ) + date.substring( 3, 5 ) + date.substring( 6, 10 ) );
					}
					break;
				}
			default :
				{
					return null;
				}
		}
		return null;
	}

	public static boolean isZeros( String field )
	{
		return isSpecificChar( field, '0' );
	}

	public static boolean isSpecificChar( String field, char c )
	{
		// An empty string has no mismatching character, so it counts as all zeros or all spaces. A
		// null field throws.
		for ( int i = 0; i < field.length(); ++i )
		{
			if ( field.charAt( i ) != c )
			{
				return false;
			}
		}

		return true;
	}

	public static boolean isEspacos( String field )
	{
		return isSpecificChar( field, ' ' );
	}

	public static boolean isSinal( String field )
	{
		// The sign constants must be single characters; longer ones would never match because of
		// the length test.
		if ( ( field.length() == 1 ) && ( ( field.equals( Constants.SINAL_NEGATIVO_FICH ) ) || ( field.equals( Constants.SINAL_POSITIVO_FICH ) ) ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Testa se o campo e uma data no formato AAAAMM.
	 */
	public static boolean isDateAAAAMM( String field )
	{
		// toValidDate gives null for input under 6 characters; isCalendarYYYYMM then catches the
		// resulting exception and returns false.
		return isCalendarYYYYMM( Utils.toValidDate( field, 1 ) );
	}

	/**
	 * Testa se o campo e uma data no formato AAAAMMDD.
	 */
	public static boolean isDateAAAAMMDD( String field )
	{
		return isCalendarYYYYMMDD( Utils.toValidDate( field, 3 ) );
	}

	/**
	 * Testa se uma string e uma data no formato AAAAMM ou AAAA/MM.<br>
	 * No segundo caso aceita qualquer separador.
	 */
	public static boolean isMonthYearDate( String date )
	{
		String dateAux = null;
		if ( date == null )
		{
			return false;
		}
		else if ( date.length() == 6 )
		{
			dateAux = date.substring( 0, 4 ) + "/" + date.substring( 4, 6 );
		}
		else
		{
			dateAux = date;
		}
		try
		{
			return ( isCalendarYYYYMM( dateAux ) );
		}
		catch ( Exception e )
		{
			return false;
		}
	}

	/**
	 * Testa se uma string e uma data no formato AAAAMMDD ou AAAA/MM/DD.
	 * <BR>
	 * No segundo caso aceita qualquer separador.
	 */
	public static boolean isDayMonthYearDate( String date )
	{
		String dateAux = null;
		if ( date == null )
		{
			return false;
		}
		else if ( date.length() == 8 )
		{
			// AAAAMMDD -> AAAA/MM/DD
			dateAux = date.substring( 0, 4 ) + "/" + date.substring( 4, 6 ) + "/" + date.substring( 6, 8 );
		}
		else
		{
			dateAux = date;
		}
		try
		{
			return ( isCalendarYYYYMMDD( dateAux ) );
		}
		catch ( Exception e )
		{
			return false;
		}
	}

	/**
	 * Se a string tiver o formato AAAAMM, devolve-a no formato AAAA<separador>MM.
	 * <BR>
	 * Caso contrario devolve a string recebida.
	 */
	public static String toValidMonthYearDate( String date, String separator )
	{
		if ( date == null )
		{
			return null;
		}
		try
		{
			String dateAux = null;
			if ( date.length() == 6 )
			{
				//AAAAMM
				dateAux = date.substring( 0, 4 ) + separator + date.substring( 4, 6 );
			}
			else
			{
				dateAux = date;
			}
			return dateAux;
		}
		catch ( Exception e )
		{
			return null;
		}
	}

	/**
	 * Se a string tiver o formato AAAAMMDD, devolve-a no formato AAAA<separador>MM<separador>DD.
	 * <BR>
	 * Caso contrario devolve a string recebida.
	 */
	public static String toValidDayMonthYearDate( String date, String separator )
	{
		if ( date == null )
		{
			return null;
		}
		try
		{
			String dateAux = null;
			if ( date.length() == 8 )
			{
				//AAAAMMDD
				dateAux = date.substring( 0, 4 ) + separator + date.substring( 4, 6 ) + separator + date.substring( 6, 8 );
			}
			else
			{
				dateAux = date;
			}
			return dateAux;
		}
		catch ( Exception e )
		{
			return null;
		}
	}

	public static boolean isNumeric( String field )
	{
		int i = 0;

		if ( ( field == null ) || ( field.length() == 0 ) )
		{
			return false;
		}

		int size = field.length();

		// A leading minus sign is allowed, but a lone "-" is not numeric. No plus sign, spaces or
		// size limit are checked.
		if ( field.charAt( 0 ) == '-' )
		{
			if ( size == 1 )
			{
				return false;
			}
			i = 1;
		}

		for ( ; i < size; ++i )
		{
			if ( ( field.charAt( i ) < '0' ) || ( field.charAt( i ) > '9' ) )
			{
				return false;
			}
		}

		return true;
	}

	public static boolean isFloat( String field )
	{
		int i = 0;

		if ( ( field == null ) || ( field.length() == 0 ) )
		{
			return false;
		}

		int size = field.length();
		boolean dot = false;

		if ( field.charAt( 0 ) == '-' )
		{
			if ( size == 1 )
			{
				return false;
			}
			i = 1;
		}

		for ( ; i < size; ++i )
		{
			char readedChar = field.charAt( i );
			// At most one dot is allowed anywhere, so "5.", ".5" and "-." are all accepted.
			if ( readedChar == '.' )
			{
				if ( dot ) // encontrado num segundo ponto.
				{
					return false;
				}
				dot = true;
			}
			else
			{
				if ( ( field.charAt( i ) < '0' ) || ( field.charAt( i ) > '9' ) )
				{
					return false;
				}
			}
		}

		return true;
	}

	public static String toAbsolut( String field )
	{
		try
		{
			BigDecimal bd = new BigDecimal( field );
			return bd.abs().toString();
		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	public static String toAbsolut( String field, int decs )
	{
		try
		{
			BigDecimal bd = new BigDecimal( field );
			// Rounds half up to decs decimal places after taking the absolute value: "-2.345" with
			// 2 gives "2.35". A negative decs rounds to tens, hundreds and so on.
			return bd.abs().setScale( decs, BigDecimal.ROUND_HALF_UP ).toString();
		}
		catch ( Exception ex )
		{
			return null;
		}
	}
	/**
	 * Devolve uma String com o formato da data AAAAMM.
	 */

	public static String formatKeyPressAAAAMM( String allText )
	{
		//adiciona a '/' depois dos 4 digitos do ano.
		if ( allText.length() == 4 )
			return allText + "/";
		return allText;
	}

	/**
	 * Devolve uma String com o formato da data AAAAMMDD.
	 */
	public static String formatKeyPressAAAAMMDD( String allText )
	{
		//adiciona a '/' depois dos 4 digitos do ano.
		if ( allText.length() == 4 )
			return allText + "/";
		//adiciona a '/' depois de AAAA/MM
		if ( allText.length() == 7 )
			return allText + "/";
		return allText;
	}

	/**
	 * Testa se a tecla pressionada é valida para incluir numa string de um NIF.
	 */
	public static boolean isValidNifKey( String keyPressed, String allText )
	{
		// Backspace is compared against the key name given by the AWT key text, which depends on
		// the locale.
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		// Limit of 9 characters; the key being typed is not yet counted in allText.
		if ( allText.length() >= Constants.NIF_SIZE )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Testa se a tecla pressionada é valida para incluir numa string de um NISS.
	 */
	public static boolean isValidNissKey( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= Constants.NISS_SIZE )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Testa se a tecla pressionada é valida para incluir numa string de um cod estabelecimento.
	 */
	public static boolean isValidCodEstabelecimentoKey( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= Constants.COD_ESTABELECIMENTO_SIZE )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Testa se a dada tecla pressionada e valida e tem o formato AAAAMM.
	 */
	public static boolean isValidKeyPressedAAAAMM( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		// 7 allows AAAA/MM with a separator; plain digits are limited to 6 by the test below.
		if ( allText.length() >= 7 )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) && !keyPressed.equals( "-" ) && !keyPressed.equals( "/" ) )
		{
			return false;
		}

		// Once the text holds a separator, only digits are accepted, so a second separator cannot
		// be typed.
		if ( !isNumeric( allText ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		// Six digits with no separator already make a full AAAAMM, so a seventh digit is refused.
		if ( allText.length() == 6 )
		{
			if ( isNumeric( allText ) && isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Testa se a dada tecla pressionada e valida e tem o formato AAAAMMDD.
	 */
	public static boolean isValidKeyPressedAAAAMMDD( String keyPressed, String allText )
	{
		int pos = 0;

		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= 10 )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) && !keyPressed.equals( "-" ) && !keyPressed.equals( "/" ) )
		{
			return false;
		}

		if ( !isNumeric( allText ) )
		{
			// A second separator is allowed, but after two '/' or two '-' only digits may follow.
			if ( ( ( ( pos = allText.indexOf( "/" ) ) != -1 ) && allText.indexOf( "/", pos + 1 ) != -1 ) || ( ( ( pos = allText.indexOf( "-" ) ) != -1 ) && allText.indexOf( "-", pos + 1 ) != -1 ) )
			{
				if ( !isNumeric( keyPressed ) )
				{
					return false;
				}
			}
		}

		// Eight plain digits already make a full AAAAMMDD.
		if ( allText.length() == 8 )
		{
			if ( isNumeric( allText ) && isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		if ( allText.length() == 9 )
		{
			if ( ( ( pos = allText.indexOf( "/" ) ) != -1 ) && allText.indexOf( "/", pos + 1 ) != -1 )
			{
				if ( !isNumeric( keyPressed ) )
				{
					return false;
				}
			}
		}

		if ( allText.length() == 8 )
		{
			if ( ( ( pos = allText.indexOf( "/" ) ) != -1 ) && allText.indexOf( "/", pos + 1 ) != -1 )
			{
				if ( !isNumeric( keyPressed ) )
				{
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isValidSizeKeyPressed( String keyPressed, String allText, int size )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= size )
		{
			return false;
		}

		return true;
	}

	public static boolean isValidSizeFocusLost( String allText, int size )
	{
		if ( allText.length() >= size )
		{
			return false;
		}

		return true;
	}

	public static boolean isValidNumericKey( String keyPressed, String allText, int size )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= size )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	public static boolean isValidFloatKey( String keyPressed, String allText, int size )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= size )
		{
			return false;
		}

		// The dot can come in as "." or as the key name "Period".
		if ( !keyPressed.equals( "." ) && !keyPressed.equals( "Period" ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		// After a dot or other non-digit, only digits may follow, so a second dot is refused.
		if ( !isNumeric( allText ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		// A digit-only value may have at most size-1 digits, which leaves room for the dot.
		if ( allText.length() == ( size - 1 ) )
		{
			if ( isNumeric( allText ) && isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		return true;
	}

	public static boolean isValidFloatEuroKey( String keyPressed, String allText, int size )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= size )
		{
			return false;
		}

		if ( !keyPressed.equals( "." ) && !keyPressed.equals( "Period" ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		if ( !isNumeric( allText ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		// At most size-3 integer digits without a dot, so that a dot and two decimals still fit.
		if ( allText.length() == ( size - 3 ) )
		{
			if ( isNumeric( allText ) && isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Testa se a tecla pressionada e valida e tem o formato do numero de contribuinte.
	 */
	public static boolean isValidNumContribKey( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= Constants.CONTRIBUINTE_SIZE )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Testa se a tecla pressionada é valida para um numero de beneficiario.
	 */
	public static boolean isValidNumBenefKey( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= 11 )
		{
			return false;
		}

		if ( !isNumeric( keyPressed ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Testa se a tecla pressionada é valida para o codigo postal.
	 */
	public static boolean isValidCodPostalKey( String keyPressed, String allText )
	{
		if ( keyPressed.equals( KeyEvent.getKeyText( KeyEvent.VK_BACK_SPACE ) ) )
		{
			return true;
		}

		if ( allText.length() >= 8 )
		{
			return false;
		}

		// The separator may be a minus or a space, matched against their AWT key names regardless
		// of case.
		if (
			!isNumeric( keyPressed ) &&
				!keyPressed.equalsIgnoreCase( KeyEvent.getKeyText( KeyEvent.VK_MINUS ) ) &&
				!keyPressed.equalsIgnoreCase( KeyEvent.getKeyText( KeyEvent.VK_SPACE ) ) )
		{
			return false;
		}

		if ( !isNumeric( allText ) )
		{
			if ( !isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		// Seven plain digits already make a full postal code without a separator.
		if ( allText.length() == 7 )
		{
			if ( isNumeric( allText ) && isNumeric( keyPressed ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Testa se a dada tecla pressionada e valida como um nome.
	 */
	public static boolean isValidKeyPressedNome( char c )
	{
		switch ( c )
		{
			case '.' :
			case ' ' :
			case '\'' :
			case '&' :
			case '-' :
				return true;
			default :
		}

		// The char is compared with the key code of backspace, which has the same value as the
		// backspace character.
		if ( c == KeyEvent.VK_BACK_SPACE )
		{
			return true;
		}

		return Character.isLetterOrDigit( c );
	}

	/**
	 * Testa se a dada tecla pressionada e valida como um nome de uma pessoa.
	 */
	public static boolean isValidKeyPressedNomePessoa( char c )
	{
		switch ( c )
		{
			case '.' :
			case ' ' :
			case '\'' :
			case '-' :
				return true;

			default :
		}

		if ( c == KeyEvent.VK_BACK_SPACE )
		{
			return true;
		}

		return Character.isLetter( c );
	}

	/**
	 * Testa se o codigo postal e valido.
	 */
	public static boolean isValidCodPostal( String codPostal )
	{
		// Accepted forms are NNNN-NNN, "NNNN NNN" or seven digits; any other length passes without
		// checks. A null value throws.
		if ( codPostal.length() == 8 )
		{
			if ( !( isNumeric( codPostal.substring( 0, 4 ) ) ) || !( isNumeric( codPostal.substring( 5 ) ) ) )
			{
				return false;
			}
			else if ( !codPostal.substring( 4, 5 ).equals( "-" ) && !codPostal.substring( 4, 5 ).equals( " " ) )
			{
				return false;
			}
		}
		else if ( codPostal.length() == 7 )
		{
			if ( !isNumeric( codPostal ) )
			{
				return false;
			}
		}
		return true;
	}

	public static boolean validateNissCheckDigit( String niss )
	{
		// Throws NumberFormatException for non-digit or out-of-range input instead of returning
		// false.
		long l = Long.parseLong( niss );
		return SocialSecurityNumber.validateNumber( l );
	}

	public static String stringPadd( String val, int tam, char pad, int align )
	{
		String result = null;
		String padder;
		try
		{
			result = new String( val );
			padder = String.valueOf( pad );
			if ( tam <= 0 )
			{
				return null;
			}

			// Longer values are cut: align 2 keeps the leftmost tam characters, any other align
			// keeps the rightmost.
			if ( result.length() >= tam )
			{
				if ( align == Constants.LEFT_ALIGN )
				{
					return result.substring( 0, tam );
				}
				else
				{
					int indiceInicio = result.length() - tam;
					return result.substring( indiceInicio, result.length() );
				}
			}
			// Align 2 pads on the right; any other value pads on the left.
			while ( result.length() < tam )
			{
				if ( align == Constants.LEFT_ALIGN )
				{
					result = result + padder;
				}
				else
				{
					result = padder + result;
				}
			}
			return result;

		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	public static String intToString( long val, int tam )
	{
		String result = new Long( val ).toString();
		if ( tam <= 0 )
		{
			return null;
		}
		// Keeps the lowest tam digits: 12345 with tam 4 gives "2345". A negative value keeps its
		// '-' only if it fits, and the zeros go in front of the sign.
		if ( result.length() >= tam )
		{
			return result.substring( result.length() - tam, result.length() );
		}
		while ( result.length() < tam )
		{
			result = "0" + result;
		}
		return result;
	}

	public static String addCurrency( String val, boolean euro )
	{
		if ( val == null )
		{
			return null;
		}
		if ( euro )
		{
			// Euro values use a comma as decimal separator, which removeCurrency turns back into a
			// dot.
			return "\u20ac " + val.replace( '.', ',' );
		}
		return val + "$00";
	}

	public static String removeCurrency( String val )
	{
		if ( val == null )
		{
			return null;
		}
		try
		{
			if ( val.startsWith( "\u20ac " ) )
			{
				// Drops the two-character prefix added by addCurrency, the euro sign and the
				// space.
				return val.substring( 2 ).replace( ',', '.' );
			}
			if ( val.endsWith( "$00" ) )
			{
				return val.substring( 0, val.length() - 3 );
			}
			return val;
		}
		catch ( Exception e )
		{
			return val;
		}
	}

	/**
	 * Recebe uma String (val) que e um caminho e devolve
	 * a parte que esta depois do ultimo separador ('\' ou '/').
	 * @param val o caminho
	 * @return o ultimo elemento do caminho, ou null se val for null
	 */
	public static String devolveUltimaDirect( String val )
	{
		if ( val == null )
		{
			return null;
		}

		try
		{
			int index = 0;
			int index1 = 0;
			int index2 = 0;

			index1 = val.lastIndexOf( "\\" );
			index2 = val.lastIndexOf( "/" );

			// Takes whichever separator comes last, so mixed '\' and '/' paths work; with neither,
			// index is -1 and the whole string is returned.
			index = ( index1 > index2 ) ? index1 : index2;

			return val.substring( index + 1 );
		}
		catch ( Exception ex )
		{
			return null;
		}
	}

	/**
	 * Esta funcao permite a troca nome de um ficheiro, pela passagem dos strings com o caminho completo
	 * dos ficheiros.
	 */

	public static boolean renameFile( String source, String dest )
	{
		File sourceFile = new File( source );

		File destFile = new File( dest );
		return ( renameFile( sourceFile, destFile ) );
	}

	/**
	 * Esta funcao permite trocar de nome um ficheiro
	 */
	public static boolean renameFile( File sourceFile, File destFile )
	{
		// The destination is deleted first because File.renameTo may fail when the target exists.
		// If the rename then fails, the old destination is already gone.
		if ( destFile.exists() )
		{
			deleteFile( destFile );
		}
		return ( sourceFile.renameTo( destFile ) );
	}

	/**
	 * Funcao para copiar um ficheiro.
	 */
	public static boolean copyFile( String source, String destDir )
	{
		File sourceFile = new File( source );
		File destFile = new File( destDir );
		return copyFile( sourceFile, destFile );
	}
	/**
	 * Funcao para copiar um ficheiro.
	 */
	public static boolean copyFile( File sourceFile, File destDir )
	{

		String dir = null;
		String newName = null;
		// destDir may be a directory, where the source name is kept, or a full target path, where
		// its name is used.
		if ( destDir.isDirectory() )
		{
			//Directoria
			dir = destDir.getAbsolutePath();
		}
		else
		{
			// A plain file name with no parent directory makes getParentFile return null and
			// throws here.
			dir = destDir.getParentFile().getAbsolutePath();
			newName = destDir.getName();
		}

		// Directories are compared ignoring case; when they match, no copy is made and at most a
		// rename is done.
		if ( !sourceFile.getParentFile().getAbsolutePath().equalsIgnoreCase( dir ) )
		{
			FileInputStream in = null;
			FileOutputStream out = null;
			try
			{
				if ( newName == null )
				{
					newName = sourceFile.getName();
				}

				in = new FileInputStream( sourceFile );
				out = new FileOutputStream( dir + "/" + newName );
				int c;
				// Copies in 64000-byte blocks; only the read count is written, so the last partial
				// block is written exactly.
				byte[] lidos = new byte[64000];

				while ( ( c = in.read( lidos ) ) != -1 )
				{
					out.write( lidos, 0, c );
				}
				out.flush();
			}
			catch ( IOException e )
			{
				return false;
			}
			finally
			{
				try
				{
					if ( in != null )
					{
						in.close();
					}
					if ( out != null )
					{
						out.close();
					}
				}
				catch ( IOException e )
				{
				}
			}
			// Errors while closing are ignored, so true can be returned even if the final close
			// failed.
			return true;
		}
		else
		{
			// In the same directory a rename only happens when the name changes apart from case.
			// It moves the file instead of copying it.
			if ( newName != null )
			{
				if ( !newName.equalsIgnoreCase( sourceFile.getName() ) )
				{
					//foi pedido para mudar o nome do ficheiro
					return renameFile( sourceFile, destDir );
				}
			}
			return true;
		}
	}

	/**
	 * Esta funcao valida se uma dada String e um nome de pessoa valido.
	 * @param String name o nome a testar
	 * @return boolean true se sim
	 */
	public static boolean isValidNamePerson( String name )
	{
		char c;
		// A null name counts as valid.
		if ( name == null )
		{
			return true;
		}

		for ( int i = 0; i < name.length(); ++i )
		{
			c = name.charAt( i );
			if ( !Character.isLetter( c ) )
			{
				switch ( c )
				{
					case ' ' :
					case '\'' :
					case '.' :
					case '-' :
					// Also accepts the Portuguese ordinal indicators ª and º, as used in
					// abbreviations.
					case (char) 0xaa :
					case (char) 0xba :
						break;
					default :
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Esta funcao valida se uma dada String e um nome valido.
	 * @param String name o nome a testar
	 * @return boolean true se sim
	 */
	public static boolean isValidName( String name )
	{
		char c;
		if ( name == null )
		{
			return true;
		}
		for ( int i = 0; i < name.length(); ++i )
		{
			c = name.charAt( i );
			if ( !Character.isLetterOrDigit( c ) )
			{
				switch ( c )
				{
					case ' ' :
					case '\'' :
					case ',' :
					case '.' :
					case ';' :
					case '-' :
					case (char) 0xaa :
					case (char) 0xba :
					case '"' :
					case '&' :
						break;
					default :
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Apaga um ficheiro.
	 */
	public static boolean deleteFile( File filename )
	{
		return filename.delete();
	}

	/**
	 * Trunca (corta) uma dada String para um tamanho pretendido.
	 * Se o tamanho da String sem espacos nas pontas for inferior ao
	 * pretendido, e devolvida a String sem esses espacos.
	 */
	public static String truncString( int tam, String value )
	{
		if ( value == null )
		{
			return "";
		}
		else if ( value.trim().length() < tam )
		{
			return value.trim();
		}
		else
		{
			return value.substring( 0, tam );
		}
	}

	/**
	 * Daddo um o NIF, este metodo gera um NISS virtual, colocando a
	 * prefixado o numero 3 (o tipo do niss) e um 0 no final.
	 * Este metodo não valida o NIF.
	 * @return Numero de NISS virtual.
	 */
	public static String generateVirtualNiss( String nif )
	{
		StringBuffer sb = new StringBuffer( 11 );
		// append(3) and append(0) add the digits "3" and "0": NIF 123456789 gives "31234567890".
		sb.append( 3 ).append( nif ).append( 0 );
		return sb.toString();
	}

	/**
	 * Daddo um o NIF, este metodo gera um NISS virtual, colocando a
	 * prefixado o numero 3 (o tipo do niss) e um 0 no final.
	 * Este metodo não valida o NIF.
	 * @return Numero de NISS virtual.
	 */
	public static BigInteger generateVirtualNiss( BigInteger nif )
	{
		StringBuffer sb = new StringBuffer( 11 );
		sb.append( 3 ).append( nif.toString() ).append( 0 );
		return new BigInteger( sb.toString() );
	}

	public static String formatEstabelecimento( int establishmentId )
	{
		return intToString( establishmentId, Constants.COD_ESTABELECIMENTO_SIZE );
	}

	public static String formatEstabelecimento( String establishmentId )
	{
		// Throws NumberFormatException for a non-numeric code.
		return intToString( Integer.parseInt( establishmentId ), Constants.COD_ESTABELECIMENTO_SIZE );
	}

	// Ordena os estabelecimentos pelo codigo de estabelecimento
	public static ArrayList sorteEstabelecimentos( ArrayList estebelecimentos )
	{
		TreeMap table = new TreeMap();
		ArrayList sortedEstab = new ArrayList();
		for ( int i = 0; i < estebelecimentos.size(); i++ )
		{
			// Keyed by establishment code, so if two entries share a code only the last one is
			// kept in the result.
			table.put( ( (Contribuinte) estebelecimentos.get( i ) ).getCodEstabelecimento(), estebelecimentos.get( i ) );
		}

		//construir lista ordenada de estabelecimentos
		Iterator it = table.keySet().iterator();
		while ( it.hasNext() )
		{
			sortedEstab.add( table.get( it.next() ) );
		}
		return sortedEstab;
	}

	// Converte um numero de beneficiario de 9 digitos para o formato de 11 digitos.
	public static BigInteger updateBeneficiarioFrom9To11( BigInteger benef )
	{
		// Values above 1000000000 are taken to be already in the 11-digit form and returned
		// unchanged.
		if ( benef.longValue() > Constants.FIRST_NUMBER_AFTER_OLD_BENEF )
		{
			return benef;
		}

		if ( benef.equals( BigInteger.ZERO ) )
		{
			return benef;
		}
		// intValue is lossless here because the value is at most 1000000000 after the check above.
		return new BigInteger( getNewNissPsStr( benef.intValue() ) );
	}

	// Converte um numero de beneficiario de 9 digitos para o formato de 11 digitos.
	public static String updateBeneficiarioFrom9To11( String benef )
	{
		// Input of 10 or more characters is returned as is; shorter input must be exactly 9 digits
		// for getNewNissPs.
		if ( benef.length() > 9 )
		{
			return benef;
		}
		// An all-zero 9-digit number maps to 11 zeros instead of getting a prefix and check digit.
		if ( benef.toString().equals( "000000000" ) )
		{
			return "00000000000";
		}
		return getNewNissPs( benef );
	}

	// Prefixa o numero antigo com '1' e acrescenta o digito de controlo.
	public static long getNewNissPs( int oldNissPs )
	{
		String newNissPsStr = null;
		if ( oldNissPs == 0 )
		{
			return (long) 0;
		}
		// Left-pads with zeros to 9 digits so the check-digit substrings always see 10 characters;
		// a value longer than 9 digits keeps only its last 9.
		newNissPsStr = intToString( oldNissPs, 9 );
		newNissPsStr = '1' + newNissPsStr;
		// Check digit over the 10-digit string "1"+old number, weights 29,23,19,17,13,11,7,5,3,2,
		// taking (sum % 10) and then 9 minus that. Example: old 123456789 gives "1123456789", sum
		// 29+23+38+51+52+55+42+35+24+18 = 367, 367 % 10 = 7, digit 9-7 = 2, result 11234567892.
		int ckDigit = ( ( ( Short.parseShort( newNissPsStr.substring( 0, 1 ) ) * 29 + Short.parseShort( newNissPsStr.substring( 1, 2 ) ) * 23 + Short.parseShort( newNissPsStr.substring( 2, 3 ) ) * 19 + Short.parseShort( newNissPsStr.substring( 3, 4 ) ) * 17 + Short.parseShort( newNissPsStr.substring( 4, 5 ) ) * 13 + Short.parseShort( newNissPsStr.substring( 5, 6 ) ) * 11 + Short.parseShort( newNissPsStr.substring( 6, 7 ) ) * 7 + Short.parseShort( newNissPsStr.substring( 7, 8 ) ) * 5 + Short.parseShort( newNissPsStr.substring( 8, 9 ) ) * 3 + Short.parseShort( newNissPsStr.substring( 9, 10 ) ) * 2 ) ) ) % 10;
		ckDigit = 9 - ckDigit;
		newNissPsStr = newNissPsStr + ckDigit;
		return Long.parseLong( newNissPsStr );
	}

	// Prefixa o numero antigo com '1' e acrescenta o digito de controlo.
	public static String getNewNissPs( String oldNissPs )
	{
		String newNissPsStr = null;
		if ( oldNissPs.equals( "000000000" ) )
		{
			return "00000000000";
		}
		newNissPsStr = oldNissPs;
		newNissPsStr = '1' + newNissPsStr;
		// Same weighted check digit as the int version, but the string is used as given: it must
		// be exactly 9 decimal digits, or substring/parseShort throws or the digit is computed
		// over the wrong positions.
		int ckDigit = ( ( ( Short.parseShort( newNissPsStr.substring( 0, 1 ) ) * 29 + Short.parseShort( newNissPsStr.substring( 1, 2 ) ) * 23 + Short.parseShort( newNissPsStr.substring( 2, 3 ) ) * 19 + Short.parseShort( newNissPsStr.substring( 3, 4 ) ) * 17 + Short.parseShort( newNissPsStr.substring( 4, 5 ) ) * 13 + Short.parseShort( newNissPsStr.substring( 5, 6 ) ) * 11 + Short.parseShort( newNissPsStr.substring( 6, 7 ) ) * 7 + Short.parseShort( newNissPsStr.substring( 7, 8 ) ) * 5 + Short.parseShort( newNissPsStr.substring( 8, 9 ) ) * 3 + Short.parseShort( newNissPsStr.substring( 9, 10 ) ) * 2 ) ) ) % 10;
		ckDigit = 9 - ckDigit;
		newNissPsStr = newNissPsStr + ckDigit;
		return newNissPsStr;
	}

	// Prefixa o numero antigo com '1' e acrescenta o digito de controlo.
	public static String getNewNissPsStr( int oldNissPs )
	{
		String newNissPsStr = null;
		if ( oldNissPs == 0 )
		{
			return "0";
		}
		newNissPsStr = intToString( oldNissPs, 9 );
		newNissPsStr = '1' + newNissPsStr;
		// Same check digit as getNewNissPs(int); this variant returns the 11-digit text, and "0"
		// for a zero input.
		int ckDigit = ( ( ( Short.parseShort( newNissPsStr.substring( 0, 1 ) ) * 29 + Short.parseShort( newNissPsStr.substring( 1, 2 ) ) * 23 + Short.parseShort( newNissPsStr.substring( 2, 3 ) ) * 19 + Short.parseShort( newNissPsStr.substring( 3, 4 ) ) * 17 + Short.parseShort( newNissPsStr.substring( 4, 5 ) ) * 13 + Short.parseShort( newNissPsStr.substring( 5, 6 ) ) * 11 + Short.parseShort( newNissPsStr.substring( 6, 7 ) ) * 7 + Short.parseShort( newNissPsStr.substring( 7, 8 ) ) * 5 + Short.parseShort( newNissPsStr.substring( 8, 9 ) ) * 3 + Short.parseShort( newNissPsStr.substring( 9, 10 ) ) * 2 ) ) ) % 10;
		ckDigit = 9 - ckDigit;
		newNissPsStr = newNissPsStr + ckDigit;
		return newNissPsStr;
	}

	/**
	 * Testa se existe alguma entidade sem NISS da entidade empregadora.
	 */
	public static boolean validateNeedToUpdateEntidades( ArrayList entidades )
	{
		for ( int i = 0; i < entidades.size(); ++i )
		{
			if ( ( (Entidade) entidades.get( i ) ).getNissEE() == null )
			{
				return true;
			}
		}

		return false;
	}
}
