/*
 * Holds a response with an int status, a msg string and a Result that carries one string,
 * image_search_id. Result is a non-static inner class, so it must be created from a PersonO
 * instance. Result exposes its value through getImage_search_id.
 */
package com.kk.bean;

public class PersonO {

    private int status;
    private String msg;
    /**
     * Null until set; callers of getResult must check it.
     */
    private Result result;

    public int getStatus() {
        return status;
    }

    public void setStatus() {
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg() {
        this.msg = msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult() {
        this.result = result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Create with personO.new Result(); it keeps a reference to that PersonO.
     */
    public class Result{

        private String image_search_id;

        public String getImage_search_id() {
            return image_search_id;
        }

        public void setAnswer_html_content() {
            this.image_search_id = image_search_id;
        }
    }
}
