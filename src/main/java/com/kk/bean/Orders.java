/*
 * Holds one order record as a plain serializable data object: a list of unread entries, several
 * status codes and counts, and a score and creation time kept as text. Each field is read and
 * written only through its paired getter and setter, with no checks or conversion, so values pass
 * through exactly as given. The nested UnreadsBean type carries each unread entry's count, update
 * time and two flags, and is itself serializable, since Java serialization of an order needs every
 * list element to be.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes orders serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5420973208989010954L;

/**
 * The list is stored and returned by reference rather than copied, so a change made through either
 * the caller's reference or the getter's result shows in both; it stays null until set.
 */
private List<UnreadsBean> unreads;
    private int recheckStatus;
    private int id;
    private boolean read;
    /**
     * score and createTime are held as text, and no accessor parses or validates them.
     */
    private  String score;
    private int  tickCount;
    private int  crossCount;
    private int  pagesCount;
    private int  reviewStatus;
    private  String createTime;
    private  int keyPartCount;

    public void setUnreads(List<UnreadsBean> unreads) {
        this.unreads = unreads;
    }

    public List<UnreadsBean> getUnreads() {
        return unreads;
    }

    public int getRecheckStatus() {
        return recheckStatus;
    }

    public void setRecheckStatus(int recheckStatus) {
        this.recheckStatus = recheckStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public int getCrossCount() {
        return crossCount;
    }

    public void setCrossCount(int crossCount) {
        this.crossCount = crossCount;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public void setPagesCount(int pagesCount) {
        this.pagesCount = pagesCount;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }





    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getKeyPartCount() {
        return keyPartCount;
    }

    public void setKeyPartCount(int keyPartCount) {
        this.keyPartCount = keyPartCount;
    }

    /**
     * Static nested type, so it can be created without an Orders instance; num defaults to 0 and
     * both flags default to false when never set.
     */
    public static class UnreadsBean implements Serializable {
		private static final long serialVersionUID = -5420973208989010954L;
		private int num;
        private String updateTime;
        private boolean user1;
        private boolean teacher1;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isUser1() {
            return user1;
        }

        public void setUser1(boolean user1) {
            this.user1 = user1;
        }

        public boolean isTeacher1() {
            return teacher1;
        }

        public void setTeacher1(boolean teacher1) {
            this.teacher1 = teacher1;
        }
    }
}
