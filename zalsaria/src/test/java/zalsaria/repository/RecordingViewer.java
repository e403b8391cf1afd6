package zalsaria.repository;

import java.util.ArrayList;
import java.util.List;

import zalsaria.ui.DocumentViewer;

/** A viewer for tests: it records what it is asked to show. */
public class RecordingViewer implements DocumentViewer {

    public static final List<String> shown = new ArrayList<String>();

    public void dispose() {}

    public void showFile(String filename) { shown.add(filename); }

    public void showUrl(String url) { shown.add(url); }
}
