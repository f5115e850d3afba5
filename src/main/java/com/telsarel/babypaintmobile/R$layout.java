package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the layout resource group.
 */
public final class R$layout {
}
