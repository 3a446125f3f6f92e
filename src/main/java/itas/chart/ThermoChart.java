/*
 * Builds and draws a JFreeChart thermometer for a single value from settings gathered through
 * setters. The setters only store values in fields. Nothing is sent to the library until drowChart
 * calls getChart, which creates a new ThermometerPlot from the current fields and then draws it
 * onto the given Graphics2D. Colours, fonts and the background image change the plot only when
 * they are set, and the range and subranges only when one of their bounds is nonzero. In every
 * other case the library's own defaults stay in effect.
 */
package itas.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.DefaultValueDataset;

public class ThermoChart {
   /**
    * The single value shown by the thermometer. It is wrapped in a new DefaultValueDataset each
    * time the plot is built.
    */
   private double  THERMOValue;
   private int     BulbRadius;    // il raggio del bulbo.
   private int     ColumnRadius;  // il raggio della colonna del termometro. Di conseguenza il diametro è il doppio.
   private int     Gap;           // lo spazio tra il battente del termometro e l'indice interno
   /**
    * Holds one of the NONE, RIGHT, LEFT or BULB codes below, passed unchanged to
    * ThermometerPlot.setValueLocation.
    */
   private int     THERMOValueLocation;
   /**
    * Holds one of the UNITS_ codes below, passed unchanged to ThermometerPlot.setUnits.
    */
   private int     THERMOUnits;

   /**
    * The pair 0 and 0 means no range was given. In that case getChart leaves the plot's default
    * scale.
    */
   private int termo_MinRange;
   private int termo_MaxRange;
   
   // subrange
   private double tn_Nmin;
   private double tn_Nmax;
   private double tn_Wmin;
   private double tn_Wmax;
   private double tn_Cmin;
   private double tn_Cmax;
   
   /**
    * Path of an image file, read from disk each time the plot is built. Null or an empty string
    * means no background image.
    */
   private String    imageBackgroundPlot;

   private Color     colorThermometer;
   private Color     colorThermoValue;
   private Color     colorBackgroundPlot;
   private Color     colorWarningSubRange;
   private Color     colorCriticalSubRange;
   private Color     colorNormalSubRange;
   private Font      fontThermoValue;

   // posizione del valore rispetto al termometro
   public static final int BULB      = 3;
   /**
    * These values are handed directly to the plot, so they must match the value location codes
    * that ThermometerPlot uses.
    */
   public static final int LEFT      = 2;
   public static final int RIGHT     = 1;
   public static final int NONE      = 0;
   
   // unita di misura della scala
   public static final int UNITS_CELCIUS     = 2;
   /**
    * These values are also passed directly to the plot and must match ThermometerPlot's unit
    * codes.
    */
   public static final int UNITS_FAHRENHEIT  = 1;
   public static final int UNITS_KELVIN      = 3;
   public static final int UNITS_NONE        = 0;
  
   /**
    * Sets the starting values: a bulb radius of 20, a column radius of 10, a gap of 3, the value
    * shown in the bulb and no units. Every range bound starts at zero, so no range or subrange is
    * applied until one is set.
    */
   private void initFields(){
      THERMOValue = 0.00;
      BulbRadius = 20;
      ColumnRadius = 10;
      Gap =3;
      THERMOValueLocation = BULB;
      THERMOUnits = UNITS_NONE;
      
      termo_MinRange = 0;
      termo_MaxRange = 0;
      
      // subrange
      tn_Nmin = 0.00;
      tn_Nmax = 0.00;
      tn_Wmin = 0.00;
      tn_Wmax = 0.00;
      tn_Cmin = 0.00;
      tn_Cmax = 0.00;

   }
   
   public ThermoChart(){
      this.initFields();
   }
   
   public ThermoChart(double pValue){ 
      this.initFields();
      this.THERMOValue = pValue;
   }

