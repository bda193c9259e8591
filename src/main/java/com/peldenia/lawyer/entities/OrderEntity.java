/*
 * Holds one page of dorderlist's payload. Gson fills value from the "value" key, and if that key
 * is absent, value stays null rather than an empty list.
 */
package com.peldenia.lawyer.entities;

import java.util.List;

/**
 * A page of the lawyer's orders.
 */
public class OrderEntity {
    private List<OrderValue> value;

    /**
     * Holds one order row. serviceDetailId is the only camel-case field, and Gson matches field
     * names exactly, so the server's key must use the same casing.
     */
    public static class OrderValue {
        private String rid;
        private String serviceDetailId;
        private String catalogcode;
        private String servicename;
        private String patientname;
        private String orderdate;
        private String price;
        private String orderstatus;

        public String getRid() {
            return rid;
        }

        public String getServiceDetailId() {
            return serviceDetailId;
        }

        public String getCatalogcode() {
            return catalogcode;
        }

        public String getServicename() {
            return servicename;
        }

        public String getPatientname() {
            return patientname;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderstatus() {
            return orderstatus;
        }
    }

    public List<OrderValue> getValue() {
        return value;
    }
}
