/*
 * Declares an empty public class whose body defines no members.
 */
package com.telsarel.babypaintmobile.common;

public class BabyPaintHandler 
{
}
