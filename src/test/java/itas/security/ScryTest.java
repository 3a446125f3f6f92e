/*
 * Checks Scry.createSecurityConnection against the ScryDriver JDBC driver, which answers from the
 * script named in the URL. A successful login must fill the user's full name, permission, type and
 * emission points, plus the logon credentials for the application's database. Each failing input
 * must set its own "Errore -Sn" message and leave no connection open.
 */
package itas.security;

import static org.junit.Assert.*;

import org.junit.Test;

import standin.ScryDriver;

public class ScryTest {

	/**
	 * The script path is relative to the working directory, so the tests must run from the project
	 * root.
	 */
	private static final String DB = "jdbc:scry:stubs/standin/scry.sql";

	@Test
	public void createSecurityConnectionReadsUserAndApplication() throws Exception {
		Scry s = new Scry();
		// getErrMsg is the assertion message, so a failure shows why the connection was refused.
		assertTrue(s.getErrMsg(), s.createSecurityConnection("SICUREZZA", "Pwd.Scry1", DB, "CONTABILITA", "mrossi"));
		assertEquals("Mario Rossi", s.getUserCompleteName());
		assertEquals("W", s.getAbilitazioni());
		assertEquals("INT", s.getTipo());
		assertEquals(2, s.getPuntiEmissione().size());
		// Each emission point is a four-field String[] row; this is the second row.
		assertArrayEquals(new String[] { "02", "002", "F2", "P2" }, (String[]) s.getPuntiEmissione().get(1));
		assertEquals("conta", s.getLogonUsername());
		assertEquals("Pwd.Conta2", s.getLogonPassword());
		assertEquals("jdbc:oracle:thin:@dbconta.corpnet.example:1522:CONTA", s.getLogonDatabase());
	}

	/**
	 * Compares ScryDriver.SESSIONI before and after the call: a failing path that returns without
	 * closing its connection leaves the count one higher.
	 */
	private static String errore(String password, String app, String user) throws Exception {
		Scry s = new Scry();
		int aperte = ScryDriver.SESSIONI.get();
		assertFalse(s.createSecurityConnection("SICUREZZA", password, DB, app, user));
		assertEquals("connessione non chiusa", aperte, ScryDriver.SESSIONI.get());
		return s.getErrMsg();
	}

	@Test
	public void errorCodes() throws Exception {
		// One code per kind of bad input; only -S4 appends the application name in parentheses.
		assertEquals("Errore -S0", errore(null, "CONTABILITA", "mrossi"));
		assertEquals("Errore -S1", errore("sbagliata", "CONTABILITA", "mrossi"));
		assertEquals("Errore -S2", errore("Pwd.Scry1", "CONTABILITA", "nessuno"));
		assertEquals("Errore -S3", errore("Pwd.Scry1", "MAGAZZINO", "gbianchi"));
		assertEquals("Errore -S4 (SENZAPARAMETRI)", errore("Pwd.Scry1", "SENZAPARAMETRI", "mrossi"));
	}
}
