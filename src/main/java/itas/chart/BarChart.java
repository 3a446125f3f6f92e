/*
 * Turns the rows of a JDBC ResultSet into a JFreeChart category bar chart and renders it onto a
 * Graphics2D, into a PNG or JPEG file, or onto an OutputStream. Each constructor reads the whole
 * result set once into a DefaultCategoryDataset, choosing columns by index or by name. The setters
 * only store styling values. Every output method calls getChart, which builds a new chart from the
 * stored dataset plus the styling held at that moment, so styling must be set before output to
 * take effect. When item labels use a threshold, the label generators of the same package are
 * plugged into the renderer.
 */
package itas.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.TextAnchor;
import org.jfree.ui.VerticalAlignment;

public class BarChart {

	/**
	 * Filled once by the constructor; it stays null if reading the result set throws SQLException.
	 */
	private DefaultCategoryDataset	dataset;
	/**
	 * Anchor for positive item labels. Both constructors set it to centred, and
	 * setItemLabelPosition replaces it.
	 */
	private ItemLabelPosition					labelPosition;

	private PlotOrientation						plotOrientation;

	private ResultSet									rsDataSet							= null;
	/**
	 * Entry i paints series i, that is row i of the dataset. Null entries, and series past the
	 * array's end, keep the renderer's default paint.
	 */
	private Color[]										colorCategories;

	private String										chartTitle						= "";
	private String 										chartSubTitle 				= "";
	private String 										numberAxisTitle 			= "";
	private String 										categoryAxisTitle 		= "";
	/**
	 * Column selectors. The Dsc names are read when tipoCostruttore is 2, and the Idx positions
	 * when it is 1. The other set stays unset.
	 */
	private String 										seriesColumnDsc;
	private String 										elementColumnDsc;
	private String 										valueColumnDsc;
	private int 											seriesColumnIdx;
	private int 											elementColumnIdx;
	private int 											valueColumnIdx;
	
	// 1 = colonne per indice, 2 = colonne per nome
	private int 											tipoCostruttore;

	/**
	 * Only ORIENTATION_PORTRAIT gives vertical bars. Any other value, not only
	 * ORIENTATION_LANDSCAPE, gives horizontal bars.
	 */
	public static final int						ORIENTATION_PORTRAIT	= 1;
	public static final int						ORIENTATION_LANDSCAPE	= 2;

	/**
	 * setItemLabelPosition maps these codes to anchors. Codes 2 and 7 give the same position, and
	 * code 1 gives the same as any unknown code.
	 */
	public static final int						ITEM_LABEL_POSITION_1	= 1;
	public static final int						ITEM_LABEL_POSITION_2	= 2;
	public static final int						ITEM_LABEL_POSITION_3	= 3;
	public static final int						ITEM_LABEL_POSITION_4	= 4;
	public static final int						ITEM_LABEL_POSITION_5	= 5;
	public static final int						ITEM_LABEL_POSITION_6	= 6;
	public static final int						ITEM_LABEL_POSITION_7	= 7;

	/**
	 * Item label thresholds, where 0 means off. A positive upper value wins over a positive lower
	 * one because getChart assigns it later.
	 */
	private double 										theresoldUItemLabel 			= 0;
	private double 										theresoldLItemLabel 			= 0;

	private Color											colorBackgroundPlot;
	/**
	 * Unlike the other plot colours this one has a non-null default, so gridlines are painted
	 * black unless a null is set.
	 */
	private Color 										colorGridLinePlot 				= Color.black;
	private Color 										colorLegend;
	private Color 										colorFontTitle;
	private Color 										colorFontSubTitle;
	private Color 										colorItemLabel;
	private Color 										colorRangeAxis 						= Color.gray;
	private Color 										colorCategoryAxis 				= Color.gray;

