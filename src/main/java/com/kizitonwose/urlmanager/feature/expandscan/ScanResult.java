package com.kizitonwose.urlmanager.feature.expandscan;

/**
 * Rating levels for a scanned URL. Each constant is fixed to one set of display resources.
 */
public enum ScanResult {
    /**
     * EXCELLENT and GOOD share one icon, and so do POOR and VERY_POOR. Only the title and color
     * tell each pair apart.
     */
    EXCELLENT(2131689653, 2131230878, 2131100142),
    GOOD(2131689673, 2131230878, 2131100143),
    UNSATISFACTORY(2131689966, 2131230909, 2131100146),
    POOR(2131689853, 2131230877, 2131100144),
    VERY_POOR(2131689988, 2131230877, 2131100147),
    UNKNOWN(2131689965, 2131230894, 2131100145);;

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
