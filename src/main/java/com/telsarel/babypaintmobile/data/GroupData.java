/*
 * Plain data record for one picture group with public fields. Each text field starts as an empty
 * string rather than null.
 */
package com.telsarel.babypaintmobile.data;

public class GroupData extends DataBase {
    public int groupId;
    public String nameCh = "";
    public String nameEn = "";
    public String imgUrl = "";
    public int myOrder;
    public int nativeGroupId;
    public int isDel;
    public String lastTime = "";
    public int hasNew;
    public int groupType;
    public int state;
}