	private Font											fontTitle;
	private Font											fontLegend;
	private Font											fontItemLabel;
	/**
	 * Tick labels default to 9 point and axis titles to 7 point. getChart applies these four fonts
	 * on every build, even when no setter was called.
	 */
	private Font 											fontCategoryAxis 					= new Font("Helvetica", Font.PLAIN, 9);
	private Font 											fontRangeAxis 						= new Font("Helvetica", Font.PLAIN, 9);
	private Font 											fontCategoryAxisTitle 		= new Font("Helvetica", Font.PLAIN, 7);
	private Font 											fontRangeAxisTitle 				= new Font("Helvetica", Font.PLAIN, 7);
	
	private Font 											fontSubTitle;

	/**
	 * Shared by the title and the subtitle. These are only applied when set, so null keeps
	 * JFreeChart's own alignment.
	 */
	private HorizontalAlignment 			fontHorizzontalAlignment;
	private VerticalAlignment 				fontVerticalAlignment;

	private boolean 									itemLabelVisible 			= false;
	private boolean 									showLegend 						= false;
	private boolean 									shadowVisible 				= false;
	private boolean 									treDVisible 					= false;

	private boolean 									gridLineVisible 			= false;
	
	public static final VerticalAlignment									ALIGN_BOTTOM				= VerticalAlignment.BOTTOM;
	public static final VerticalAlignment									ALIGN_MIDDLE				= VerticalAlignment.CENTER;
	public static final VerticalAlignment									ALIGN_TOP						= VerticalAlignment.TOP;
	
	public static final HorizontalAlignment								ALIGN_CENTER				= HorizontalAlignment.CENTER;
	public static final HorizontalAlignment								ALIGN_LEFT					= HorizontalAlignment.LEFT;
	public static final HorizontalAlignment								ALIGN_RIGHT					= HorizontalAlignment.RIGHT;

	/**
	 * Costruisce un grafico a barre
	 * 
	 * @param pChartTitle
	 * @param pNumberAxisTitle
	 * @param pCategoryAxisTitle
	 * @param pORIENTATION
	 * @param pShowLegend
	 * @param pRs
	 *          : gli indici delle 3 colonne possono essere ricavati tramite
	 *          pRs.findColumn(colonna);
	 * @param pSeriesColumn
	 * @param pElementColumn
	 * @param pValueColumn
	 */
	public BarChart(String pChartTitle, String pNumberAxisTitle, String pCategoryAxisTitle, int pORIENTATION, boolean pShowLegend,
			ResultSet pRs, int pSeriesColumn, int pElementColumn, int pValueColumn) {

		// Must be assigned before resultSetToCategoryDataset runs at the end of the constructor,
		// because that method branches on it for every row.
		tipoCostruttore = 1;
		
		chartTitle = pChartTitle;
		numberAxisTitle = pNumberAxisTitle;
		categoryAxisTitle = pCategoryAxisTitle;
		showLegend = pShowLegend;
		rsDataSet = pRs;

		seriesColumnIdx = pSeriesColumn;
		elementColumnIdx = pElementColumn;
		valueColumnIdx = pValueColumn;

		if (pORIENTATION == ORIENTATION_PORTRAIT) {
			plotOrientation = PlotOrientation.VERTICAL;
		} else {
			plotOrientation = PlotOrientation.HORIZONTAL;
		}

		// Centred labels by default, the same position as ITEM_LABEL_POSITION_1.
		labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);

