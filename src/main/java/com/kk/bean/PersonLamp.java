/*
 * Holds a lamp lookup response as a tree of plain data holders: a result code and message at the
 * top, then a Content holding one LampInfo, a list of Lamps entries and a qr string. Each Lamps
 * entry pairs a LampBean device record with a bound Child, which may carry a UserApp, plus
 * counters and state flags. Nothing is computed anywhere, so whatever fills the tree, whether
 * setters or reflection, decides every value. Content, LampInfo, LampBean and UserApp are
 * non-static inner classes, so each must be created from an instance of its enclosing type. Lamps
 * and Child are static and can be built on their own.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every object reachable from an instance must also be serializable for it to be
 * written out; each nested type declared here implements the interface.
 */
public class PersonLamp implements Serializable {

    /**
     * Defaults to 0 until a setter or a deserializer writes it, so 0 cannot tell "not sent" apart
     * from a real 0.
     */
    private int errorCode;
    private String errorMsg;

    /**
     * Null until set; callers of getContent must handle a response that carries no content.
     */
    private Content content;

    /**
     * The accessors use the error_code spelling while the field is errorCode, so bean
     * introspection reports a property named error_code, not errorCode; anything that matches by
     * field name sees the other spelling.
     */
    public int getError_code() {
        return errorCode;
    }

    public void setError_code() {
        this.errorCode = errorCode;
    }

