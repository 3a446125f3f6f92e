/*
 * Tests BarChart, PieChart and ThermoChart against a small in-memory H2 table of (series, element,
 * value) rows. Each test builds a chart from a ResultSet and reads the chart's internal JFreeChart
 * by reflection to check dataset values, renderer settings or label generators. It then renders
 * the chart to a PNG or JPEG file, a stream or a Graphics2D. Finally it checks the image size and
 * that a configured colour appears somewhere in the picture.
 */
package itas.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.chart.plot.PiePlot;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartTest {

	private static final Color VERDE = new Color(0, 140, 0);
	private static final Color VIOLA = new Color(140, 0, 140);
	/**
	 * Shared by every test, opened once in db() and never closed; the named in-memory H2 database
	 * exists only while a connection to it stays open.
	 */
	private static Connection conn;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void db() throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:chart");
		// The four rows give two series (S1, S2) crossed with two elements (E1, E2), so each cell
		// can be looked up alone, e.g. S2/E1 = 25.
		conn.createStatement().execute("create table v (serie varchar(5), elem varchar(5), valore int);"
				+ "insert into v values ('S1','E1',5),('S1','E2',15),('S2','E1',25),('S2','E2',8)");
	}

	private static ResultSet rs(String sql) throws Exception {
		return conn.createStatement().executeQuery(sql);
	}

	/**
	 * getDeclaredMethod does not see inherited methods, so getChart must be declared in the chart
	 * class itself; setAccessible lets the test call it whatever its visibility.
	 */
	private static JFreeChart chart(Object c) throws Exception {
		Method m = c.getClass().getDeclaredMethod("getChart");
		m.setAccessible(true);
		return (JFreeChart) m.invoke(c);
	}

	/**
	 * Passes on the first pixel whose summed RGB distance from c is under 30, so near colours from
	 * lossy JPEG output still count; e.g. (10,135,5) against (0,140,0) gives 10+5+5 = 20 and
	 * matches. Fails only when no pixel is that close.
	 */
	private static void assertImage(BufferedImage img, int w, int h, Color c) {
		assertEquals(w, img.getWidth());
		assertEquals(h, img.getHeight());
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) {
				Color p = new Color(img.getRGB(x, y));
				if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
						+ Math.abs(p.getBlue() - c.getBlue()) < 30)
					return;
			}
		fail("colore " + c + " assente");
	}

	@Test
	public void barChartByIndexSavesPngAndJpg() throws Exception {
		// The indexes 2, 3, 1 are positions in "valore, serie, elem", so serie gives the series,
		// elem the category and valore the value, as the S2/E1 = 25 lookup confirms.
		BarChart bc = new BarChart("T", "N", "C", BarChart.ORIENTATION_PORTRAIT, true,
				rs("select valore, serie, elem from v"), 2, 3, 1);
		// The PNG is checked for violet and the JPEG for green, so both configured colours must
		// reach the drawing.
		bc.setColorCategories(new Color[] { VERDE, VIOLA });
		assertEquals(25, chart(bc).getCategoryPlot().getDataset().getValue("S2", "E1").intValue());
		File png = tmp.newFile("b.png");
		bc.saveAsPng(png.getPath(), 400, 300);
		assertImage(ImageIO.read(png), 400, 300, VIOLA);
		File jpg = tmp.newFile("b.jpg");
		// Quality 1.0f keeps JPEG colours close enough for the 30-point tolerance.
		bc.saveAsJpg(jpg.getPath(), 1.0f, 320, 240);
		assertImage(ImageIO.read(jpg), 320, 240, VERDE);
	}

	@Test
	public void barChartByNameWritesStreamAndDraws() throws Exception {
		// Same roles as the index-based test, but picked by column label from "select *".
		BarChart bc = new BarChart("T", "N", "C", BarChart.ORIENTATION_LANDSCAPE, false,
				rs("select * from v"), "serie", "elem", "valore");
		// A null first entry must not stop rendering; only the second colour, green, is looked
		// for.
		bc.setColorCategories(new Color[] { null, VERDE });
		assertEquals(15, chart(bc).getCategoryPlot().getDataset().getValue("S1", "E2").intValue());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bc.writeOutputStreamAsPng(out, 300, 200);
		assertImage(ImageIO.read(new ByteArrayInputStream(out.toByteArray())), 300, 200, VERDE);
		BufferedImage img = new BufferedImage(250, 180, BufferedImage.TYPE_INT_RGB);
		// The second Point is width and height, not a corner, so (250, 180) covers the whole
		// image.
		bc.drowChart(img.createGraphics(), new Point(0, 0), new Point(250, 180));
		assertImage(img, 250, 180, VERDE);
	}

	@Test
	public void itemLabelsOnEverySeriesAboveOrBelowThreshold() throws Exception {
		BarChart bc = new BarChart("T", "N", "C", BarChart.ORIENTATION_PORTRAIT, false,
				rs("select 'S' || x, 'E', x * 5 from system_range(1, 5)"), 1, 2, 3);
		bc.setItemLabelVisible(true);
		// With threshold 12, series index 1 (value 10) gets no label and index 2 (value 15) gets
		// "15", so only values above the threshold are labelled.
		bc.setTheresoldUItemLabel(12);
		JFreeChart c = chart(bc);
		CategoryItemRenderer r = c.getCategoryPlot().getRenderer();
		CategoryDataset ds = c.getCategoryPlot().getDataset();
		// Labels must be switched on for every series, not just the first.
		for (int j = 0; j < 5; j++)
			assertTrue("serie " + j, r.isSeriesItemLabelsVisible(j));
		assertNull(r.getItemLabelGenerator(1, 0).generateLabel(ds, 1, 0));
		assertEquals("15", r.getItemLabelGenerator(2, 0).generateLabel(ds, 2, 0));

		// The lower-threshold generator works the other way: it labels 10 and returns null for 15.
		LabelGeneratorThresoldLower lower = new LabelGeneratorThresoldLower(12, "0");
		assertEquals("10", lower.generateLabel(ds, 1, 0));
		assertNull(lower.generateLabel(ds, 2, 0));
	}

	@Test
	public void pieChartByIndexAndByName() throws Exception {
		// Column 1 is the slice key and column 2 the sum, giving S1 = 20 and S2 = 33.
		PieChart byIdx = new PieChart("P", true, rs("select serie, sum(valore) from v group by serie order by serie"), 1, 2);
		byIdx.setColorCategories(new Color[] { VERDE, VIOLA });
		File png = tmp.newFile("p.png");
		byIdx.saveAsPng(png.getPath(), 300, 300);
		assertImage(ImageIO.read(png), 300, 300, VERDE);
		// Both slice colours must be drawn.
		assertImage(ImageIO.read(png), 300, 300, VIOLA);

		// Filtered to S2, the slices are E1 = 25 and E2 = 8, keyed by elem and valued by valore.
		PieChart byName = new PieChart("P", false, rs("select * from v where serie = 'S2'"), "elem", "valore");
		byName.setColorCategories(new Color[] { VIOLA });
		assertEquals(8, ((PiePlot) chart(byName).getPlot()).getDataset().getValue("E2").intValue());
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		byName.drowChart(img.createGraphics(), new Point(0, 0), new Point(200, 200));
		assertImage(img, 200, 200, VIOLA);
	}

	@Test
	public void thermoChartDrawsValueInSubrangeColour() throws Exception {
		// The value 50 lies inside the normal subrange 0..60, so the drawing is expected to use
		// the normal-subrange colour.
		ThermoChart tc = new ThermoChart(50);
		tc.setNormalSubrange(0, 60);
		tc.setColorNormalSubRange(VERDE);
		BufferedImage img = new BufferedImage(120, 300, BufferedImage.TYPE_INT_RGB);
		tc.drowChart(img.createGraphics(), new Point(0, 0), new Point(120, 300));
		assertImage(img, 120, 300, VERDE);
	}
}