		try {
			// Advances the cursor to the end of pRs. The chart is later built only from the
			// dataset, so the result set is not read again.
			dataset = resultSetToCategoryDataset(pRs);
		} catch (SQLException e) {
			// The exception is printed and swallowed, so the object is still built, but with a
			// null dataset.
			e.printStackTrace();
		}

	}

	/**
	 * Costruisce un grafico a barra
	 * 
	 * @param pChartTitle
	 * @param pNumberAxisTitle
	 * @param pCategoryAxisTitle
	 * @param pORIENTATION
	 * @param pShowLegend
	 * @param pRs
	 *          : i vari valori identificano il nome delle colonne da estrarre
	 *          dalla query
	 * @param pSeriesColumn
	 * @param pElementColumn
	 * @param pValueColumn
	 */
	public BarChart(String pChartTitle, String pNumberAxisTitle, String pCategoryAxisTitle, int pORIENTATION, boolean pShowLegend,
			ResultSet pRs, String pSeriesColumn, String pElementColumn, String pValueColumn) {

		tipoCostruttore = 2;
		
		chartTitle = pChartTitle;
		numberAxisTitle = pNumberAxisTitle;
		categoryAxisTitle = pCategoryAxisTitle;
		showLegend = pShowLegend;
		rsDataSet = pRs;

		seriesColumnDsc = pSeriesColumn;
		elementColumnDsc = pElementColumn;
		valueColumnDsc = pValueColumn;

		if (pORIENTATION == ORIENTATION_PORTRAIT) {
			plotOrientation = PlotOrientation.VERTICAL;
		} else {
			plotOrientation = PlotOrientation.HORIZONTAL;
		}

		labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);

		try {
			dataset = resultSetToCategoryDataset(pRs);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every remaining row adds value under row key series and column key element.
	 * DefaultCategoryDataset keeps one value per key pair, so a later row with the same pair
	 * replaces the earlier one. For example, rows (A, Jan, 5) and (A, Jan, 7) leave 7.
	 */
	private DefaultCategoryDataset resultSetToCategoryDataset(ResultSet pRs) throws SQLException {

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		Double value = 0.0;
		String series = "";
		String element = "";

		// Each getter has its own try block, so one unreadable column only spoils its own field.
		// The value becomes 0.0 and a key becomes "!!!", and the row is still added.
		while (pRs.next()) {
			if (tipoCostruttore==1){
				try {
					value = pRs.getDouble(valueColumnIdx);
				} catch (Exception e) {
					value = 0.0;
					e.printStackTrace();
				}
				try {
					series = pRs.getString(seriesColumnIdx);
				} catch (Exception e) {
					series = "!!!";
					e.printStackTrace();
				}
				try {
					element = pRs.getString(elementColumnIdx);
				} catch (Exception e) {
					element = "!!!";
					e.printStackTrace();
				}
			} else {
				try {
					value = pRs.getDouble(valueColumnDsc);
				} catch (Exception e) {
					value = 0.0;
					e.printStackTrace();
				}
				try {
					series = pRs.getString(seriesColumnDsc);
				} catch (Exception e) {
					series = "!!!";
					e.printStackTrace();
				}
				try {
					element = pRs.getString(elementColumnDsc);
				} catch (Exception e) {
					element = "!!!";
					e.printStackTrace();
				}				
			}
			if (value == null) {
				value = 0.0;
			}
			// SQL NULL text becomes the empty key, so all such rows fall under one shared ""
			// series or category.
			if (series == null) {
				series = "";
			}
			if (element == null) {
				element = "";
			}
			dataset.addValue(value, series, element);

		}
		
		return dataset;
	}

	/**
	 * Builds a new chart on each call. The factory's default renderer is swapped for a plain or 3D
	 * BarRenderer, and all renderer settings below apply to that replacement.
	 */
	private JFreeChart getChart() throws SQLException {

		JFreeChart chart = ChartFactory.createBarChart(chartTitle, categoryAxisTitle, numberAxisTitle, dataset, plotOrientation,
				showLegend, false, false);

		// get a reference to the plot for further customisation...
		CategoryPlot plot = (CategoryPlot) chart.getPlot();

		BarRenderer renderer;
		if (treDVisible) {
			// The 3D renderer draws a depth offset of 15 units across and 7 up.
			renderer = new BarRenderer3D(15.0, 7.0);
		} else {
			renderer = new BarRenderer();
		}

		plot.setRenderer(renderer);
		renderer.setShadowVisible(shadowVisible);
		// A minimum bar length of 2 keeps near-zero bars visible. The maximum bar width is 3
		// percent of the axis length. An item margin of 0 makes the bars within one category
		// touch.
		renderer.setMinimumBarLength(2);
		renderer.setMaximumBarWidth(0.03);
		renderer.setItemMargin(0);

		if (colorBackgroundPlot != null) {
			plot.setBackgroundPaint(colorBackgroundPlot);
		}
		
		// One flag drives both the range and the domain gridlines.
		plot.setRangeGridlinesVisible(gridLineVisible);				
		plot.setDomainGridlinesVisible(gridLineVisible);
		if (colorGridLinePlot != null) {
			plot.setRangeGridlinePaint(colorGridLinePlot);
			plot.setDomainGridlinePaint(colorGridLinePlot);
		}		

		// Without fontTitle the factory's title from chartTitle stays in its default font, and the
		// title colour and alignment are then never applied.
		if (fontTitle != null) {
			TextTitle title = new TextTitle();
			title.setText(chartTitle);
			title.setFont(fontTitle);
			if (colorFontTitle != null) {
				title.setPaint(colorFontTitle);
			}
			if (fontHorizzontalAlignment!=null){
				title.setHorizontalAlignment(fontHorizzontalAlignment);
			}
			if (fontVerticalAlignment!=null){
				title.setVerticalAlignment(fontVerticalAlignment);
			}			
			chart.setTitle(title);
		}

		// The subtitle is added only for non-empty text. Its font and paint are passed exactly as
		// stored.
		if (!chartSubTitle.equalsIgnoreCase("")) {
			TextTitle subTitle = new TextTitle();
			subTitle.setText(chartSubTitle);
			subTitle.setFont(fontSubTitle);
			subTitle.setPaint(colorFontSubTitle);
			if (fontHorizzontalAlignment!=null){
				subTitle.setHorizontalAlignment(fontHorizzontalAlignment);
			}
			if (fontVerticalAlignment!=null){
				subTitle.setVerticalAlignment(fontVerticalAlignment);
			}			
			chart.addSubtitle(subTitle);
		}
		
		
		
		// The legend colour is applied only together with a legend font.
		if (fontLegend != null) {
			renderer.setBaseLegendTextFont(fontLegend);
			renderer.setBaseLegendTextPaint(colorLegend);
		}

		// Picks the generator in this order: the standard one, then the lower threshold, then the
		// upper threshold. For example, with lower 10 and upper 50, the upper generator is kept
		// and only values above 50 get labels. With both at 0 the standard generator is used.
		// Negative thresholds also leave the standard generator in place.
		if (itemLabelVisible == true) {
			CategoryItemLabelGenerator labelGenerator = new StandardCategoryItemLabelGenerator();
			if (theresoldLItemLabel>0){
				labelGenerator = new LabelGeneratorThresoldLower(theresoldLItemLabel,"0");
			}
			if (theresoldUItemLabel>0){
				labelGenerator = new LabelGeneratorThresoldUpper(theresoldUItemLabel,"0");
			}
			if ((theresoldLItemLabel==0)&&(theresoldUItemLabel==0)){
				labelGenerator = new StandardCategoryItemLabelGenerator();
			}
			renderer.setBaseItemLabelGenerator(labelGenerator);
			// Turns on labels for each series in the dataset. The label position and fallback are
			// renderer-wide settings, so setting them on each pass gives the same result.
			for (int j = 0; j < dataset.getRowCount(); j++) {
				renderer.setSeriesItemLabelsVisible(j, true);
				if (fontItemLabel != null) {
					renderer.setSeriesItemLabelFont(j, fontItemLabel);
				}
				if (colorItemLabel != null) {
					renderer.setSeriesItemLabelPaint(j, colorItemLabel);
				}
				renderer.setBasePositiveItemLabelPosition(labelPosition);
				renderer.setPositiveItemLabelPositionFallback(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
						TextAnchor.BASELINE_CENTER));
			}
		}

		CategoryAxis categoryAxis = plot.getDomainAxis();
		categoryAxis.setTickLabelFont(fontCategoryAxis);
		categoryAxis.setTickLabelPaint(colorCategoryAxis);
		categoryAxis.setLabelFont(fontCategoryAxisTitle);
		
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units, so range axis labels show whole numbers even when the values have
		// decimals.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickLabelFont(fontRangeAxis);
		rangeAxis.setTickLabelPaint(colorRangeAxis);
		rangeAxis.setLabelFont(fontRangeAxisTitle);

		// Colours are applied by array position. Entries beyond the number of series have nothing
		// to colour.
		if (colorCategories != null) {
			for (int i = 0; i < colorCategories.length; i++) {
				if (colorCategories[i] != null) {
					renderer.setSeriesPaint(i, colorCategories[i]);
				}
			}
		}
	
		return chart;
	}

	/**
	 * Disegna il grafico sul Graphics2D passato
	 * 
	 * @param pG2D
	 * @param pP1
	 *          : origine del rettangolo
	 * @param pP2
	 *          : larghezza (x) e altezza (y) del rettangolo
	 * @throws SQLException
	 */
	public void drowChart(Graphics2D pG2D, Point pP1, Point pP2) throws SQLException {
		JFreeChart c = getChart();
		// pP2 supplies the width and height, not the opposite corner. For example, P1 (10, 20)
		// with P2 (300, 200) fills the area from x 10 to 310 and from y 20 to 220.
		Rectangle2D r2d = new Rectangle2D.Double(pP1.getX(), pP1.getY(), pP2.getX(), pP2.getY());
		c.draw(pG2D, r2d);
	}

	/**
	 * Salva il grafico sul file passato come argomento in formato PNG
	 * 
	 * @param pFilePath
	 * @param pPixelWidth
	 * @param pPixelHeight
	 * @throws SQLException
	 * @throws IOException
	 */
	public void saveAsPng(String pFilePath, int pPixelWidth, int pPixelHeight) throws SQLException, IOException {
		// Like every output method, this rebuilds the chart, so any styling changed since the last
		// call is picked up.
		JFreeChart c = getChart();
		File file = new File(pFilePath);
		ChartUtilities.saveChartAsPNG(file, c, pPixelWidth, pPixelHeight);
	}

	/**
	 * Salva il grafico sul file passato come argomento in formato JPEG
	 * 
	 * @param pFilePath
	 * @param pQualityPerc
	 * @param pPixelWidth
	 * @param pPixelHeight
	 * @throws SQLException
	 * @throws IOException
	 */
	public void saveAsJpg(String pFilePath, float pQualityPerc, int pPixelWidth, int pPixelHeight) throws SQLException,
			IOException {
		// ChartUtilities expects the quality as a fraction from 0 to 1, not a percentage.
		JFreeChart c = getChart();
		File file = new File(pFilePath);
		ChartUtilities.saveChartAsJPEG(file, pQualityPerc, c, pPixelWidth, pPixelHeight);
	}

	/**
	 * Scrive il grafico in formato PNG sull'OutputStream passato.
	 * 
	 * @throws IOException
	 * @throws SQLException
	 */
	public void writeOutputStreamAsPng(OutputStream pOut, int pPixelWidth, int pPixelHeight) throws SQLException, IOException {
		JFreeChart c = getChart();
		ChartUtilities.writeChartAsPNG(pOut, c, pPixelWidth, pPixelHeight);
	}

	/**
	 * Scrive il grafico in formato JPEG sull'OutputStream passato.
	 * 
	 * @throws IOException
	 * @throws SQLException
	 */
	public void writeOutputStreamAsJpg(OutputStream pOut, float pQualityPerc, int pPixelWidth, int pPixelHeight) throws SQLException,
			IOException {
		JFreeChart c = getChart();
		ChartUtilities.writeChartAsJPEG(pOut, pQualityPerc, c, pPixelWidth, pPixelHeight);
	}

	/**
	 * These setters only store values. Nothing changes until the next output call builds a chart.
	 */
	public void set3d(boolean p3d) {
		this.treDVisible = p3d;
	}

	public void setColorBackgroundPlot(Color pCcolorBackgroundPlot) {
		this.colorBackgroundPlot = pCcolorBackgroundPlot;
	}

	public void setGridLinePlotColor(Color pColorGridLinePlot) {
		this.colorGridLinePlot = pColorGridLinePlot;
	}

	public void setFontTitle(Font pFontTitle) {
		this.fontTitle = pFontTitle;
	}

	/**
	 * Setting a title colour alone has no effect, because getChart applies it only when fontTitle
	 * is non-null.
	 */
	public void setFontTitle(Font pFontTitle, Color pColorFontTitle) {
		this.fontTitle = pFontTitle;
		this.colorFontTitle = pColorFontTitle;
	}

	/**
	 * An empty pChartSubTitle turns the subtitle off, whatever font and colour are given.
	 */
	public void setSubTitle(String pChartSubTitle, Font pFontSubTitle, Color pColorFontSubTitle) {
		this.chartSubTitle = pChartSubTitle;
		this.fontSubTitle = pFontSubTitle;
		this.colorFontSubTitle = pColorFontSubTitle;
	}	
	
	/**
	 * The alignments set here also position the subtitle, but they reach the title only when
	 * pTitle is non-null.
	 */
	public void setFontTitle(Font pTitle, Color pColor, HorizontalAlignment pHorizzontalAlignment, VerticalAlignment pVerticalAlignment) {
		fontTitle = pTitle;
		colorFontTitle = pColor;
		fontHorizzontalAlignment = pHorizzontalAlignment;
		fontVerticalAlignment = pVerticalAlignment;
	}

	
	public void setFontLegend(Font pFontLegend, Color pColorLegend) {
		this.fontLegend = pFontLegend;
		this.colorLegend = pColorLegend;
	}

	public void setItemLabelVisible(boolean pItemLabelVisible) {
		this.itemLabelVisible = pItemLabelVisible;
	}

	public void setFontItemLabel(Font pFontItemLabel) {
		this.fontItemLabel = pFontItemLabel;
	}

	public void setColorItemLabel(Color pColorItemLabel) {
		this.colorItemLabel = pColorItemLabel;
	}

	public void setShadowVisible(boolean pShadowVisible) {
		this.shadowVisible = pShadowVisible;
	}

	public void setGridLineVisible(boolean pGridLineVisible) {
		this.gridLineVisible = pGridLineVisible;
	}	
	
	public void setFontCategoryAxis(Font pFontCategoryAxis, Color pColorCategoryAxis) {
		this.fontCategoryAxis = pFontCategoryAxis;
		this.colorCategoryAxis = pColorCategoryAxis;
	}

	public void setFontRangeAxis(Font pFontRangeAxis, Color pColorRangeAxis) {
		this.fontRangeAxis = pFontRangeAxis;
		this.colorRangeAxis = pColorRangeAxis;
	}
	
	public void setFontCategoryAxisTitle(Font pFontCategoryAxisTitle) {
		this.fontCategoryAxisTitle = pFontCategoryAxisTitle;
	}
	
	public void setFontRangeAxisTitle(Font pFontRangeAxisTitle) {
		this.fontRangeAxisTitle = pFontRangeAxisTitle;
	}

	/**
	 * Maps the ITEM_LABEL_POSITION codes to an anchor on the bar and a text anchor. Codes 3 to 6
	 * place labels outside the bar at the 10 o'clock or 2 o'clock side, and any unknown code falls
	 * back to centred.
	 */
	public void setItemLabelPosition(int pItemLabelPosition) {
		if (pItemLabelPosition == ITEM_LABEL_POSITION_1) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_2) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_3) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE10, TextAnchor.BOTTOM_LEFT);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_4) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE10, TextAnchor.BOTTOM_RIGHT);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_5) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_RIGHT);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_6) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_LEFT);
		} else if (pItemLabelPosition == ITEM_LABEL_POSITION_7) {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER);
		} else {
			labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER);
		}
	}

	/**
	 * Only values above a positive threshold get labels. When used, this one overrides the lower
	 * threshold.
	 */
	public void setTheresoldUItemLabel(double pTheresoldUItemLabel) {
		this.theresoldUItemLabel = pTheresoldUItemLabel;
	}

	/**
	 * Only values below a positive threshold get labels. This applies only while the upper
	 * threshold is 0 or less.
	 */
	public void setTheresoldLItemLabel(double pTheresoldLItemLabel) {
		this.theresoldLItemLabel = pTheresoldLItemLabel;
	}	
	

	public void setColorCategories(Color[] pColorCategories) {
		this.colorCategories = pColorCategories;
	}	

}
