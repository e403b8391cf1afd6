/*
 * Fixed-value DoubleWidget; its state and text come from the constructor's number.
 */
package fi.jyu.mit.utils;

class TestWidget implements DoubleWidget {
    double value;
    TestWidget(double d) { value = d; }
    public double getStateValue() { return value; }
    public String toString() { return Double.toString(value); }
}
