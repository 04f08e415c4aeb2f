package com.syderix.engine.core.layout;

// The border around the bar box: margins drawn in its fill colour.
public class BorderLayout extends BarLayout {
}
