/*
 * Plain holder for a chosen school: its id, two name strings, an int type code and an area id,
 * each exposed through a getter.
 */
package com.norvira.app.event;

/**
 * 选择的学校 (the school page's setSelectSchool data).
 */
public class SelectSchoolEvent {

  public int id;
  /**
   * name and schoolName are separate fields; neither is derived from the other here.
   */
  public String name;
  public String schoolName;
  public int schoolType;
  public int areaId;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getSchoolName() {
    return schoolName;
  }

  public int getSchoolType() {
    return schoolType;
  }

  public int getAreaId() {
    return areaId;
  }
}
