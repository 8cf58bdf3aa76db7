/*
 * Holds a course list result in three nested levels. The top object carries a code, a message and
 * a list of DataDTO groups. Each group has its own name, id and seq plus a list of ListDTO
 * entries, and each entry carries the per-item fields. Every field is public and also has a plain
 * getter and setter, so reads and writes through either path reach the same storage, with nothing
 * validated or copied. All three classes implement Serializable.
 */
package com.norvira.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表实体类
 */
public class StudyCourseListBean implements Serializable {

    /**
     * code and msg are kept as raw strings and are never parsed or checked here, so any success
     * test is up to the caller; both stay null when never set.
     */
    public String code;
    public String msg;
    /**
     * Null until set, so callers that iterate it need a null check; an empty list simply means
     * there are no groups.
     */
    public List<DataDTO> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance and serialized on its own.
     * With no serialVersionUID declared, the JVM derives one from the class members, so adding,
     * removing or retyping a field makes earlier serialized copies fail to read back with
     * InvalidClassException.
     */
    public static class DataDTO implements Serializable {

        public String desc;
        public int id;
        public String name;
        /**
         * seq is a primitive int that defaults to 0 when absent, so a group missing it looks the
         * same as one with seq 0; nothing in this class sorts by it.
         */
        public int seq;
        /**
         * The entries of this group; like the outer data list, it is null until set.
         */
        public List<ListDTO> list;

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSeq() {
            return seq;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * The leaf record. Its int and long fields read 0 when unset, and its String, List and
         * Object fields read null.
         */
        public static class ListDTO implements Serializable {

            public String desc;
            public int directHangingCourse;
            /**
             * gmtCreate and gmtUpdate are longs, so a value such as 1700000000000, past the int
             * limit of 2147483647, fits without overflow; the unit is not fixed by this class.
             */
            public long gmtCreate;
            public long gmtUpdate;
            /**
             * gradeName and subjectName are typed Object and accept any value. For the enclosing
             * object to serialize, whatever they hold at that moment must itself be Serializable,
             * or writeObject throws NotSerializableException.
             */
            public Object gradeName;
            public int id;
            public int memberLevel;
            public Object subjectName;
            /**
             * Holds boxed Integers, so elements may be null; unboxing a null element into an int
             * throws NullPointerException.
             */
            public List<Integer> vcClassList;
            public int vcCount;
            /**
             * vcDel, vcShow, vcTemplate, vcType and the other int flags are stored exactly as
             * given; this class assigns no meaning to their values and does not restrict their
             * range.
             */
            public int vcDel;
            public String vcDesc;
            public String vcImage;
            public String vcKeyWord;
            public String vcMedia;
            public String vcName;
            public String vcProduct;
            public int vcSeq;
            public int vcShow;
            public int vcTemplate;
            public int vcType;
            public int vcVsId;

            public String getDesc() {
                return desc;
            }

            public int getDirectHangingCourse() {
                return directHangingCourse;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public long getGmtUpdate() {
                return gmtUpdate;
            }

            /**
             * Returns the raw Object, so callers must check for null and then cast it or call
             * toString themselves.
             */
            public Object getGradeName() {
                return gradeName;
            }

            public int getId() {
                return id;
            }

            public int getMemberLevel() {
                return memberLevel;
            }

            public Object getSubjectName() {
                return subjectName;
            }

            /**
             * Returns the list instance held in the field, so changes made through it are visible
             * in this object.
             */
            public List<Integer> getVcClassList() {
                return vcClassList;
            }

            public int getVcCount() {
                return vcCount;
            }

            public int getVcDel() {
                return vcDel;
            }

            public String getVcDesc() {
                return vcDesc;
            }

            public String getVcImage() {
                return vcImage;
            }

            public String getVcKeyWord() {
                return vcKeyWord;
            }

            public String getVcMedia() {
                return vcMedia;
            }

            public String getVcName() {
                return vcName;
            }

            public String getVcProduct() {
                return vcProduct;
            }

            public int getVcSeq() {
                return vcSeq;
            }

            public int getVcShow() {
                return vcShow;
            }

            public int getVcTemplate() {
                return vcTemplate;
            }

            public int getVcType() {
                return vcType;
            }

            public int getVcVsId() {
                return vcVsId;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDirectHangingCourse(int directHangingCourse) {
                this.directHangingCourse = directHangingCourse;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public void setGmtUpdate(long gmtUpdate) {
                this.gmtUpdate = gmtUpdate;
            }

            public void setGradeName(Object gradeName) {
                this.gradeName = gradeName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMemberLevel(int memberLevel) {
                this.memberLevel = memberLevel;
            }

            public void setSubjectName(Object subjectName) {
                this.subjectName = subjectName;
            }

            /**
             * Stores the passed reference as is, so a later change to the caller's list also shows
             * up here.
             */
            public void setVcClassList(List<Integer> vcClassList) {
                this.vcClassList = vcClassList;
            }

            public void setVcCount(int vcCount) {
                this.vcCount = vcCount;
            }

            public void setVcDel(int vcDel) {
                this.vcDel = vcDel;
            }

            public void setVcDesc(String vcDesc) {
                this.vcDesc = vcDesc;
            }

            public void setVcImage(String vcImage) {
                this.vcImage = vcImage;
            }

            public void setVcKeyWord(String vcKeyWord) {
                this.vcKeyWord = vcKeyWord;
            }

            public void setVcMedia(String vcMedia) {
                this.vcMedia = vcMedia;
            }

            public void setVcName(String vcName) {
                this.vcName = vcName;
            }

            public void setVcProduct(String vcProduct) {
                this.vcProduct = vcProduct;
            }

            public void setVcSeq(int vcSeq) {
                this.vcSeq = vcSeq;
            }

            public void setVcShow(int vcShow) {
                this.vcShow = vcShow;
            }

            public void setVcTemplate(int vcTemplate) {
                this.vcTemplate = vcTemplate;
            }

            public void setVcType(int vcType) {
                this.vcType = vcType;
            }

            public void setVcVsId(int vcVsId) {
                this.vcVsId = vcVsId;
            }
        }
    }
}
