package itas.security;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleDriver;

/**
 * 
 * Le informazioni scritte come logon_database sono del tipo
 * DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=...)(PORT=...))(CONNECT_DATA=(SID=...)(SERVER=DEDICATED)))
 * <p>
 * 
 */
public class Scry {
    private String logonDatabase;
    private String logonUsername;
    private String logonPassword;
	private String errMsg;
	private String userCompleteName;
	private String abilitazione;
	private String tipoUtente;

	private HashMap pde;

	/**
	 * Verifica le credenziali dell'utente tramite bind LDAP
	 */
	public static boolean loginLdap(String pUserName, String pUserPassword) {
		if ( pUserName == null || pUserPassword == null ){
			return false;
		}


		// An empty password would turn the LDAP bind into an unauthenticated one, which can
		// succeed.
		if ( pUserName.equalsIgnoreCase("") || pUserPassword.equalsIgnoreCase("")){
			return false;
		}

		try {
			Properties env = new Properties();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, "ldap://dc01.corpnet.example/DC=corpnet");
			env.put(Context.SECURITY_PRINCIPAL, "corpnet\\" + pUserName);
			env.put(Context.SECURITY_CREDENTIALS, pUserPassword);
			// A successful bind is the whole check, so the context is closed at once.
			new InitialDirContext(env).close();
			return true;
		} catch (Exception e) {
		    // Any failure, including an unreachable server, reports a failed login.
		    return false;
		}

	}
	

	/**
	 * @param pLogonUsername
	 * @param pLogonPassword
	 * @param pLogonDatabase
	 * @param pApplicationName
	 * @param pUserName
	 */
	public boolean createSecurityConnection(String pLogonUsername, String pLogonPassword, String pLogonDatabase, String pApplicationName, String pUserName)
			throws SQLException
	{

		String tmp = "";
		Connection conn = null;
		logonDatabase = "";

		// Only null arguments give S0. Empty strings pass through to the database calls.
		if ( pLogonUsername == null  		
				|| pLogonPassword == null 		
				|| pLogonDatabase == null 		
				|| pApplicationName == null 	
				|| pUserName == null )
		{
			this.errMsg = "Errore -S0";
			return false;
		}


		DriverManager.registerDriver(new OracleDriver());

		try
		{
			// apro la connessione al database di sicurezza
			conn = DriverManager.getConnection(pLogonDatabase, pLogonUsername, pLogonPassword);
		}
		catch (Exception err)
		{
	   		// The cause is dropped and only the code is kept. SQL errors after this point
	   		// propagate as SQLException, and errMsg is not set.
	   		this.errMsg = "Errore -S1";
			return false;
		}

		try
		{
			conn.setAutoCommit(false);

			// recupero lo skema in base all ambiente di esercizio
			String schema = getSchema(conn);

			// Recupero Utente
			tmp = getUser(conn, schema, pUserName);

			if (tmp == null || tmp.equalsIgnoreCase("")) 
			{
		   		this.errMsg = "Errore -S2";
		   		return false;
			}

			// This must come after getUser, whose pr_logon call the package functions depend on.
			this.userCompleteName = getUserCompleteName(conn, schema, pUserName );

			// Recupero l abilita dell app 
			this.abilitazione = getAbilitazione(conn, schema, pApplicationName);
			
			if  (abilitazione == null || abilitazione.equalsIgnoreCase("")) 
			{
		   		this.errMsg = "Errore -S3";
		   		return false;
			}

			// Recupero il tipo 
			this.tipoUtente = getTipo(conn, schema);
			
			// Recupero i pde associati all'utente
			this.pde = getPde(conn, schema, pUserName);

			// Recupero i parametri di connessione
			HashMap map = getParam(conn, schema, pApplicationName);

			// nessun parametro trovato per l'applicazione
			if (map.isEmpty()) 
			{
		   		this.errMsg = "Errore -S4 (" + pApplicationName + ")";
		   		return false;
			}

			// Costruisco i dati x la connessione
			logonDatabase = getConnectionString(map);

			return true;
		}
		finally
		{
			// chiudo la connessione, e con essa i suoi statement, anche in caso di errore
			conn.close();
		}
	}

	/**
	 * Metodo di reperimento dello skema 
	 * @param pConn la connessione sul database centrale
	 * @return una stringa contenente lo schema di recupero dati
	 */
	private String getSchema(Connection pConn) throws SQLException
	{

		Statement stmt = pConn.createStatement();

		ResultSet tmpCur = stmt.executeQuery("select username from all_users where upper (username) like '%SCRY'");

		// The first row returned is used. With no schema ending in SCRY, getString throws
		// SQLException.
		tmpCur.next();

		return(tmpCur.getString(1));

	}

	/**
	 * @param pConn the connection
	 * @param pSchema
	 * @param pApplicationName the application name
	 * @return return l'hashmap dei parametri
	 */
	private HashMap getParam(Connection pConn, String pSchema, String pApplicationName) throws SQLException
	{

		CallableStatement cs = pConn.prepareCall("begin " + pSchema + ".pkg_if_scry_e.pr_get_session_param (?,?); end;");
	
		cs.setString(1, pApplicationName);
		cs.registerOutParameter(2, OracleTypes.CURSOR);

		cs.execute();

		ResultSet rs = ((OracleCallableStatement) cs).getCursor(2);

		HashMap map = new HashMap<>();

		while (rs.next()) {
			// If a tag appears twice, the later row overwrites the earlier one.
			map.put(rs.getString("xtt_tag"), rs.getString("xtt_text"));
		}

		return map;
	}

	/**
	 * @param pMap
	 * @return ritorna una stringa avente il connection string
	 * 
	 */
	private String getConnectionString(HashMap pMap) throws SQLException
	{

		// prelevo dati dall'hashMap
		logonUsername = pMap.get("LOGONUSERNAME").toString();
		logonPassword = pMap.get("LOGONPASSWORD").toString();
		// All three keys must be in the map, or toString on null throws. This field briefly holds
		// the raw descriptor, and the caller then replaces it with the built URL.
		logonDatabase = pMap.get("LOGONDATABASE").toString();

		// Prelevo il tag dell' HOST
		int start = logonDatabase.indexOf("HOST");
		// indexOf returns -1 when a tag is absent, and substring(-1) then throws, so the
		// descriptor must contain HOST, PORT and SID. For "(HOST=db1)(PORT=1521)...(SID=ORCL)"
		// this yields "jdbc:oracle:thin:@db1:1521:ORCL".
		String tmp = logonDatabase.substring(start);
		int stop = tmp.indexOf(")");
		tmp = tmp.substring(0, stop);
		start = tmp.indexOf("=");
		String HOST = tmp.substring(start + 1).trim();

		// Prelevo il tag del port
		start = logonDatabase.indexOf("PORT");
		tmp = logonDatabase.substring(start);
		stop = tmp.indexOf(")");
		tmp = tmp.substring(0, stop);
		start = tmp.indexOf("=");
		String PORT = tmp.substring(start + 1).trim();                

		// Prelevo il tag del SID
		start = logonDatabase.indexOf("SID");
		tmp = logonDatabase.substring(start);
		stop = tmp.indexOf(")");
		tmp = tmp.substring(0, stop);
		start = tmp.indexOf("=");
		String SID = tmp.substring(start + 1).trim();

		return ("jdbc:oracle:thin:@" + HOST + ":" + PORT + ":" + SID);

	}

	private String getUserCompleteName(Connection pConn, String pSchema, String pUserName) throws SQLException
	{
		CallableStatement cs = pConn.prepareCall("begin ? := " + pSchema + ".pkg_if_scry_e.f_get_username(); end;");

		cs.registerOutParameter(1, Types.VARCHAR);
		cs.execute();

		String tmp = cs.getString(1);

		// Falls back to the login name when the package gives no full name.
		if (tmp==null || tmp.equalsIgnoreCase("")) tmp = pUserName;

		return tmp;

	}

	/**
	 * 
	 * @param pConn la connessione
	 */
	private String getUser(Connection pConn, String pSchema, String pUserName) throws SQLException
	{

		// pr_logon sets the user on this session. f_get_user, f_get_username, f_get_tipo and
		// pr_get_pde_list take no user argument, so they must run after it on the same connection.
		CallableStatement logon = pConn.prepareCall("begin " + pSchema + ".pkg_if_scry_e.pr_logon (?); end;");

		logon.setString(1, pUserName.toUpperCase());
		logon.execute();

		CallableStatement cs = pConn.prepareCall("begin ? := " + pSchema + ".pkg_if_scry_e.f_get_user(); end;");

		cs.registerOutParameter(1, Types.VARCHAR);
		cs.execute();

		return cs.getString(1);
	}

	/**
	 * 
	 * @param pConn
	 * @param pSchema
	 * @param pApplicationName
	 * @return l'abilitazione dell'applicazione, stringa vuota se assente
	 */
	private String getAbilitazione(Connection pConn, String pSchema, String pApplicationName) throws SQLException
	{

		CallableStatement cs = pConn.prepareCall("begin ? := " + pSchema + ".pkg_if_scry_e.f_get_appl_abil (?); end;");

		cs.registerOutParameter(1, Types.VARCHAR);
		cs.setString(2, pApplicationName.toUpperCase());
                
		cs.execute();

		// Recupero il valore
		String res = cs.getString(1);
                
                // Null is mapped to "", so the caller only has to test for empty.
                if (res != null) return res;
                return "";
	}

	/**
	 * 
	 * @param pConn
	 * @param pSchema
	 * @return il tipo utente, stringa vuota se assente
	 */
	private String getTipo(Connection pConn, String pSchema) throws SQLException
	{

		CallableStatement cs = pConn.prepareCall("begin ? := " + pSchema + ".pkg_if_scry_e.f_get_tipo (); end;");

		cs.registerOutParameter(1, Types.VARCHAR);
                
		cs.execute();

		// Recupero il valore
		String res = cs.getString(1);
                
                if (res != null) return res;
                return "";
	}

	/**
	 * 
	 * @param pConn
	 * @param pSchema
	 * @param pUserName
	 * @return mappa indice -> {AGE, S_AGE, FIL, PDE}
	 */
	private HashMap getPde(Connection pConn, String pSchema, String pUserName) throws SQLException
	{
		String[] s = null;
		CallableStatement cs = pConn.prepareCall("begin " + pSchema + ".pkg_if_scry_e.pr_get_pde_list (?); end;");

		cs.registerOutParameter(1, OracleTypes.CURSOR);
		cs.execute();

		ResultSet rs = ((OracleCallableStatement) cs).getCursor(1);

		HashMap map = new HashMap<>();
		int i = 0;

		while (rs.next()) {
			s = new String[4];
			s[0] = rs.getString("AGE");
			s[1] = rs.getString("S_AGE");
			s[2] = rs.getString("FIL");
			s[3] = rs.getString("PDE");
			// Keys are Integer 0..n-1 in cursor order. Each value is {AGE, S_AGE, FIL, PDE}.
			map.put(i, s);
                        i++;
		}

		return map;
	}

	/**
	 * Fields stay null, or as the last call left them, until createSecurityConnection returns
	 * true.
	 */
	public String getLogonDatabase() {
		return logonDatabase;
	}

	public String getLogonUsername() {
		return logonUsername;
	}


	public String getAbilitazioni() {
		return this.abilitazione;
	}

	public String getTipo() {
		return this.tipoUtente;
	}

	public String getLogonPassword() {
		return logonPassword;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}


	public String getErrMsg() {
		return errMsg;
	}

	public HashMap getPuntiEmissione() {
		return pde;
	}

}
