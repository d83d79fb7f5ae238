/*
 * Serializable comment that can nest replies, with author and reply-target names, avatars and like
 * data.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentBean implements Serializable {
    public String parentCommentId;
    public String commentId;
    public String commentUserId;
    public String commentUserName;
    public String commentUserAvatar;
    public String replyUserName;
    public String replyUserAvatar;
    public String replyUserId;
    public String content;
    public String ctime;
    /**
     * Holds the same type, so replies form a tree; childCount and isOpen sit beside it for the
     * list that shows them.
     */
    public ArrayList<CommentBean> childComments;
    public boolean hasAuthor;
    public int childCount;
    public boolean isOpen;

    public int hasLike;
    public int likeCount;
}
