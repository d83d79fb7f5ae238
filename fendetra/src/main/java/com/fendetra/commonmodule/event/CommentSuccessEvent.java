/*
 * Pairs a CommentBean with an int position. Unlike the other event classes, which expose public
 * fields, it keeps both private behind getters, yet the setters still let a receiver change them
 * after construction.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.CommentBean;

public class CommentSuccessEvent {

    private CommentBean commentBean;

    private int position;

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CommentSuccessEvent(CommentBean commentBean, int position) {
        this.commentBean = commentBean;
        this.position = position;
    }
}
