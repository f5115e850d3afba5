/*
 * Empty abstract base that the data classes here extend; it declares no members.
 */
package com.telsarel.babypaintmobile.data;

public abstract class DataBase {
}
