package com.telsarel.babypaintmobile;

public final class R$styleable {
    /**
     * Attribute id arrays are read by position, so element order matters.
     */
    public static final int[] a = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int[] b = {2130771977};
    public static final int[] c = {2130771976, 2130771978, 2130771979, 2130771980};
    public static final int[] d = {2130771974, 2130771975, 2130771976, 2130771977};
}
