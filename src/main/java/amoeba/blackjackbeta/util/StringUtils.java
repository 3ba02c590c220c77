package amoeba.blackjackbeta.util;

/**
 * Checks on whole form fields, with the rules that the forms' messages state.
 */
public class StringUtils
{
	/**
	 * Only printable characters, excluding the single quote.
	 */
	public static boolean isSQLSafe(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (!net.talmevex.agp.StringUtils.isSQLSafe(text.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * One or more ASCII letters and digits.
	 */
	public static boolean isAlphaNumeric(String text)
	{
		return text.matches("[A-Za-z0-9]+");
	}

	/**
	 * A single word of letters and digits, as a room name is.
	 */
	public static boolean isAlphaNumericWord(String text)
	{
		return isAlphaNumeric(text);
	}

	public static boolean isValidPassword(String password)
	{
		return net.talmevex.agp.StringUtils.isValidPassword(password);
	}

	/**
	 * One or more digits, so no sign.
	 */
	public static boolean isPositiveNumeric(String text)
	{
		return text.matches("[0-9]+");
	}
}
