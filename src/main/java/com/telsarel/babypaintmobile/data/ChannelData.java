/*
 * An empty class with no fields, methods or declared superclass.
 */
package com.telsarel.babypaintmobile.data;

public class ChannelData {
}
