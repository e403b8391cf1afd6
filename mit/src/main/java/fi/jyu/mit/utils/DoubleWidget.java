package fi.jyu.mit.utils;

/**
 * Double WidgetModel provides an abstraction of Widget double value.
 *
 * getStateValue() is used to provide the right value for
 * the client as double eg. getValue()*100
 */
public interface DoubleWidget
{
/**
 * The scale is up to the implementation; no range is fixed here.
 */
double  getStateValue();
}
