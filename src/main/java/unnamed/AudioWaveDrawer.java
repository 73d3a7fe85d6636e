/*
 * Draws a smooth curve through points given as a flat x,y float array. Neighbouring points are
 * joined by cubic Bézier segments, each with two control points worked out from the four points
 * around the segment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 曲线调节画笔
 */
public class AudioWaveDrawer {
    /**
     * Needs an even length of at least 8, which is four points; otherwise nothing is drawn. The
     * curve runs from the second point to the second-to-last, so the first and last points only
     * shape the ends. Example: 10 floats make five points and two segments, p1 to p2 and p2 to p3.
     */
    public static void drawSmoothPath(Canvas canvas, Paint paint, float past[]) {
        if (past == null || past.length < 8 || past.length % 2 == 1) {
            return;
        }
        // One segment per point minus three, with four control values each.
        float controlPoint[] = new float[(past.length / 2 - 3) * 4];
        for (int i = 0; i < controlPoint.length / 4; i++) {
            double control[] = computeControlPoints(past[i * 2], past[i * 2 + 1],
                    past[i * 2 + 2], past[i * 2 + 3],
                    past[i * 2 + 4], past[i * 2 + 5],
                    past[i * 2 + 6], past[i * 2 + 7], 1);
            controlPoint[i * 4] = (float) control[0];
            controlPoint[i * 4 + 1] = (float) control[1];
            controlPoint[i * 4 + 2] = (float) control[2];
            controlPoint[i * 4 + 3] = (float) control[3];
        }
        Path path = new Path();
        path.moveTo(past[2], past[3]);
        for (int i = 0; i < past.length / 2 - 3; i++) {
            path.cubicTo(controlPoint[i * 4], controlPoint[i * 4 + 1], controlPoint[i * 4 + 2],
                    controlPoint[i * 4 + 3], past[i * 2 + 4], past[i * 2 + 5]);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Computes the control points for the segment from (x1,y1) to (x2,y2), using (x0,y0) and
     * (x3,y3) as neighbours. With tension 1, each control point is its end point shifted by mid_2
     * minus that end's M. Example: evenly spaced points at x = 0, 1, 2, 3 on one line put both
     * control points at x = 1.5.
     */
    private static double[] computeControlPoints(double x0, double y0, double x1, double y1,
                                                 double x2, double y2, double x3, double y3, double tension) {
        double mid_x1 = (x0 + x1) / 2.0;
        double mid_y1 = (y0 + y1) / 2.0;
        double mid_x2 = (x1 + x2) / 2.0;
        double mid_y2 = (y1 + y2) / 2.0;

        double distance_1 = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        double distance_2 = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double distance_3 = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));

        // M is placed between two midpoints in proportion to the adjacent segment lengths; if
        // those lengths sum to zero, the factor is NaN.
        double scaling_factor_1 = distance_1 / (distance_1 + distance_2);
        double scaling_factor_2 = distance_2 / (distance_3 + distance_2);

        double M_x1 = mid_x1 + (mid_x2 - mid_x1) * scaling_factor_1;
        double M_y1 = mid_y1 + (mid_y2 - mid_y1) * scaling_factor_1;

        double mid_x3 = (x2 + x3) / 2.0;
        double mid_y3 = (y2 + y3) / 2.0;

        double M_x2 = mid_x2 + (mid_x3 - mid_x2) * scaling_factor_2;
        double M_y2 = mid_y2 + (mid_y3 - mid_y2) * scaling_factor_2;

        double ctrl_1_x = M_x1 + (mid_x2 - M_x1) * tension + x1 - M_x1;
        double ctrl_1_y = M_y1 + (mid_y2 - M_y1) * tension + y1 - M_y1;

        double ctrl_2_x = M_x2 + (mid_x2 - M_x2) * tension + x2 - M_x2;
        double ctrl_2_y = M_y2 + (mid_y2 - M_y2) * tension + y2 - M_y2;

        return new double[]{ctrl_1_x, ctrl_1_y, ctrl_2_x, ctrl_2_y};
    }
}
