package itas.chart;

/**
 * Punto del piano: origine del rettangolo di disegno, oppure larghezza (x) e
 * altezza (y) del rettangolo.
 */
public class Point {

	private int	x;
	private int	y;

	public Point(int pX, int pY) {
		x = pX;
		y = pY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
