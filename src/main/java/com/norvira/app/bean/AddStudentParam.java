/*
 * Request body of public fields with no accessors: a student name, a gender and a relation type,
 * plus a nested EducationReqBean.
 */
package com.norvira.app.bean;

public class AddStudentParam {

    /**
     * educationReq : {"gradeId":0,"schoolType":0,"startSchoolYear":0,"studentClassId":0,"studentSchoolArea":0,"studentSchoolId":0,"studentSchoolName":"string","tbsId":0}
     * relationType : 0
     * studentGender : 0
     * studentName : string
     */

    public EducationReqBean educationReq;
    public int relationType;
    public int studentGender;
    public String studentName;

    /**
     * Every int field defaults to 0, so an unset id such as tbsId cannot be told apart from an
     * explicit 0; studentSchoolName is null until set.
     */
    public static class EducationReqBean {
        /**
         * gradeId : 0
         * schoolType : 0
         * startSchoolYear : 0
         * studentClassId : 0
         * studentSchoolArea : 0
         * studentSchoolId : 0
         * studentSchoolName : string
         * tbsId : 0
         */

        public int gradeId;
        public int schoolType;
        public int startSchoolYear;
        public int studentClassId;
        public int studentSchoolArea;
        public int studentSchoolId;
        public String studentSchoolName;
        public int tbsId;


    }
}
