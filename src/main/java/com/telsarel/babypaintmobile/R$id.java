package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the id resource group.
 */
public final class R$id {
}
