/*
 * A mutable two-dimensional chart point made of Positionable x and y coordinates, with an optional
 * highlight and name. Constructors that take doubles wrap them in RealPosition, while Positionable
 * arguments are stored by reference. JAXB writes x, y and the highlight as XML attributes, with
 * the coordinates going through XmlPositionableAdapter. Equality, hashing and ordering use only
 * the coordinates: points that differ only in name or highlight are equal.
 */
package com.jidesoft.chart.model;

import com.jidesoft.chart.util.Nameable;
import com.jidesoft.chart.xml.XmlPositionableAdapter;
import com.jidesoft.range.Positionable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A chartable point model implementation. A ChartPoint has both x- and y- coordinates, and optionally a Highlight.
 */
@XmlRootElement
@XmlSeeAlso({
		RealPosition.class
})
public class ChartPoint implements Chartable, Nameable, Highlightable {
	private Positionable x;
	private Positionable y;
	private Highlight highlight = null;
	private String name = null;

	public ChartPoint() {
		// The no-argument form, which JAXB needs, puts the point at the origin (0, 0).
		this(0, 0);
	}

	public ChartPoint(double x, double y) {
		this.x = new RealPosition(x);
		this.y = new RealPosition(y);
	}

	public ChartPoint(double x, double y, Highlight highlight) {
		this.x = new RealPosition(x);
		this.y = new RealPosition(y);
		setHighlight(highlight);
	}

	// The given instances are shared, not copied, and may be null; equals, hashCode and toString
	// handle null coordinates.
	public ChartPoint(Positionable x, Positionable y) {
		this.x = x;
		this.y = y;
	}

	public ChartPoint(Positionable x, double y) {
		this.x = x;
		this.y = new RealPosition(y);
	}

	public ChartPoint(Positionable x, double y, Highlight highlight) {
		this.x = x;
		this.y = new RealPosition(y);
		setHighlight(highlight);
	}

	public ChartPoint(double x, Positionable y, Highlight highlight) {
		this.x = new RealPosition(x);
		this.y = y;
		setHighlight(highlight);
	}

    public ChartPoint(double x, Positionable y) {
        this.x = new RealPosition(x);
        this.y = y;
    }

	public ChartPoint(Positionable x, Positionable y, Highlight highlight) {
		this.x = x;
		this.y = y;
		setHighlight(highlight);
	}

	/**
	 * Copy constructor.
	 *
	 * @param other point source
	 */
	public ChartPoint(ChartPoint other) {
		x = other.getX();
		y = other.getY();
		setHighlight(other.getHighlight());
	}

	@XmlAttribute
	@Override    @XmlJavaTypeAdapter(XmlPositionableAdapter.class)
	public Positionable getX() {
		return x;
	}

	@XmlAttribute
	@Override    @XmlJavaTypeAdapter(XmlPositionableAdapter.class)
	public Positionable getY() {
		return y;
	}

	public void setX(Positionable x) {
		this.x = x;
	}

	public void setY(Positionable y) {
		this.y = y;
	}

	/**
	 * @return highlight
	 */
	@XmlAttribute
	@Override
	public Highlight getHighlight() {
		return highlight;
	}

	@Override
	public boolean isHighlight(Highlight h) {
		// A null argument returns false even when this point has no highlight.
		return h != null && h.equals(highlight);
	}

	/**
	 * Set or clear point highlight
	 *
	 * @param h highlight
	 */
	@Override
	public void setHighlight(Highlight h) {
		this.highlight = h;
	}

	// Orders by x, then by y, using Positionable.compareTo. Both coordinates of this point must be
	// non-null, or a NullPointerException is thrown.
	public int compareTo(Chartable other) {
		int comparisonValue;
		comparisonValue = x.compareTo(other.getX());
		if (comparisonValue == 0) {
			comparisonValue = y.compareTo(other.getY());
		}
		return comparisonValue;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The highlight and name are left out of the hash so that it stays consistent with equals.
		result = prime * result + ((x == null) ? 0 : x.hashCode());
		result = prime * result + ((y == null) ? 0 : y.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ChartPoint other = (ChartPoint) obj;
		if (x == null) {
			if (other.x != null) {
				return false;
			}
		} else if (!x.equals(other.x)) {
			return false;
		}
		if (y == null) {
			if (other.y != null) {
				return false;
			}
		} else if (!y.equals(other.y)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		String sName = (name == null) ? "" : name;
		// Prints position() to two decimal places, so 3.14159 appears as "3.14".
		String sX = (x == null) ? "null" : String.format("%.2f", x.position());
		String sY = (y == null) ? "null" : String.format("%.2f", y.position());
		if (highlight == null) {
			return String.format("#<ChartPoint name='%s' xPos=%s yPos=%s>",
			        sName, sX, sY);
		} else {
			return String.format("#<ChartPoint name='%s' xPos=%s yPos=%s highlight=%s>",
	                sName, sX, sY, highlight);
		}
	}
}
