/*
 * Adds a z coordinate to ChartPoint, starting at position 0. Equality and hashing extend the
 * parent's x/y checks with z, but compareTo is inherited and ignores z.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A point with 3D position.
 */
public class ChartPoint3D extends ChartPoint implements Chartable3D {
	private Positionable z = new RealPosition(0);

	/**
	 * The implicit super() call puts x and y at 0.
	 */
	public ChartPoint3D() {

	}

	public ChartPoint3D(double x, double y, double z) {
		setX(new RealPosition(x));
		setY(new RealPosition(y));
		setZ(new RealPosition(z));
	}

	@Override
	public Positionable getZ() {
		return z;
	}

	public void setZ(Positionable z) {
		this.z = z;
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
		// Both classes check getClass, so a ChartPoint3D never equals a plain ChartPoint, in
		// either direction.
		if (!super.equals(obj)) {
			return false;
		}
		ChartPoint3D other = (ChartPoint3D) obj;
		if (z == null) {
			return other.z == null;
		} else {
			return z.equals(other.z);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((z == null) ? 0 : z.hashCode());
		return result;
	}
}
