/*
 * Builds a JFreeChart pie chart from the rows of a JDBC ResultSet, then draws it onto a Graphics2D
 * or writes it as PNG or JPEG to a file or stream. A constructor reads every row once, by column
 * index or by column label, into a DefaultPieDataset that is kept for the life of the object. The
 * setters only store styling options. Each output method calls getChart, which builds a new chart
 * from the stored dataset and applies the options stored at that moment, so setters may be called
 * in any order before an output.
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
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.TextAnchor;
import org.jfree.ui.VerticalAlignment;
import org.jfree.util.Rotation;

public class PieChart {
   private DefaultPieDataset   dataset;
   private ItemLabelPosition   labelPosition;
   private ResultSet           rsDataSet;
   private Color[]             colorCategories;
   private String              chartTitle;
   private String              chartSubTitle;
   private String              seriesColumnDsc;
   private String              valueColumnDsc;
   private String              labelFormat;
   private String              explodedSectionName;
   private int                 seriesColumnIdx;
   private int                 valueColumnIdx;
   /**
    * Chooses how resultSetToDefaultPieDataset finds columns: 1 uses the index fields, and any
    * other value (the second constructor sets 2) uses the label fields.
    */
   private int                 tipoCostruttore;
   
   private double              startAngle;
   private Color               colorBackgroundPlot;
   private Color               colorLegend;
   private Color               colorFontTitle;
   private Color               colorFontSubTitle;
   private Color               colorItemLabel;
   private Font                fontTitle;
   private Font                fontLegend;
   private Font                fontItemLabel;
   private Font                fontSubTitle;
   private HorizontalAlignment fontHorizzontalAlignment;
   private VerticalAlignment   fontVerticalAlignment;
   private Rotation            rotation;
   
   private boolean             treDVisible;
   private boolean             showLegend;
   
   /**
    * Defaults shared by both constructors, which run this first and then overwrite title and
    * legend. The labelFormat "{2}" shows each section's percentage, and a start angle of 360
    * degrees points the same way as 0.
    */
   private void initFields(){
      rsDataSet = null;
      chartTitle = "";
      chartSubTitle = "";
      labelFormat = "{2}";
      startAngle = 360.0;

      treDVisible = false;
      showLegend = false;
   }
   
   
  
   
   /**
    * Aliases for JFreeChart enum values, so callers can pass rotation and alignment options to the
    * setters below.
    */
   public static final Rotation ROTATION_ANTICLOCKWISE = Rotation.ANTICLOCKWISE;
   public static final Rotation ROTATION_CLOCKWISE = Rotation.CLOCKWISE;
   
   public static final VerticalAlignment ALIGN_BOTTOM = VerticalAlignment.BOTTOM;
   public static final VerticalAlignment ALIGN_MIDDLE = VerticalAlignment.CENTER;
   public static final VerticalAlignment ALIGN_TOP = VerticalAlignment.TOP;
   
   public static final HorizontalAlignment ALIGN_CENTER = HorizontalAlignment.CENTER;
   public static final HorizontalAlignment ALIGN_LEFT = HorizontalAlignment.LEFT;
   public static final HorizontalAlignment ALIGN_RIGHT = HorizontalAlignment.RIGHT;
   
   /**
    * Columns are found by JDBC index, which starts at 1. The ResultSet is read to its end here. An
    * SQLException from the cursor is printed and leaves dataset unset.
    */
   public PieChart(String   pChartTitle, boolean   pShowLegend, ResultSet pRs, int pSeriesColumn, int pValueColumn ){
      this.initFields();
      this.tipoCostruttore = 1;
      this.chartTitle = pChartTitle;
      this.showLegend = pShowLegend;
      this.rsDataSet = pRs;
      this.seriesColumnIdx = pSeriesColumn;
      this.valueColumnIdx = pValueColumn;
      this.labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER,TextAnchor.CENTER);

      try
      {
          dataset = this.resultSetToDefaultPieDataset(pRs);
      }
      catch (SQLException e)
      {
          e.printStackTrace();
      }
   }

   /**
    * Same as the index constructor, but getDouble(String) and getString(String) find the columns
    * by label.
    */
   public PieChart(String   pChartTitle, boolean   pShowLegend, ResultSet          pRs, String pSeriesColumn, String pValueColumn ){
      this.initFields();
      this.tipoCostruttore = 2;
      this.chartTitle = pChartTitle;
      this.showLegend = pShowLegend;
      this.rsDataSet = pRs;
      this.seriesColumnDsc = pSeriesColumn;
      this.valueColumnDsc = pValueColumn;
      this.labelPosition = new ItemLabelPosition(ItemLabelAnchor.CENTER,TextAnchor.CENTER);

      try
      {
          dataset = this.resultSetToDefaultPieDataset(pRs);
      }
      catch (SQLException e)
      {
          e.printStackTrace();
      }
   }
   /**
    * Moves the cursor forward through every row and adds one section per row. A failed read of one
    * column does not stop the loop: the value falls back to 0.00 and the name to "!!!". An SQL
    * NULL gives 0 from getDouble and null from getString, and the null becomes an empty name. A
    * repeated name replaces the earlier value and keeps its first position, so rows
    * (A,5),(B,2),(A,7) give A=7 and B=2.
    */
   private DefaultPieDataset resultSetToDefaultPieDataset(ResultSet pRs)
         throws SQLException{
       
      Double dataset_value;
      String dataset_serie;
      
      DefaultPieDataset dataset = new DefaultPieDataset();

      dataset_value = 0.00;
      dataset_serie = "";

      while ( pRs.next() ) {

         if ( this.tipoCostruttore == 1 ) {
            try{
               dataset_value = pRs.getDouble (this.valueColumnIdx);
            }catch (Exception e){
               dataset_value = 0.00;
               e.printStackTrace();
            }
            try{
               dataset_serie = pRs.getString(this.seriesColumnIdx);
            }catch (Exception e){
               dataset_serie = "!!!";
               e.printStackTrace();
            }            
         }
         else{
            try{
               dataset_value = pRs.getDouble (this.valueColumnDsc);
            }catch (Exception e){
               dataset_value = 0.00;
               e.printStackTrace();
            }
            try{
               dataset_serie = pRs.getString(this.seriesColumnDsc);
            }catch (Exception e){
               dataset_serie = "!!!";
               e.printStackTrace();
            }                     
         }
         
         if ( dataset_value == null ) dataset_value = 0.00;
         if ( dataset_serie == null ) dataset_serie = "";

         dataset.setValue(dataset_serie, dataset_value);
      }
      return dataset;
   }

   /**
    * Builds a new chart from the stored dataset on every call and changes no field, so repeated
    * outputs use the current settings.
    */
   private JFreeChart getChart()
         throws SQLException{
      JFreeChart chart = null;

      if ( this.treDVisible ) {
         // The arguments after the legend flag turn tooltips on and URLs off.
         chart = ChartFactory.createPieChart3D(this.chartTitle, this.dataset, this.showLegend, true, false);
      }
      else {
         chart = ChartFactory.createPieChart(this.chartTitle, this.dataset, this.showLegend, true, false);
      }
      // A custom title replaces the default one only when a title font is set; a title colour or
      // alignment on its own has no effect.
      if (this.fontTitle != null){
         TextTitle title = new TextTitle();
         title.setText(this.chartTitle);
         title.setFont(this.fontTitle);
         if (this.colorFontTitle != null){
            title.setPaint(this.colorFontTitle);
         }
         if (this.fontHorizzontalAlignment != null){
            title.setHorizontalAlignment(this.fontHorizzontalAlignment);
         }
         if (this.fontVerticalAlignment != null){
            title.setVerticalAlignment(this.fontVerticalAlignment);
         }
         chart.setTitle(title);
      }

      // A non-empty subtitle is added to the chart and uses the same alignment settings as the
      // title.
      if (!this.chartSubTitle.equalsIgnoreCase("")){
         TextTitle subTitle = new TextTitle();
         subTitle.setText(this.chartSubTitle);
         subTitle.setFont(this.fontSubTitle);
         subTitle.setPaint(this.colorFontSubTitle);
         if (this.fontHorizzontalAlignment != null){
            subTitle.setHorizontalAlignment(this.fontHorizzontalAlignment);
         }
         if (this.fontVerticalAlignment != null){
            subTitle.setVerticalAlignment(this.fontVerticalAlignment);
         }
         chart.addSubtitle(subTitle);
      }
      
      PiePlot plot = (PiePlot) chart.getPlot();

      if (this.colorBackgroundPlot != null){
         plot.setBackgroundPaint(this.colorBackgroundPlot);
      }

      // Always applied, so the 360-degree default from initFields is used unless setStartAngle is
      // called.
      plot.setStartAngle(startAngle);
     
      if (this.rotation != null){
         plot.setDirection(this.rotation);
      }

      plot.setNoDataMessage("No data to display");
      // In the label format, {0} is the section name, {1} the value and {2} the percentage. For
      // example, with values 30 and 70 the default "{2}" labels the sections 30% and 70%.
      StandardPieSectionLabelGenerator labels = new StandardPieSectionLabelGenerator(this.labelFormat);
      plot.setLabelGenerator(labels);

      if (this.fontItemLabel != null){
         plot.setLabelFont(this.fontItemLabel);
      }

      if (this.colorItemLabel != null){
         plot.setLabelPaint(this.colorItemLabel);
      }

      // gestione della legenda
      if (this.fontLegend != null){
         // A legend exists only when showLegend was true at construction, hence the null check.
         if ( chart.getLegend() != null) {
            chart.getLegend().setItemFont(this.fontLegend);
         }
      }
      
      if (this.colorLegend != null){
         if ( chart.getLegend() != null) {
            chart.getLegend().setItemPaint(this.colorLegend);
         }
      }
      
      // colori delle categorie, nell'ordine delle chiavi del dataset
      if (this.colorCategories != null) {
         // Colours are matched by position in key order, which is the order in which names first
         // appeared in the rows. With 3 colours and 5 keys, the last 2 keys keep JFreeChart's
         // default paints.
         List keys = dataset.getKeys();
         for (int i=0;i < keys.size() ;i++) {
            if ( i < this.colorCategories.length) {
               plot.setSectionPaint((Comparable)keys.get(i),this.colorCategories[i]);
            }
         }         
      }
      
      if (this.explodedSectionName != null) {
         // Moves the named section out from the centre by 0.30 of the radius.
         plot.setExplodePercent(this.explodedSectionName,0.30);
      }
      return chart;
   }
   
   public void drowChart(Graphics2D pG2D, Point pP1, Point pP2)
         throws SQLException{
   
      JFreeChart c = getChart();
      // Rectangle2D.Double takes x, y, width and height, so pP1 gives the top-left corner and the
      // coordinates of pP2 are used as the width and height.
      Rectangle2D r2d = new Rectangle2D.Double(pP1.getX(), pP1.getY(), pP2.getX(), pP2.getY());
      
      c.draw(pG2D, r2d);
   }
   
   
   public void saveAsPng(String  pFilePath, int pPixelWidth, int pPixelHeight)
         throws SQLException, IOException{
      JFreeChart c = getChart();
      File file = new File(pFilePath);
      
      ChartUtilities.saveChartAsPNG(file, c, pPixelWidth, pPixelHeight);    
   }
   
   public void saveAsJpg(String  pFilePath, float pQualityPerc, int pPixelWidth, int pPixelHeight)
         throws SQLException, IOException{
      JFreeChart c = getChart();
      File file = new File(pFilePath);
     
      // ChartUtilities reads the quality as a fraction from 0 to 1.
      ChartUtilities.saveChartAsJPEG(file,pQualityPerc,c, pPixelWidth, pPixelHeight);    
   }

   
   public void writeOutputStreamAsPng(OutputStream pOut, int pPixelWidth, int pPixelHeight)
         throws SQLException, IOException{
      JFreeChart c = getChart();
      
      // This method does not close pOut; the caller keeps ownership of the stream.
      ChartUtilities.writeChartAsPNG(pOut, c, pPixelWidth, pPixelHeight);    
   }
   
   public void writeOutputStreamAsJpg(OutputStream pOut, float pQualityPerc, int pPixelWidth, int pPixelHeight)
         throws SQLException, IOException{
      JFreeChart c = getChart();
      
      // Same quality rule as saveAsJpg, a fraction from 0 to 1.
      ChartUtilities.writeChartAsJPEG(pOut,pQualityPerc,c, pPixelWidth, pPixelHeight);    
   }   
 
   
   public void set3d(boolean p3d){
      this.treDVisible = p3d;
   }

   /**
    * In degrees; getChart passes it to PiePlot.setStartAngle on every build.
    */
   public void setStartAngle(double pStartAngle){
      this.startAngle = pStartAngle;
   }

   public void setColorBackgroundPlot(Color pColorBackgroundPlot){
      this.colorBackgroundPlot = pColorBackgroundPlot;
   }

   /**
    * null keeps JFreeChart's default direction.
    */
   public void setRotation(Rotation pRotation){
      this.rotation = pRotation;
   }

   
   /**
    * Uses the {0}, {1} and {2} placeholders applied in getChart.
    */
   public void setFormatItemLabel(String  pLabelFormat){
      this.labelFormat = pLabelFormat;
   }

   
   public void setFontItemLabel(Font pFontItemLabel){
      this.fontItemLabel = pFontItemLabel;
   }

   public void setColorItemLabel(Color pColorItemLabel){
      this.colorItemLabel = pColorItemLabel;
   }

   /**
    * Either argument may be null to leave that property at its default, and both apply only if a
    * legend exists.
    */
   public void setFontLegend(Font pFontLegend, Color pColorLegend){
      this.fontLegend = pFontLegend;
      this.colorLegend = pColorLegend;
   }
   
   /**
    * Array order matches the dataset key order, one colour per section.
    */
   public void setColorCategories(Color[] pColorCategories){
      this.colorCategories = pColorCategories;
   }
      
   /**
    * Setting a font is what turns on the custom title; the colour and alignment overloads also
    * need a non-null font.
    */
   public void setFontTitle(Font pFontTitle){
      this.fontTitle=pFontTitle;
   }

   public void setFontTitle(Font pFontTitle, Color pColorFontTitle){
      this.fontTitle=pFontTitle;
      this.colorFontTitle = pColorFontTitle;
   }
   
   /**
    * The alignments also apply to the subtitle.
    */
   public void setFontTitle(Font pTitle, Color pColor,HorizontalAlignment pHorizzontalAlignment, VerticalAlignment pVerticalAlignment){
      this.fontTitle=pTitle;
      this.colorFontTitle = pColor;
      this.fontHorizzontalAlignment = pHorizzontalAlignment;
      this.fontVerticalAlignment = pVerticalAlignment;
   }
   
   /**
    * An empty pChartSubTitle turns the subtitle off.
    */
   public void setSubTitle(String  pChartSubTitle, Font pFontSubTitle, Color pColorFontSubTitle){
      this.chartSubTitle = pChartSubTitle;
      this.fontSubTitle = pFontSubTitle;
      this.colorFontSubTitle = pColorFontSubTitle;
   }
   
   /**
    * Must equal a section name as read from the series column, since it is used as the dataset
    * key.
    */
   public void setExplodedSectionName(String  pExplodedSectionName){
      this.explodedSectionName = pExplodedSectionName;


   }

}
