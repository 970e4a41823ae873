// Stand-in for AAChartCore (AAChartCoreLib.AAChartConfiger): AAChartView, draws the model's series as a line (or smooth "spline") with data labels on a Canvas, instead of the library's WebView chart.
package AAChartCoreLib.AAChartConfiger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AAChartView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AAChartModel model;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        labelPaint.setColor(0xFF666666);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void aa_drawChartWithChartModel(AAChartModel model) {
        this.model = model;
        invalidate();
    }

    private static float number(Object o) {
        if (o instanceof Number) return ((Number) o).floatValue();
        try {
            return Float.parseFloat(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private static String label(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /**
     * Only the series data, colorsTheme, dataLabelsEnabled and the "spline" chart type are drawn;
     * any other type is drawn as a straight line. Title, legend, tooltip, axes, grid lines and
     * touch settings are ignored, unlike AAChartCore, which renders all of these through a
     * Highcharts WebView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (model == null || model.series.length == 0) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Object s : model.series) {
            if (!(s instanceof AASeriesElement)) continue;
            for (Object o : ((AASeriesElement) s).data) {
                float v = number(o);
                if (Float.isNaN(v)) continue;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) return;
        if (max - min < 1e-3f) {
            max += 1;
            min -= 1;
        }
        float padX = dp(16), padTop = dp(24), padBottom = dp(12);
        float h = getHeight() - padTop - padBottom;
        for (int si = 0; si < model.series.length; si++) {
            if (!(model.series[si] instanceof AASeriesElement)) continue;
            Object[] data = ((AASeriesElement) model.series[si]).data;
            int n = data.length;
            if (n == 0) continue;
            int color;
            try {
                color = Color.parseColor(String.valueOf(model.colorsTheme[si % model.colorsTheme.length]));
            } catch (RuntimeException e) {
                color = Color.GRAY;
            }
            linePaint.setColor(color);
            dotPaint.setColor(color);
            float step = n > 1 ? (getWidth() - 2 * padX) / (n - 1) : 0;
            float[] xs = new float[n], ys = new float[n];
            for (int i = 0; i < n; i++) {
                float v = number(data[i]);
                xs[i] = n > 1 ? padX + i * step : getWidth() / 2f;
                ys[i] = padTop + (Float.isNaN(v) ? h / 2 : (max - v) / (max - min) * h);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            boolean spline = "spline".equals(model.chartType);
            for (int i = 1; i < n; i++) {
                if (spline) {
                    float cx = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(3), dotPaint);
                float v = number(data[i]);
                if (model.dataLabelsEnabled && !Float.isNaN(v)) canvas.drawText(label(v), xs[i], ys[i] - dp(8), labelPaint);
            }
        }
    }
}
