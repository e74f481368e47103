/*
 * Rates a scan on a fixed set of levels, each carrying a title string, an icon and a color as
 * Android resource ids for the view to resolve.
 */
package com.kizitonwose.urlmanager.feature.expandscan;

import com.kizitonwose.urlmanager.R;

public enum ScanResult {
    /**
     * Icons are shared: EXCELLENT and GOOD use the good icon, POOR and VERY_POOR use the bad one,
     * so only the title and color tell those pairs apart.
     */
    EXCELLENT(R.string.excellent, R.drawable.ic_scan_good, R.color.scan_excellent),
    GOOD(R.string.good, R.drawable.ic_scan_good, R.color.scan_good),
    UNSATISFACTORY(R.string.unsatisfactory, R.drawable.ic_scan_warning, R.color.scan_unsatisfactory),
    POOR(R.string.poor, R.drawable.ic_scan_bad, R.color.scan_poor),
    VERY_POOR(R.string.very_poor, R.drawable.ic_scan_bad, R.color.scan_very_poor),
    UNKNOWN(R.string.unknown, R.drawable.ic_scan_unknown, R.color.scan_unknown);

    // String, drawable and color resource ids
    private final int titleRes;
    private final int iconRes;
    private final int colorRes;

    ScanResult(int titleRes, int iconRes, int colorRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

}
