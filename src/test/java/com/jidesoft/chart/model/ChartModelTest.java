/*
 * Unit tests of the chart model's value types: axis extents, change events and points. They check
 * size, equality, hash codes, ordering, text form and an XML round trip through JAXB.
 */
package com.jidesoft.chart.model;

import org.junit.Test;

import javax.xml.bind.JAXBContext;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class ChartModelTest {
    @Test
    public void axisExtent() {
        assertEquals(3.0, new AxisExtent(2.0, 5.0).size(), 0);
        // Building the expected text with String.format makes it follow the default locale's
        // decimal separator.
        assertEquals(String.format("#<AxisExtent min=%f max=%f>", 2.0, 5.0), new AxisExtent(2.0, 5.0).toString());
        List<AxisExtent> extents = new ArrayList<>(asList(new AxisExtent(2.0, 3.0), new AxisExtent(1.0, 5.0), new AxisExtent(1.0, 3.0)));
        // Extents sort by min, then by max.
        Collections.sort(extents);
        assertEquals(asList(new AxisExtent(1.0, 3.0), new AxisExtent(1.0, 5.0), new AxisExtent(2.0, 3.0)), extents);
    }

    @Test(expected = IllegalArgumentException.class)
    public void invertedInfiniteExtent() {
        new AxisExtent(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    @Test
    public void changeEvent() {
        ChartModelChangeEvent e = new ChartModelChangeEvent(this, ChartModelChangeType.ADDED, 3);
        assertEquals(3, e.getIndex());
        // Equality ignores the source. The three-argument constructor matches a fourth argument of
        // 1, while 2 does not match.
        assertEquals(new ChartModelChangeEvent("other", ChartModelChangeType.ADDED, 3, 1), e);
        assertEquals(new ChartModelChangeEvent("other", ChartModelChangeType.ADDED, 3, 1).hashCode(), e.hashCode());
        assertNotEquals(new ChartModelChangeEvent(this, ChartModelChangeType.ADDED, 3, 2), e);
        assertEquals("#<ChartModelChangeEvent type=ADDED>", e.toString());
    }

    @Test
    public void points() {
        ChartPoint p = new ChartPoint(1.234, 2);
        assertEquals(String.format("#<ChartPoint name='' xPos=%.2f yPos=%.2f>", 1.234, 2.0), p.toString());
        ChartPoint h = new ChartPoint(1.234, 2, new Highlight("h"));
        // The highlight takes no part in equals or hashCode, but isHighlight still sees it.
        assertEquals(p, h);
        assertEquals(p.hashCode(), h.hashCode());
        assertTrue(h.isHighlight(new Highlight("h")));
        assertFalse(h.isHighlight(null));
        assertFalse(p.isHighlight(new Highlight("h")));
        List<ChartPoint> points = new ArrayList<>(asList(new ChartPoint(2, 1), new ChartPoint(1, 3), new ChartPoint(1, 2)));
        // Points sort by x, then by y.
        Collections.sort(points);
        assertEquals(asList(new ChartPoint(1, 2), new ChartPoint(1, 3), new ChartPoint(2, 1)), points);
        assertEquals(new ChartPoint3D(1, 2, 3), new ChartPoint3D(1, 2, 3));
        assertNotEquals(new ChartPoint3D(1, 2, 3), new ChartPoint3D(1, 2, 4));
        assertEquals(0.0, new ChartPoint3D().getZ().position(), 0);
        assertEquals(3.0, new ChartPointND(1, 2, 3).getZ().position(), 0);
        ChartPointND nd = new ChartPointND();
        // Setting index 2 gives three dimensions. Unset ones read as 0, and an index past the end
        // gives null.
        nd.set(2, new RealPosition(7));
        assertEquals(3, nd.getDimensionCount());
        assertEquals(0.0, nd.get(0).position(), 0);
        assertNull(nd.get(5));
        // An N-dimensional point compares with a plain point by x: 1 < 2 decides the result even
        // though 5 > 0.
        assertTrue(new ChartPointND(1, 5).compareTo(new ChartPoint(2, 0)) < 0);
    }

    @Test
    public void xmlRoundTrip() throws Exception {
        ChartPoint p = new ChartPoint(1.5, 2.0, new Highlight("h1"));
        p.setName("n");
        JAXBContext context = JAXBContext.newInstance(ChartPoint.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(p, xml);
        // The XML is the failure message, so a failing run shows what was written; x must appear
        // as an attribute.
        assertTrue(xml.toString(), xml.toString().contains("x=\"1.5\""));
        ChartPoint back = (ChartPoint) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        assertEquals(p, back);
        assertEquals("n", back.getName());
        // The highlight is checked on its own because equals does not compare it.
        assertTrue(back.isHighlight(new Highlight("h1")));
    }
}
