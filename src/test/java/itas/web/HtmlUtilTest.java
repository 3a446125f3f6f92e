package itas.web;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class HtmlUtilTest {

	private static Connection conn;

	@BeforeClass
	public static void db() throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:html");
		conn.createStatement().execute("create table t (H_ID int, R_IMPORTO int, L_NOME varchar(20), C_NOTA varchar(9));"
				+ "insert into t values (1, 10, 'A<b>&\"x', null), (2, 20, 'O''Neil', 'ok')");
	}

	private static ResultSet rs() throws Exception {
		return conn.createStatement().executeQuery("select * from t order by H_ID");
	}

	@Test
	public void simpleTable() throws Exception {
		String html = HtmlUtil.generateSimpleTableFromResultSet(rs(), true, "Titolo", "tab", "dispari", "pari",
				new String[] { "width:5px" }, "sel", 2, new String[] { "H_ID", "L_NOME" });
		assertTrue(html, html.startsWith("<table class=\"tab\">\n<thead><tr style=\"height:20px;\"><th colspan=\"20\" "
				+ "style=\"text-align:center;\">Titolo</th></tr></thead>\n<tr>\n   <th>H_ID</th>\n   <th>R_IMPORTO</th>"));
		assertTrue(html, html.contains("<tr class=\"pari\" onClick=\"sel('1','A\\u003cb\\u003e\\u0026\\u0022x');\">\n"
				+ "<td style=\"width:5px\">1</td>\n<td>10</td>\n<td>A&lt;b&gt;&amp;&quot;x</td>\n<td>&nbsp;</td>\n</tr>\n"));
		assertTrue(html, html.contains("<tr class=\"dispari\" onClick=\"sel('2','O\\u0027Neil');\">"));
		assertTrue(html, html.contains("<td>O&#39;Neil</td>\n<td>ok</td>\n</tr>\n</table>\n"));

		html = HtmlUtil.generateSimpleTableFromResultSet(rs(), false, null, null, null, null, null, null, 0, null);
		assertTrue(html, html.startsWith("<table>\n<tr class=\"\">\n<td>1</td>"));
	}

	@Test
	public void buttonTableHidesKeyAndAlignsColumns() throws Exception {
		String html = HtmlUtil.generateButtonTableFromResultSet(rs(), true, null, null, "dispari", "pari", null,
				"Apri", "apri", 2, new int[] { 1, 3 });
		assertTrue(html, html.startsWith("<table>\n<tr>\n<th>&nbsp;</th>\n   <th>IMPORTO</th>\n   <th>NOME</th>\n"
				+ "   <th>NOTA</th>\n</tr>\n<tr class=\"pari\">\n<td>\n<input type=\"button\" style=\"cursor:pointer;\" "
				+ "value=\"Apri\" onClick=\"apri('1','A\\u003cb\\u003e\\u0026\\u0022x');\">\n</td>\n"
				+ "<td style=\" text-align:right;\">10</td>\n<td style=\" text-align:left;\">A&lt;b&gt;&amp;&quot;x</td>\n"
				+ "<td style=\" text-align:center;\">&nbsp;</td>\n</tr>\n<tr class=\"dispari\">"));
		assertFalse(html, html.contains("<th>ID</th>"));
	}
}