   /**
    * Each call returns a new plot, so changes made through the setters show up at the next draw.
    */
   private ThermometerPlot getChart()
         throws SQLException{
      
      ThermometerPlot thermometerPlot = new ThermometerPlot();
      thermometerPlot.setDataset(new DefaultValueDataset(this.THERMOValue));
      thermometerPlot.setBulbRadius(this.BulbRadius);
      thermometerPlot.setColumnRadius(this.ColumnRadius);
      thermometerPlot.setGap(this.Gap);
      
      if (this.colorThermometer != null) {
         thermometerPlot.setThermometerPaint(this.colorThermometer);
      }
      if (this.colorThermoValue != null){
         thermometerPlot.setValuePaint(this.colorThermoValue);
      }
      if (this.colorBackgroundPlot != null){
         thermometerPlot.setBackgroundPaint(this.colorBackgroundPlot);
      }
      // The location and units are always applied, unlike the colours and font, which are applied
      // only when they are not null.
      thermometerPlot.setValueLocation(this.THERMOValueLocation);

      if (this.fontThermoValue != null){
         thermometerPlot.setValueFont(this.fontThermoValue);
      }
      
      thermometerPlot.setUnits(this.THERMOUnits);
      
      // The image is read with ImageIO from the path given to setImageBackgroundPlot.
      if (this.imageBackgroundPlot != null && !this.imageBackgroundPlot.equalsIgnoreCase("")) {
         try {
            File f = new File(this.imageBackgroundPlot);
            BufferedImage bi = ImageIO.read(f);
            Image img = bi.getScaledInstance(bi.getWidth(),bi.getHeight(), Image.SCALE_DEFAULT);            
            thermometerPlot.setBackgroundImage(img);
         }
         catch (Exception io) {         
         }
     }
      
      // imposta l'intervallo della scala se è stato indicato
      if  (this.termo_MinRange != 0 || this.termo_MaxRange != 0 ){  
         // This applies the range whenever either bound is nonzero. For example, setRange(0, 100)
         // is used, while setRange(0, 0) keeps the library's scale.
         thermometerPlot.setRange(termo_MinRange, termo_MaxRange);
      }
      
      // gestione dei subrange
      if  (this.tn_Nmin != 0.00 || this.tn_Nmax != 0.00 ){
         thermometerPlot.setSubrange(ThermometerPlot.NORMAL, tn_Nmin, tn_Nmax);
      }
      if  (this.tn_Wmin != 0.00 || this.tn_Wmax != 0.00 ){
         thermometerPlot.setSubrange(ThermometerPlot.WARNING, tn_Wmin, tn_Wmax);
      }
      if  (this.tn_Cmin != 0.00 || this.tn_Cmax != 0.00 ){
         thermometerPlot.setSubrange(ThermometerPlot.CRITICAL, tn_Cmin, tn_Cmax);
      }

      // Subrange colours are applied separately from their bounds, so a colour can be set even
      // when that subrange was skipped above.
      if  (this.colorNormalSubRange != null){
         thermometerPlot.setSubrangePaint(ThermometerPlot.NORMAL, this.colorNormalSubRange);
      }
      
      if  (this.colorWarningSubRange != null){
         thermometerPlot.setSubrangePaint(ThermometerPlot.WARNING, this.colorWarningSubRange);
      }
      
      if  (this.colorCriticalSubRange != null){
         thermometerPlot.setSubrangePaint(ThermometerPlot.CRITICAL, this.colorCriticalSubRange);
      }
      
      return thermometerPlot;
   }
   
   
   
   /**
    * Draws the plot into a rectangle whose x and y come from pP1, and whose remaining two
    * arguments are pP2's x and y.
    */
   public void drowChart(Graphics2D pG2D, Point pP1, Point pP2)
         throws SQLException, IOException{
   
      ThermometerPlot c = this.getChart();
      Rectangle2D r2d = new Rectangle2D.Double(pP1.getX(), pP1.getY(), pP2.getX(), pP2.getY());
      
      PlotState plotState = new PlotState();
      // The plot is drawn with a new PlotState, a PlotRenderingInfo with no owner, and a null
      // anchor point, so no rendering details are kept after the call.
      PlotRenderingInfo info = new PlotRenderingInfo(null);
      c.draw(pG2D, r2d, null, plotState, info);
   }
   
   public void setThermoValue(double pThermoValue){
      this.THERMOValue = pThermoValue;
   }
   
   public void setBulbRadius(int pBulbRadius){
      this.BulbRadius = pBulbRadius;
   }

   public void setColumnRadius(int pColumnRadius){
      this.ColumnRadius = pColumnRadius;
   }


   public void setGap(int pGap){
      this.Gap = pGap;
   }


   public void setColorThermometer(Color pColorThermometer){
      this.colorThermometer = pColorThermometer;
   }
   
   public void setColorThermoValue(Color pColorThermoValue){
      this.colorThermoValue = pColorThermoValue;
   }

   public void setColorBackgroundPlot(Color pColorBackgroundPlot){
      this.colorBackgroundPlot = pColorBackgroundPlot;
   }
   
   public void setThermoValueLocation(int pThermoValueLocation){
      this.THERMOValueLocation =  pThermoValueLocation;
   }

   public void setThermoUnits(int pThermoUnits){
      this.THERMOUnits = pThermoUnits;
   }

   public void setImageBackgroundPlot(String pImageBackgroundPlot){
      this.imageBackgroundPlot = pImageBackgroundPlot;
   }
   
   /**
    * Both bounds are stored as ints. Passing 0 and 0 turns the range off at the next build.
    */
   public void setRange(int pMinRange, int pMaxRange){
      this.termo_MinRange = pMinRange;
      this.termo_MaxRange = pMaxRange;
   }
   
   /**
    * Passing 0 and 0 turns this subrange off. The warning and critical setters below follow the
    * same rule.
    */
   public void setNormalSubrange(double pMinNormalSubrange, double pMaxNormalSubrange){
      this.tn_Nmin = pMinNormalSubrange;
      this.tn_Nmax = pMaxNormalSubrange;
   }
   
   public void setWarningSubrange(double pMinWarningSubrange, double pMaxWarningSubrange){
      this.tn_Wmin = pMinWarningSubrange;
      this.tn_Wmax = pMaxWarningSubrange;
   }
   
   public void setCriticalSubrange(double pMinCriticalSubrange, double pMaxCriticalSubrange){
      this.tn_Cmin = pMinCriticalSubrange;
      this.tn_Cmax = pMaxCriticalSubrange;
   }
   
   public void setColorWarningSubRange(Color pColorWarningSubRange){
      this.colorWarningSubRange = pColorWarningSubRange;
   }
   
   public void setColorCriticalSubRange(Color pColorCriticalSubRange){
      this.colorCriticalSubRange = pColorCriticalSubRange;
   }
   
   public void setColorNormalSubRange(Color pColorNormalSubRange){
      this.colorNormalSubRange = pColorNormalSubRange;
   }


}
