/*
 * Builds an in-memory H2 table of sales by year and region and renders the same rows three ways: a
 * bar chart and a pie chart saved as PNG files under target/, and an HTML table printed to
 * standard output. Each consumer gets its own ResultSet, executed on the one Statement just before
 * being passed in.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import itas.chart.BarChart;
import itas.chart.PieChart;
import itas.web.HtmlUtil;

/**
 * Esempio: grafico a barre e a torta in target/ e tabella HTML dalle stesse
 * righe di una tabella H2 in memoria.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:esempio");
		Statement st = conn.createStatement();
		st.execute("create table vendite (anno varchar(4), regione varchar(20), importo int)");
		st.execute("insert into vendite values ('2009','Nord',120),('2009','Sud',80),('2010','Nord',150),('2010','Sud',95)");
		// Ordering by year and then region fixes the row order that the bar chart and the HTML
		// table receive.
		String query = "select anno, regione, importo from vendite order by anno, regione";

		BarChart bar = new BarChart("Vendite", "Importo", "Regione", BarChart.ORIENTATION_PORTRAIT, true,
				st.executeQuery(query), "anno", "regione", "importo");
		bar.saveAsPng("target/barchart.png", 600, 400);

		// Filtering to 2010 leaves two rows, so the pie gets Nord 150 and Sud 95, read from
		// columns 1 and 2.
		PieChart pie = new PieChart("Vendite 2010", true,
				st.executeQuery("select regione, importo from vendite where anno = '2010'"), 1, 2);
		pie.saveAsPng("target/piechart.png", 400, 400);

		System.out.println("target/barchart.png, target/piechart.png scritti");
		System.out.println(HtmlUtil.generateSimpleTableFromResultSet(st.executeQuery(query), true, "Vendite", "tabella",
				"dispari", "pari", null, null, 0, null));
		// An unnamed-delay H2 mem database is discarded once its last connection closes.
		conn.close();
	}
}
