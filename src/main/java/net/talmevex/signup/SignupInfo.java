/*
 * Static fields carry the signup choices between the flow's activities for the life of the
 * process; type holds SIGNUP_TYPE_NEW or SIGNUP_TYPE_EXISTING, and referrer_id stays 0 without a
 * referrer.
 */
package net.talmevex.signup;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.Email;
import net.talmevex.agp.users.UserName;

public class SignupInfo {
	public static String callerPackage = null;
	public static String callerClass = null;
	
	public static UserName username;
	public static String password_string;
	public static SHA256 password_hash;
	public static Email email = new Email("");
	public static final int SIGNUP_TYPE_NEW = 0;
	public static final int SIGNUP_TYPE_EXISTING = 1;
	public static int type = SIGNUP_TYPE_NEW;
	public static long referrer_id = 0;
	public static net.talmevex.agp.users.Square sqid;
}
