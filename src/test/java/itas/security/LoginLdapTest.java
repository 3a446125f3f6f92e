package itas.security;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import standin.ActiveDirectory;

public class LoginLdapTest {

	@Test
	public void loginLdapChecksPassword() throws Exception {
		ActiveDirectory ad = new ActiveDirectory(Map.of("mrossi", "Segreta1"));
		try {
			assertTrue(Scry.loginLdap("mrossi", "Segreta1"));
			assertFalse(Scry.loginLdap("mrossi", "sbagliata"));
			assertFalse(Scry.loginLdap("sconosciuto", "Segreta1"));
			// An empty password makes an LDAP simple bind unauthenticated, which servers may
			// accept, so this must still fail.
			assertFalse(Scry.loginLdap("mrossi", ""));
			// il server accetta due connessioni alla volta: i login seguenti riescono se ciascuno chiude la sua
			assertTrue("connessione LDAP non chiusa",
					Scry.loginLdap("mrossi", "Segreta1") && Scry.loginLdap("mrossi", "Segreta1"));
		} finally {
			ad.stop();
		}
	}
}
