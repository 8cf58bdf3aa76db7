/*
 * Holds a code/msg envelope with one DataBean record of school, class, grade, subject and teacher
 * fields, following the sample in the nested comment. Public fields sit beside one-line accessors,
 * and nothing checks or converts values.
 */
package com.norvira.app.bean;

public class FindTeacherBean{

    /**
     * code is a String, so test it with equals; == compares references and can fail for equal
     * text.
     */
    public String code;
    /**
     * Null until set, so read data's fields only after a null check.
     */
    public DataBean data;
    public String msg;

    public String getCode() { return code;}
    public DataBean getData() { return data;}
    public String getMsg() { return msg;}

    public void setCode(String code) { this.code = code;}
    public void setData(DataBean data) { this.data = data;}
    public void setMsg(String msg) { this.msg = msg;}

    public static class DataBean {
        /**
         * area : null
         * city : null
         * classIndex : 0
         * classNumber : string
         * enterCount : 0
         * gmtCreate : 0
         * gradeName : string
         * gradleId : null
         * id : 0
         * province : null
         * schoolId : 0
         * schoolName : string
         * startSchoolYear : 0
         * studentCount : 0
         * subjectId : 0
         * subjectName : string
         * teacherId : 0
         * teacherName : string
         */

        public Object area;
        /**
         * area, city, gradleId and province are typed Object, and the sample shows them as null.
         * Any value type may be stored in them, so check with instanceof before casting, since a
         * wrong cast throws ClassCastException.
         */
        public Object city;
        public int classIndex;
        public String classNumber;
        public int enterCount;
        /**
         * gmtCreate is a long, unlike the other numeric fields, so values past the int limit of
         * 2147483647 fit without overflow.
         */
        public long gmtCreate;
        public String gradeName;
        public Object gradleId;
        /**
         * Primitive ints read 0 when absent, so an id, schoolId or teacherId of 0 cannot be told
         * apart from a missing one.
         */
        public int id;
        public Object province;
        public int schoolId;
        public String schoolName;
        public int startSchoolYear;
        /**
         * studentCount and enterCount are independent ints; nothing here keeps enterCount at or
         * below studentCount.
         */
        public int studentCount;
        public int subjectId;
        public String subjectName;
        public int teacherId;
        public String teacherName;

        /**
         * Object getters return the stored value uncast, so callers choose the type.
         */
        public Object getArea() { return area;}
        public Object getCity() { return city;}
        public int getClassIndex() { return classIndex;}
        public String getClassNumber() { return classNumber;}
        public int getEnterCount() { return enterCount;}
        public long getGmtCreate() { return gmtCreate;}
        public String getGradeName() { return gradeName;}
        public Object getGradleId() { return gradleId;}
        public int getId() { return id;}
        public Object getProvince() { return province;}
        public int getSchoolId() { return schoolId;}
        public String getSchoolName() { return schoolName;}
        public int getStartSchoolYear() { return startSchoolYear;}
        public int getStudentCount() { return studentCount;}
        public int getSubjectId() { return subjectId;}
        public String getSubjectName() { return subjectName;}
        public int getTeacherId() { return teacherId;}
        public String getTeacherName() { return teacherName;}

        public void setArea(Object area) { this.area = area;}
        public void setCity(Object city) { this.city = city;}
        public void setClassIndex(int classIndex) { this.classIndex = classIndex;}
        public void setClassNumber(String classNumber) { this.classNumber = classNumber;}
        public void setEnterCount(int enterCount) { this.enterCount = enterCount;}
        public void setGmtCreate(long gmtCreate) { this.gmtCreate = gmtCreate;}
        public void setGradeName(String gradeName) { this.gradeName = gradeName;}
        /**
         * setGradleId accepts any Object, including null, and stores it unchanged.
         */
        public void setGradleId(Object gradleId) { this.gradleId = gradleId;}
        public void setId(int id) { this.id = id;}
        public void setProvince(Object province) { this.province = province;}
        public void setSchoolId(int schoolId) { this.schoolId = schoolId;}
        public void setSchoolName(String schoolName) { this.schoolName = schoolName;}
        public void setStartSchoolYear(int startSchoolYear) { this.startSchoolYear = startSchoolYear;}
        public void setStudentCount(int studentCount) { this.studentCount = studentCount;}
        public void setSubjectId(int subjectId) { this.subjectId = subjectId;}
        public void setSubjectName(String subjectName) { this.subjectName = subjectName;}
        public void setTeacherId(int teacherId) { this.teacherId = teacherId;}
        public void setTeacherName(String teacherName) { this.teacherName = teacherName;}
    }
}
