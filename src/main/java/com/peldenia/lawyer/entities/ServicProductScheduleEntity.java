package com.peldenia.lawyer.entities;

/**
 * A day of phone or video slots; each Value is one slot.
 */
public class ServicProductScheduleEntity {

    public static class Value {
        private String time;
        private String id;
        private String status;

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
