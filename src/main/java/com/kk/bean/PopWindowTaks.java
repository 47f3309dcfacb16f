/*
 * Maps the pop-up tasks reply: a list of Tasks entries, each pairing an id with the Task to show,
 * whose buttons and text live in Task.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with the pop-up tasks not shown yet.
 */
public class PopWindowTaks {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Tasks> tasks;

        public List<Tasks> getTasks() {
            return tasks;
        }

        public static class Tasks {
            /**
             * This id belongs to the list entry and is kept apart from the Task body.
             */
            private int id;
            private Task task;

            public int getId() {
                return id;
            }

            public Task getTask() {
                return task;
            }
        }
    }
}
