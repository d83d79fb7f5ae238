/*
 * Holds paired string constants for chat notices, one for the sending side and one for the
 * receiving side of each action. The actions are apply, share, delete, INVIETE and edit; apply and
 * INVIETE also have cancel, agree and refuse variants, and edit has agree and refuse.
 */
package com.fendetra.commonmodule;

public class ChatTextContants {

    /**
     * As compile-time constants these values are inlined into any class that reads them, so a
     * changed value takes effect there only after that class is recompiled.
     */
    public static final String APPLY_SEND_TEXT = "";
    public static final String APPLY_RECEIVE_TEXT = "";

    public static final String APPLY_SEND_CANCEL_TEXT = "";
    public static final String APPLY_RECEIVE_CANCEL_TEXT = "";

    public static final String APPLY_SEND_AGREE_TEXT = "";
    public static final String APPLY_RECEIVE_AGREE_TEXT = "";

    public static final String APPLY_SEND_REFUSE_TEXT = "";
    public static final String APPLY_RECEIVE_REFUSE_TEXT = "";

    public static final String SHARE_SEND_TEXT = "";
    public static final String SHARE_RECEIVE_TEXT = "";

    public static final String DELETE_SEND_TEXT = "";
    public static final String DELETE_RECEIVE_TEXT = "";

    public static final String INVIETE_SEND_TEXT = "";
    public static final String INVIETE_RECEIVE_TEXT = "";

    public static final String INVIETE_SEND_CANCEL_TEXT = "";
    public static final String INVIETE_RECEIVE_CANCEL_TEXT = "";

    public static final String INVIETE_SEND_AGREE_TEXT = "";
    public static final String INVIETE_RECEIVE_AGREE_TEXT = "";

    public static final String INVIETE_SEND_REFUSE_TEXT = "";
    public static final String INVIETE_RECEIVE_REFUSE_TEXT = "";

    public static final String EDIT_SEND_TEXT = "";
    public static final String EDIT_RECEIVE_TEXT = "";

    public static final String EDIT_SEND_AGREE_TEXT = "";
    public static final String EDIT_RECEIVE_AGREE_TEXT = "";

    public static final String EDIT_SEND_REFUSE_TEXT = "";
    public static final String EDIT_RECEIVE_REFUSE_TEXT = "";



}
