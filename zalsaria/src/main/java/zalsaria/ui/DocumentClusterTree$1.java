/*
 * Empty package-private class with no members or behavior.
 */
package zalsaria.ui;

class DocumentClusterTree$1 {}
