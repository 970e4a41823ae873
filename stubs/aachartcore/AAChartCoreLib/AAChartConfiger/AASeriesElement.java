// Stand-in for AAChartCore (AAChartCoreLib.AAChartConfiger): AASeriesElement, one named data series.
package AAChartCoreLib.AAChartConfiger;

public class AASeriesElement {
    String name;
    Object[] data = new Object[0];

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data == null ? new Object[0] : data;
        return this;
    }
}
