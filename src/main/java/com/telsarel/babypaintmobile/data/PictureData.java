/*
 * Plain data record for one picture with public fields. Each String field starts as an empty
 * string rather than null, and each int starts at zero.
 */
package com.telsarel.babypaintmobile.data;

public class PictureData extends DataBase {
    public int id;
    public String imgUrl = "";
    public String paintPic = "";
    public String frontPic = "";
    public String showPic = "";
    public String blinkPic1 = "";
    public String blinkPic2 = "";
    public String zipUrl = "";
    public int zipSize;
    public int isDel;
    public String lastTime = "";
    public int groupId;
    public int isNew;
}
