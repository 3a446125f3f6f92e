package itas.chart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

class LabelGeneratorThresoldUpper extends AbstractCategoryItemLabelGenerator
implements CategoryItemLabelGenerator {

/** the threshold value. */
private double threshold;

private String _format;

/**
 * Crea una classe che emette l etichette del valore delle colonne per
 * valori maggiori di una soglia
 * 
 * @param threshold
 *          soglia
 * @param format
 *          format stile java
 */
public LabelGeneratorThresoldUpper(double threshold,String format) {

	super("", NumberFormat.getInstance());
	this.threshold = threshold;
	this._format=format;

}

/** 
 * Emette l'etichetta del valore delle colonne per valori maggiori di una soglia
 */
public String generateLabel(CategoryDataset dataset, int series, int category) {

	String result = null;
	Number value = dataset.getValue(series, category);

	DecimalFormat dc = new DecimalFormat(this._format);
	DecimalFormatSymbols s = new DecimalFormatSymbols();
	s.setDecimalSeparator(',');
	s.setGroupingSeparator('.');
	dc.setDecimalFormatSymbols(s);

	if (value != null) {
		double v = value.doubleValue();
		if (v > this.threshold) {
			result =dc.format(value);
		}
	}

	return result;

}

}
