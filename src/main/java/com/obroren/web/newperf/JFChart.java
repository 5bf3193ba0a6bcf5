/*
 * Shows live per-key samples as a JFreeChart time-series line chart inside a Swing panel. The
 * constructor builds the dataset, axes, renderer and chart panel once. After that, updateData is
 * called repeatedly with one value per key and a timestamp. It creates a TimeSeries the first time
 * a key appears and appends one-second points after that. The running index count ties each key to
 * a renderer slot and to its position in the dataset; the two stay aligned because series are only
 * appended, and resetData restarts count at 0.
 */
package com.obroren.web.newperf;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.ui.RectangleInsets;

public class JFChart extends JPanel {
    private TimeSeriesCollection dataset = null;

    public int count = 0;

    private XYItemRenderer renderer = null;

    private TimeSeries free;

    private ChartPanel chartPanel = null;

    /**
     * A key present here is what makes updateData append to an existing series rather than create
     * a new one.
     */
    public HashMap<String, TimeSeries> timeSeriesNGraphID = new HashMap<String, TimeSeries>();

    /**
     * Maps each key to the renderer series index assigned when its series was created.
     */
    private HashMap<String, Integer> colorMap = new HashMap<String, Integer>();

    /**
     * Copied into each new series by setMaximumItemAge, so a later setMaxAge affects only series
     * created afterwards. With one-second periods, points older than this many seconds are
     * dropped.
     */
    private int maxAge = 600; // maxAge in seconds.

    public JFChart(String chartTitle, String yAxisLabel, int maxAge) {
        super(new BorderLayout());
        this.maxAge = maxAge;
        dataset = new TimeSeriesCollection();

        DateAxis timeAxis = new DateAxis("Time");
        NumberAxis valAxis = new NumberAxis(yAxisLabel);

        timeAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        timeAxis.setTickLabelsVisible(false);
        valAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        timeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        valAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));

        // Draws lines between points and no point shapes.
        renderer = new XYLineAndShapeRenderer(true, false);

        XYPlot plot = new XYPlot(dataset, timeAxis, valAxis, renderer);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) plot.getRenderer();
        r.setBaseStroke(new BasicStroke(1f));
        // With auto-population off, every series draws with the one-pixel base stroke instead of a
        // per-series stroke.
        r.setAutoPopulateSeriesStroke(false);

        timeAxis.setAutoRange(true);
        // Zero margins let the oldest and newest points sit on the plot edges.
        timeAxis.setLowerMargin(0.0);
        timeAxis.setUpperMargin(0.0);
        timeAxis.setTickLabelsVisible(true);
        // change the auto tick unit selection to integer units only...
        valAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        JFreeChart chart = new JFreeChart(chartTitle, new Font("SansSerif",
                Font.PLAIN, 15), plot, true);
        chart.setBackgroundPaint(Color.lightGray);

        chartPanel = new ChartPanel(chart, true, true, true, true, true);
        chartPanel.setDisplayToolTips(true);
        chartPanel.print(getGraphics());
        chartPanel.setDisplayToolTips(true);
        chartPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(4, 4, 4, 4), BorderFactory
                .createLineBorder(Color.black)));
        add(chartPanel);
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void updateData(HashMap<String, Float> data,
            HashMap<String, Color> colors, Date timeStamp) {
        for (String key : data.keySet()) {
            // Each key must contain a colon. With none, indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException before any series is touched.
            String graphName = key.substring(key.indexOf(":"), key.length());

            if (timeSeriesNGraphID.containsKey(key)) {
                TimeSeries series = timeSeriesNGraphID.get(key);

                // Throws NullPointerException if the key's colour was dropped by removeColor while
                // the series remains.
                int paintID = colorMap.get(key).intValue();
                renderer.setSeriesPaint(paintID, renderer
                        .getSeriesPaint(paintID));

                RegularTimePeriod period = series.getItemCount() == 0 ? null
                        : ((TimeSeriesDataItem) series.getItems().get(
                        series.getItemCount() - 1)).getPeriod();
                // A TimeSeries rejects a second item for a period it already holds. So when two
                // updates fall 800 ms apart inside the same second, only the first value is kept.
                if (period == null || !(period.equals(new Second(timeStamp)))) {
                    series.add(new Second(timeStamp), (Number) data.get(key));
                }
                chartPanel.updateUI();
            } else {
                TimeSeries timeSerie = new TimeSeries(key, Second.class);
                // The age limit is set only here, at creation, from the current maxAge.
                timeSerie.setMaximumItemAge(getMaxAge());
                timeSerie.add(new Second(timeStamp), (Number) data.get(key));

                // The new series will sit at dataset index count, so its colour and tooltip
                // generator are registered at that same renderer index.
                renderer.setSeriesPaint(count, colors.get(key));
                colorMap.put(key, Integer.valueOf(count));
                // This overload sets the legend flag for all series at once, hiding every series
                // from the legend.
                renderer.setSeriesVisibleInLegend(false);
                renderer.setSeriesToolTipGenerator(count,
                        StandardXYToolTipGenerator.getTimeSeriesInstance());

                timeSeriesNGraphID.put(key, timeSerie);
                dataset.addSeries(timeSerie);
                chartPanel.updateUI();
                // Incremented only after the series is added, which keeps the next key's index
                // equal to the dataset size.
                count++;
            }
        }
    }

    public TimeSeriesCollection getTimeSeriesCollection() {
        return dataset;
    }

    /**
     * Empties the series' points but leaves the series in the dataset and in timeSeriesNGraphID,
     * so the next update for its key appends to it again.
     */
    public void removeSeries(TimeSeries graphName) {
        graphName.clear();
    }

    /**
     * Drops only the index mapping; the series and its renderer paint remain.
     */
    public void removeColor(String portNGraphName) {
        colorMap.remove(portNGraphName);
    }

    /**
     * Clears the series, colours and the index, so later updates start new series from index 0.
     */
    public void resetData() {
        dataset.removeAllSeries();
        timeSeriesNGraphID.clear();
        colorMap.clear();
        count = 0;
    }

    public HashMap getTimeSeriesMap() {
        return timeSeriesNGraphID;
    }

    /**
     * Shows an empty chart with a one-second maximum age; closing the window exits the JVM.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("Memory Usage Demo");
        JFChart legend = new JFChart("Graph", "Graph 1", 1);

        frame.getContentPane().add(legend, BorderLayout.CENTER);
        frame.setBounds(200, 120, 600, 280);
        frame.setVisible(true);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowevent) {
                System.exit(0);
            }
        });
    }
}