    public void setError_code(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getError_msg() {
        return errorMsg;
    }

    public void setError_msg() {
        this.errorMsg = errorMsg;
    }

    public void setError_msg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Content getContent() {
        return content;
    }

    public void setContent() {
        this.content = content;
    }

    /**
     * Content is an inner class, so the argument was created through some PersonLamp instance,
     * which need not be this one.
     */
    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Non-static, so each Content keeps a hidden reference to the PersonLamp that created it;
     * build it as personLamp.new Content(). Serializing a Content also writes that enclosing
     * object.
     */
    public class Content implements Serializable {
        /**
         * A single device record, kept separately from the per-entry LampBean objects in lamps;
         * nothing here keeps the two in step.
         */
        private LampInfo lampInfo;
        /**
         * The setter stores the caller's list and the getter returns that same list, so changes
         * made through either side are visible to both. It is null until set.
         */
        private List<PersonLamp.Content.Lamps> lamps;
        /**
         * Kept as a raw string; nothing here checks or parses it.
         */
        private String qr;

        public LampInfo getLampInfo() {
            return lampInfo;
        }

        public void setLampInfo(LampInfo lampInfo) {
            this.lampInfo = lampInfo;
        }

        public List<PersonLamp.Content.Lamps> getLamps() {
            return lamps;
        }

        public void setLamps(List<PersonLamp.Content.Lamps> lamps) {
            this.lamps = lamps;
        }

        public String getQr() {
            return qr;
        }

        public void setQr(String qr) {
            this.qr = qr;
        }

        /**
         * Inner class of Content, so it needs a Content instance to be created, as content.new
         * LampInfo().
         */
        public class LampInfo implements Serializable {
            private int id;
            /**
             * The serial fields are long rather than int, so values beyond the int range fit
             * without overflow.
             */
            private long lampSerial;
            private long beanSerial;
            private int lampColor;
            /**
             * The snake_case fields match their accessors (getLamp_name, setLamp_name), unlike the
             * camelCase fields beside them. Rename a field and its accessors together, or
             * name-based mapping will split them.
             */
            private String lamp_name;
            private String lamp_device_id;
            /**
             * Times are kept as plain strings; no format is enforced or parsed here.
             */
            private String add_time;
            private String update_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getLampSerial() {
                return lampSerial;
            }

            public void setLampSerial(long lampSerial) {
                this.lampSerial = lampSerial;
            }

            public long getBeanSerial() {
                return beanSerial;
            }

            public void setBeanSerial(long beanSerial) {
                this.beanSerial = beanSerial;
            }

            public int getLampColor() {
                return lampColor;
            }

            public void setLampColor(int lampColor) {
                this.lampColor = lampColor;
            }

            public String getLamp_name() {
                return lamp_name;
            }

            public void setLamp_name(String lamp_name) {
                this.lamp_name = lamp_name;
            }

            public String getLamp_device_id() {
                return lamp_device_id;
            }

            public void setLamp_device_id(String lamp_device_id) {
                this.lamp_device_id = lamp_device_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }
        }

        /**
         * One entry of Content.lamps, holding device details, the bound child and live state.
         */
        public static class Lamps implements Serializable{
            /**
             * LampBean is an inner class of Lamps, so a LampBean stored here was created through
             * some Lamps instance, which need not be this entry.
             */
            private PersonLamp.Content.Lamps.LampBean lampBean;
            private PersonLamp.Content.Lamps.Child child;
            private int studyDuration;//持续时间泡泡台灯在线
            /**
             * False by default, so an entry whose online value was never set reads as offline.
             */
            private boolean online;
            /**
             * The setter stores the given array and the getter returns it as is, so edits to its
             * elements through either side are shared.
             */
            private int[] userIds;//台灯绑定的用户
            /**
             * Stored separately from userIds; nothing here keeps it equal to userIds.length, so
             * read each as it was set.
             */
            private int userCount;//台灯绑定的用户总数
            private int lightStep; //台灯状态
            /**
             * A raw int state code; this class defines no values for it and checks none.
             */
            private int beanState;

            public PersonLamp.Content.Lamps.LampBean getLampBean() {
                return lampBean;
            }

            public void setLampBean(PersonLamp.Content.Lamps.LampBean lampBean) {
                this.lampBean = lampBean;
            }

            public PersonLamp.Content.Lamps.Child getChild() {
                return child;
            }

            public void setChild(PersonLamp.Content.Lamps.Child child) {
                this.child = child;
            }

            public int getUserCount() {
                return userCount;
            }

            public void setUserCount(int userCount) {
                this.userCount = userCount;
            }

            public int getStudyDuration() {
                return studyDuration;
            }

            public void setStudyDuration(int studyDuration) {
                this.studyDuration = studyDuration;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public int[] getUserIds() {
                return userIds;
            }

            public void setUserIds(int[] userIds) {
                this.userIds = userIds;
            }

            public int getLightStep() {
                return lightStep;
            }

            public void setLightStep(int lightStep) {
                this.lightStep = lightStep;
            }

            public int getBeanState() {
                return beanState;
            }

            public void setBeanState(int beanState) {
                this.beanState = beanState;
            }

            /**
             * Static nested, so a Child can be created without any Lamps instance, unlike
             * LampBean.
             */
            public static class Child implements Serializable {

                private int id;
                /**
                 * A raw int code; this class gives it no meaning or range.
                 */
                private int relationship;
                private int age;
                private int grade;
                /**
                 * The app user's entry for this child: the user's decade (1960, 1970, ..., -1
                 * older, 1 younger). It may be null.
                 */
                private PersonLamp.Content.Lamps.Child.UserApp userApp;
                /**
                 * A boolean, so it holds only two values and is false when never set; the getter
                 * follows the isX form used for booleans.
                 */
                private boolean gender;
                private String nickname;
                private String avatar;
                /**
                 * Kept as a string next to age; nothing here derives either one from the other.
                 */
                private String birthday;
                private String character;
                private String hobbies;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getRelationship() {
                    return relationship;
                }

                public void setRelationship(int relationship) {
                    this.relationship = relationship;
                }

                public int getAge() {
                    return age;
                }

                public void setAge(int age) {
                    this.age = age;
                }

                public int getGrade() {
                    return grade;
                }

                public void setGrade(int grade) {
                    this.grade = grade;
                }

                public PersonLamp.Content.Lamps.Child.UserApp getUserApp() {
                    return userApp;
                }

                public void setUserApp(PersonLamp.Content.Lamps.Child.UserApp userApp) {
                    this.userApp = userApp;
                }

                public boolean isGender() {
                    return gender;
                }

                public void setGender(boolean gender) {
                    this.gender = gender;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getCharacter() {
                    return character;
                }

                public void setCharacter(String character) {
                    this.character = character;
                }

                public String getHobbies() {
                    return hobbies;
                }

                public void setHobbies(String hobbies) {
                    this.hobbies = hobbies;
                }

                /**
                 * Inner class of Child, so it needs a Child instance to be created. Only a getter
                 * is declared, so code outside it cannot set decade, which stays 0 unless it is
                 * filled reflectively.
                 */
                public class UserApp implements Serializable {
                    private int decade;

                    public int getDecade() {
                        return decade;
                    }
                }
            }

            /**
             * Non-static inner class of Lamps, so create it as lamps.new LampBean(). Serializing
             * it also writes its enclosing Lamps.
             */
            public class LampBean implements Serializable{

                private int id;
                private long lampSerial;
                /**
                 * A string device id, held alongside the numeric id and the two long serials; each
                 * is stored exactly as given.
                 */
                private String lamp_device_id;
                private int lampModel;
                private int lampColor;
                private String lamp_name;
                private long beanSerial;
                /**
                 * The software versions are ints, while lampFirmVer below is a string; none is
                 * compared or parsed here.
                 */
                private int lampSwVer;
                private int beanSwVer;
                /**
                 * A plain string; it is not checked as an address.
                 */
                private String ip;
                private int lamp_version;
                private String add_time;
                private String lampFirmVer;

                public String getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(String add_time) {
                    this.add_time = add_time;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getLamp_name() {
                    return lamp_name;
                }

                public void setLamp_name(String lamp_name) {
                    this.lamp_name = lamp_name;
                }

                public String getLamp_device_id() {
                    return lamp_device_id;
                }

                public void setLamp_device_id(String lamp_device_id) {
                    this.lamp_device_id = lamp_device_id;
                }

                public int getLamp_version() {
                    return lamp_version;
                }

                public void setLamp_version(int lamp_version) {
                    this.lamp_version = lamp_version;
                }

                public int getLampColor() {
                    return lampColor;
                }

                public void setLampColor(int lampColor) {
                    this.lampColor = lampColor;
                }

                public int getLampModel() {
                    return lampModel;
                }

                public void setLampModel(int lampModel) {
                    this.lampModel = lampModel;
                }

                public int getLampSwVer() {
                    return lampSwVer;
                }

                public void setLampSwVer(int lampSwVer) {
                    this.lampSwVer = lampSwVer;
                }

                public long getLampSerial() {
                    return lampSerial;
                }

                public void setLampSerial(long lampSerial) {
                    this.lampSerial = lampSerial;
                }

                public int getBeanSwVer() {
                    return beanSwVer;
                }

                public void setBeanSwVer(int beanSwVer) {
                    this.beanSwVer = beanSwVer;
                }

                public long getBeanSerial() {
                    return beanSerial;
                }

                public void setBeanSerial(long beanSerial) {
                    this.beanSerial = beanSerial;
                }

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                public String getLampFirmVer() {
                    return lampFirmVer;
                }

                public void setLampFirmVer(String lampFirmVer) {
                    this.lampFirmVer = lampFirmVer;
                }

            }
        }
    }
}
