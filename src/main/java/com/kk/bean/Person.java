/*
 * Models a response with an integer error code, an error message and a Content payload, where
 * Content holds one user's account details and lists of nested records for lamp devices, image
 * entries and favourites. Content and its nested record types are inner (non-static) classes, so
 * each instance is tied to an enclosing instance and creating one in code needs an existing outer
 * object. Nearly every accessor reads or stores a field directly; only the lamp record's
 * update-time and name getters compute anything, trimming a timestamp to its date part and
 * substituting a default name.
 */
package com.kk.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Person {
    private int error_code;
    private String error_msg;
    private Content content;

    public int getError_code() {
        return error_code;
    }

    public void setError_code() {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg() {
        this.error_msg = error_msg;
    }

    public Content getContent() {
        return content;
    }

    public void setContent() {
        this.content = content;
    }


    /**
     * Being a non-static inner class, each Content holds a hidden reference to its Person and can
     * only be constructed through one, as in person.new Content().
     */
    public class Content {
        private int id;
        private int uid;
        private String token;
        private String nickname;
        private String avatar;
        private String phoneNum;
        private String fileurl;
        /**
         * The list fields are stored and returned by reference, so a caller that changes a
         * returned list changes this object's contents; each list is null until its setter is
         * called.
         */
        private List<User_lamps> user_lamps;
     private List<String> data;
     private  List<Datas> datas;
     private  List<Favor> favor;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum() {
            this.phoneNum = phoneNum;
        }

        public int getUid() {
            return uid;
        }

        public void setId() {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setUid() {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken() {
            this.token = token;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar() {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname() {
            this.nickname = nickname;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }


        public List<User_lamps> getUser_lamps() {
            return user_lamps;
        }

        public void setUser_lamps(List<User_lamps> user_lamps) {
            this.user_lamps = user_lamps;
        }

        public List<Datas> getDatas() {
            return datas;
        }

        public void setDatas(List<Datas> datas) {
            this.datas = datas;
        }

        public List<Favor> getFavor() {
            return favor;
        }

        public void setFavor(List<Favor> favor) {
            this.favor = favor;
        }

        /**
         * Device record for one lamp; location, version, camera and timestamp values are all kept
         * as strings, with id the only numeric field.
         */
        public class User_lamps implements Serializable {
            private String lamp_deivce_id;
            private String activated_time;
            private String has_camera;
            private String last_update_time;
            /**
             * Coordinates stay as text, and no accessor converts or range-checks them.
             */
            private String latitude;
            private String longitude;
            private String comm;
            private String lamp_version;
            private String sys_version;
            private int id;

            // Reduces the stored timestamp to its date part and keeps the shortened value
            public String getLast_update_time() {

                try {
                    // The input pattern needs a full date, a space and a time with seconds;
                    // SimpleDateFormat is lenient by default, so out-of-range fields such as a
                    // month of 13 roll over instead of failing.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A null field is returned as is, without parsing.
                    if (last_update_time == null) {
                        return null;
                    }
                    // A value that does not start with a full date and time, including one already
                    // cut down to yyyy-MM-dd, throws ParseException here, leaving the field
                    // untouched.
                    Date date = format.parse(last_update_time);
                    SimpleDateFormat formatBuilder = new SimpleDateFormat("yyyy-MM-dd");
                    // The shortened value overwrites the field, so this getter changes state: the
                    // first call turns a full timestamp into its date part, later calls fail to
                    // parse that short form and return it unchanged, and the time of day is lost
                    // for good.
                    last_update_time = formatBuilder.format(date);
                } catch (ParseException e) {
                    // A parse failure is only printed; the method still falls through and returns
                    // whatever the field currently holds.
                    e.printStackTrace();
                }

                // The result is null only when the field is null; otherwise it is either the date
                // part or the original text that could not be parsed.
                return last_update_time;
            }

            /**
             * Stores the value as given; the trimming to a date happens only later, when the
             * getter is called.
             */
            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getLamp_deivce_id() {

                return lamp_deivce_id;
            }

            public void setLamp_deivce_id(String lamp_deivce_id) {
                this.lamp_deivce_id = lamp_deivce_id;
            }

            public String getActivated_time() {
                return activated_time;
            }

            public void setActivated_time(String activated_time) {
                this.activated_time = activated_time;
            }

            // Falls back to a default device name when none is set
            public String getComm() {
                // An empty string counts the same as null, so only a non-empty name is returned as
                // stored; the field itself still keeps null or empty, since only the getter
                // substitutes the default.
                if (comm!=null&&!comm.equals("")){
                    return comm;
                }
                return "魔灯魔豆";
            }

            public void setComm(String comm) {
                this.comm = comm;
            }

            public String getLamp_version() {
                return lamp_version;
            }

            public void setLamp_version(String lamp_version) {
                this.lamp_version = lamp_version;
            }

            public String getSys_version() {
                return sys_version;
            }

            public void setSys_version(String sys_version) {
                this.sys_version = sys_version;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHas_camera() {
                return has_camera;
            }

            public void setHas_camera(String has_camera) {
                this.has_camera = has_camera;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }

        /**
         * Image entry in which every field, id and favor included, is held as a String, and no
         * accessor parses or checks any of them.
         */
        public class Datas {
            private String image_url;
            private String add_time;
            private String image_desc;
            private String has_result;
            private String result_html;
            private String alert;
            private String image_search_id;
            private String id;
            private String favor;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getImage_desc() {
                return image_desc;
            }

            public void setImage_desc(String image_desc) {
                this.image_desc = image_desc;
            }

            public String getHas_result() {
                return has_result;
            }

            public void setHas_result(String has_result) {
                this.has_result = has_result;
            }

            public String getResult_html() {
                return result_html;
            }

            public void setResult_html(String result_html) {
                this.result_html = result_html;
            }

            public String getAlert() {
                return alert;
            }

            public void setAlert(String alert) {
                this.alert = alert;
            }

            public String getImage_search_id() {
                return image_search_id;
            }

            public void setImage_search_id(String image_search_id) {
                this.image_search_id = image_search_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFavor() {
                return favor;
            }

            public void setFavor(String favor) {
                this.favor = favor;
            }
        }

        /**
         * Declares the same nine String fields and accessors as Datas but is a separate type, so
         * entries of one list cannot be placed in the other, and a field added to one class does
         * not appear in the other.
         */
        public class Favor {
            private String image_url;
            private String add_time;
            private String image_desc;
            private String has_result;
            private String result_html;
            private String alert;
            private String image_search_id;
            private String id;
            private String favor;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getImage_desc() {
                return image_desc;
            }

            public void setImage_desc(String image_desc) {
                this.image_desc = image_desc;
            }

            public String getHas_result() {
                return has_result;
            }

            public void setHas_result(String has_result) {
                this.has_result = has_result;
            }

            public String getResult_html() {
                return result_html;
            }

            public void setResult_html(String result_html) {
                this.result_html = result_html;
            }

            public String getAlert() {
                return alert;
            }

            public void setAlert(String alert) {
                this.alert = alert;
            }

            public String getImage_search_id() {
                return image_search_id;
            }

            public void setImage_search_id(String image_search_id) {
                this.image_search_id = image_search_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFavor() {
                return favor;
            }

            public void setFavor(String favor) {
                this.favor = favor;
            }
        }
    }
}
