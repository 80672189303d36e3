package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chartable point model implementation. A ChartPointND has an ordered set of positions of arbitrary dimensionality,
 * and optionally a Highlight.
 */
public class ChartPointND implements ChartableND, Highlightable {
    /**
     * Index 0 is x, 1 is y, 2 is z. Getters return null instead of throwing when a dimension is
     * absent.
     */
    private List<Positionable> positions;
    private Highlight highlight;

    /**
     * Construct new ChartPointND instance with no position.
     */
    public ChartPointND() {
        positions = new ArrayList<Positionable>();
    }

    public ChartPointND(double... pos) {
        positions = new ArrayList<Positionable>();
        for (double p : pos) {
            positions.add(new RealPosition(p));
        }
    }

    public ChartPointND(Positionable... pos) {
        positions = new ArrayList<Positionable>();
        // Array elements are added as given, null entries included.
        Collections.addAll(positions, pos);
    }

    /**
     * Get x value (positions.get(0))
     * @return x value
     */
    @Override
    public Positionable getX() {
        if (positions.size() < 1) {
            return null;
        }
        return positions.get(0);
    }

    /**
     * Get y value (positions.get(1))
     * @return y value
     */
    @Override
    public Positionable getY() {
        if (positions.size() < 2) {
            return null;
        }
        return positions.get(1);
    }

    /**
     * Get z value (positions.get(2))
     * @return z value
     */
    public Positionable getZ() {
        if (positions.size() < 3) {
            return null;
        }
        return positions.get(2);
    }

    @Override
    public int compareTo(Chartable other) {
        Positionable x = getX();
        if (x == null) {
            return 0;
        } else {
            return x.compareTo(other.getX());
        }
    }

    /**
     * Get number of defined positions.
     * @return position count
     */
    @Override
    public int getDimensionCount() {
        return positions.size();
    }

    /**
     * Get position in dimension d
     * @param d dimension
     * @return position
     */
    @Override
    public Positionable get(int d) {
        // Returns null past the last dimension. A negative d passes this check and makes the list
        // throw.
        if (positions.size() < d+1) {
            return null;
        }

        return positions.get(d);
    }

    /**
     * Set position in dimension d. Dimensions will be expanded if needed.
     *
     * @param d dimension
     * @param pos position
     */
    @Override
    public void set(int d, Positionable pos) {
        // Pads with zero positions up to d. For example, an empty point after set(2, p) holds [0,
        // 0, p] with a count of 3.
        while (positions.size() < d+1) {
            positions.add(new RealPosition(0));
        }

        positions.set(d, pos);
    }

    @Override
    public Highlight getHighlight() {
        return highlight;
    }

    @Override
    public boolean isHighlight(Highlight h) {
        return h != null && h.equals(highlight);
    }

    @Override
    public void setHighlight(Highlight highlight) {
        // Null is rejected only when assertions are enabled. So, unlike ChartPoint, the highlight
        // cannot be cleared with null in that case.
        assert highlight != null;
        this.highlight = highlight;
    }
}
