package de.brasatia.charting.gridchart;

import de.brasatia.charting.model.AbstractChartDataModel;
import de.brasatia.charting.model.DefaultChartDataModelConstraints;

import java.awt.geom.Rectangle2D;

/*
 *
 * Class ZoomableDataModelConstraints
 *
 * This model provides the possibility to
 * restrict the charting range to a zoom rectangle.
 *
 */

public class ZoomableDataModelConstraints extends DefaultChartDataModelConstraints 
{
  /** The 2D rect where the data is currently mapped to */
  Rectangle2D zoomrect = null;
    
  /** the constructor*/
  public ZoomableDataModelConstraints(AbstractChartDataModel model, int axis)
  {
    super(model,axis);
  }

  /** Causes the system to zoom the model charting range 
      to the content of this 2d rect */
  public void zoomModel(Rectangle2D r) {
      // The rectangle is in model coordinates. Passing null restores autoscaling.
      zoomrect = r;
  }
  
  /** Causes the system to re-zoom autoscale */
  public void resetZoom() {
      zoomrect = null;
  }   
  
  /** Get the current maximum value for this axis */
  public Number getMaximumValue()
  {
      if (zoomrect==null) return super.getMaximumValue();
      // The rectangle's y range bounds the values and its x range bounds the columns. For example,
      // x=2, y=10, width=3, height=5 gives values 10..15 and columns 2..5.
      return new Double(zoomrect.getY()+zoomrect.getHeight());
  }
  
  /** Get the current minimum value for this axis */
  public Number getMinimumValue()
  {
      if (zoomrect==null) return super.getMinimumValue();
      return new Double(zoomrect.getY());
  }
  
  public double getMinimumColumnValue() {
      if (zoomrect==null) return super.getMinimumColumnValue();
      return zoomrect.getX();
  }
  
  public double getMaximumColumnValue() {
      if (zoomrect==null) return super.getMaximumColumnValue();
      return zoomrect.getX()+zoomrect.getWidth();
  }
  
}
