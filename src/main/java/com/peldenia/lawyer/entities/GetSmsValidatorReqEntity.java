package com.peldenia.lawyer.entities;

/**
 * Asks the server to send an SMS code: the phone, what the code is for and the client type.
 */
public class GetSmsValidatorReqEntity {
    private String uid;
    private String type;
    private String ctype;

    public GetSmsValidatorReqEntity(String uid, String type, String ctype) {
        this.uid = uid;
        this.type = type;
        this.ctype = ctype;
    }
}
