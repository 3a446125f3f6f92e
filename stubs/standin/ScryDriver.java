/*
 * Stand-in per lo schema Oracle di sicurezza (utente ...SCRY, package pkg_if_scry_e), usato solo dai test:
 * driver JDBC per gli URL jdbc:scry:<file>. Ogni connessione apre un database H2 in memoria, vi esegue il
 * file (per esempio stubs/standin/scry.sql) e risponde da quelle tabelle alle chiamate che fa itas.security.Scry.
 * SESSIONI conta le connessioni aperte e non ancora chiuse, come v$session.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;

public class ScryDriver implements Driver {

	private static final String PREFISSO = "jdbc:scry:";

	public static final AtomicInteger SESSIONI = new AtomicInteger();

	private static final Pattern CHIAMATA = Pattern
			.compile("begin\\s+(?:\\?\\s*:=\\s*)?(\\w+)\\.pkg_if_scry_e\\.(\\w+)\\s*\\(.*", Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new ScryDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFISSO);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection db = new org.h2.Driver().connect("jdbc:h2:mem:", new Properties());
		db.createStatement().execute("runscript from '" + url.substring(PREFISSO.length()) + "'");
		if (valore(db, "select username from logon where username = ? and password = ?", info.getProperty("user"),
				info.getProperty("password")) == null) {
			db.close();
			throw new SQLException("ORA-01017: invalid username/password; logon denied");
		}
		String[] utente = new String[1];
		SESSIONI.incrementAndGet();
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, m, args) -> {
					if (m.getName().equals("close") && !db.isClosed()) {
						SESSIONI.decrementAndGet();
					}
					return m.getName().equals("prepareCall") ? chiamata(db, (String) args[0], utente)
							: delega(db, m, args);
				});
	}

	private static Object delega(Object oggetto, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(oggetto, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static OracleCallableStatement chiamata(Connection db, String sql, String[] utente) throws SQLException {
		Matcher m = CHIAMATA.matcher(sql.trim());
		if (!m.matches() || valore(db, "select username from all_users where username = ?", m.group(1).toUpperCase()) == null) {
			throw new SQLException("ORA-06550: chiamata non valida: " + sql);
		}
		String nome = m.group(2).toLowerCase();
		Map<Integer, String> in = new HashMap<>();
		Map<Integer, Object> out = new HashMap<>();
		return (OracleCallableStatement) Proxy.newProxyInstance(ScryDriver.class.getClassLoader(),
				new Class<?>[] { OracleCallableStatement.class }, (proxy, metodo, args) -> {
					switch (metodo.getName()) {
					case "setString":
						in.put((Integer) args[0], (String) args[1]);
						return null;
					// Here registerOutParameter is ignored, and getString or getCursor returns
					// whatever execute stored at that index even if it was never registered;
					// Oracle's driver requires out parameters to be registered before execute.
					case "registerOutParameter":
						return null;
					case "getString":
					case "getCursor":
						return out.get((Integer) args[0]);
					case "execute":
						esegui(db, nome, in, out, utente);
						return false;
					// Any other method, close included, throws here, whereas an
					// OracleCallableStatement from Oracle's driver supports them.
					default:
						throw new SQLFeatureNotSupportedException(metodo.getName());
					}
				});
	}

	private static void esegui(Connection db, String nome, Map<Integer, String> in, Map<Integer, Object> out,
			String[] utente) throws SQLException {
		switch (nome) {
		case "pr_logon":
			utente[0] = in.get(1);
			break;
		case "f_get_user":
			out.put(1, valore(db, "select username from utenti where username = ?", utente[0]));
			break;
		case "f_get_username":
			out.put(1, valore(db, "select nome_completo from utenti where username = ?", utente[0]));
			break;
		case "f_get_appl_abil":
			out.put(1, valore(db, "select abilitazione from abilitazioni where username = ? and applicazione = ?",
					utente[0], in.get(2)));
			break;
		case "f_get_tipo":
			out.put(1, valore(db, "select tipo from utenti where username = ?", utente[0]));
			break;
		case "pr_get_pde_list":
			out.put(1, righe(db, "select age, s_age, fil, pde from pde where username = ? order by age", utente[0]));
			break;
		case "pr_get_session_param":
			out.put(2, righe(db, "select xtt_tag, xtt_text from session_param where applicazione = ?", in.get(1)));
			break;
		default:
			throw new SQLException("PLS-00302: " + nome + " non dichiarato in pkg_if_scry_e");
		}
	}

	private static ResultSet righe(Connection db, String sql, String... parametri) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < parametri.length; i++) {
			ps.setString(i + 1, parametri[i]);
		}
		return ps.executeQuery();
	}

	private static String valore(Connection db, String sql, String... parametri) throws SQLException {
		ResultSet rs = righe(db, sql, parametri);
		return rs.next() ? rs.getString(1) : null;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
