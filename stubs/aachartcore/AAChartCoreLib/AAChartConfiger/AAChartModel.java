// Stand-in for AAChartCore (AAChartCoreLib.AAChartConfiger): AAChartModel, the chart options the app sets (the stand-in draws line/spline charts).
package AAChartCoreLib.AAChartConfiger;

public class AAChartModel {
    String chartType = "line";
    String title = "";
    boolean dataLabelsEnabled;
    boolean xAxisLabelsEnabled = true;
    boolean yAxisLabelsEnabled = true;
    boolean tooltipEnabled = true;
    boolean legendEnabled = true;
    float yAxisGridLineWidth = 1f;
    float xAxisGridLineWidth;
    boolean xAxisVisible = true;
    boolean yAxisVisible = true;
    Object[] colorsTheme = {"#fe117c", "#ffc069", "#06caf4", "#7dffc0"};
    boolean touchEventEnabled = true;
    Object[] series = new Object[0];

    public AAChartModel chartType(String v) { chartType = v; return this; }
    public AAChartModel title(String v) { title = v; return this; }
    public AAChartModel dataLabelsEnabled(Boolean v) { dataLabelsEnabled = v; return this; }
    public AAChartModel xAxisLabelsEnabled(Boolean v) { xAxisLabelsEnabled = v; return this; }
    public AAChartModel yAxisLabelsEnabled(Boolean v) { yAxisLabelsEnabled = v; return this; }
    public AAChartModel tooltipEnabled(Boolean v) { tooltipEnabled = v; return this; }
    public AAChartModel legendEnabled(Boolean v) { legendEnabled = v; return this; }
    public AAChartModel yAxisGridLineWidth(Float v) { yAxisGridLineWidth = v; return this; }
    public AAChartModel xAxisGridLineWidth(Float v) { xAxisGridLineWidth = v; return this; }
    public AAChartModel xAxisVisible(Boolean v) { xAxisVisible = v; return this; }
    public AAChartModel yAxisVisible(Boolean v) { yAxisVisible = v; return this; }
    public AAChartModel colorsTheme(Object[] v) { colorsTheme = v; return this; }
    public AAChartModel touchEventEnabled(Boolean v) { touchEventEnabled = v; return this; }
    public AAChartModel series(Object[] v) { series = v == null ? new Object[0] : v; return this; }
}
