package com.telsarel.babypaintmobile;

public final class R {
    /**
     * Declares no members; it only names the anim resource group.
     */
    public static final class anim {
    }

    /**
     * Declares no members; it only names the attr resource group.
     */
    public static final class attr {
    }

    /**
     * Declares no members; it only names the color resource group.
     */
    public static final class color {
    }

    /**
     * Declares no members; it only names the dimen resource group.
     */
    public static final class dimen {
    }

    /**
     * Declares no members; it only names the drawable resource group.
     */
    public static final class drawable {
    }

    /**
     * Declares no members; it only names the id resource group.
     */
    public static final class id {
    }

    /**
     * Declares no members; it only names the layout resource group.
     */
    public static final class layout {
    }

    /**
     * Declares no members; it only names the raw resource group.
     */
    public static final class raw {
    }

    /**
     * Declares no members; it only names the string resource group.
     */
    public static final class string {
    }

    /**
     * Declares no members; it only names the style resource group.
     */
    public static final class style {
    }

    public static final class styleable {
        /**
         * Attribute id arrays are read by position, so element order matters.
         */
        public static final int[] a = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int[] b = {2130771977};
        public static final int[] c = {2130771976, 2130771978, 2130771979, 2130771980};
        public static final int[] d = {2130771974, 2130771975, 2130771976, 2130771977};
    }
}
