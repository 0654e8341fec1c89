// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.XAxis (library not served).
package com.github.mikephil.charting.components;

public class XAxis {
    /**
     * Only two of the library's five positions exist here.
     */
    public enum XAxisPosition {TOP, BOTTOM}

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
