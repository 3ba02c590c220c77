package net.talmevex.agp;

/**
 * Character rules for text that the user types and the server stores.
 */
public class StringUtils
{
	/**
	 * Printable ASCII, excluding the single quote.
	 */
	public static boolean isSQLSafe(char c)
	{
		return c >= ' ' && c <= '~' && c != '\'';
	}

	/**
	 * A password must not contain spaces.
	 */
	public static boolean isValidPassword(String password)
	{
		for (int i = 0; i < password.length(); i++)
		{
			if (Character.isWhitespace(password.charAt(i)))
				return false;
		}
		return true;
	}
}
