/*
 * Supplies the stored username and password whenever Java networking asks for credentials.
 */
package dri.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class BasicAuthenticator extends Authenticator {
	
	String username ;
	String password ;
	
	
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password.toCharArray());
	}
}
