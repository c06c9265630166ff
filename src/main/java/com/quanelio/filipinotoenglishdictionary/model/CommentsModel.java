/*
 * A plain holder with one getter and setter per field and no checks, so any field stays null until
 * it is set. Likes, like status and time are kept exactly as the backend's strings, and a caller
 * that needs a number, flag or date must parse it.
 */
package com.quanelio.filipinotoenglishdictionary.model;

/**
 * One community comment as the backend sends it; every field is a string.
 */
public class CommentsModel {

    private String commentId;
    private String userId;
    private String commentUser;
    private String comment;
    /**
     * Stored as received; no date parsing or formatting happens here.
     */
    private String commentTime;
    /**
     * Text, not a number: a value such as "12" must be parsed before it can be incremented.
     */
    private String commentLikes;
    private String likeStatus;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(String commentUser) {
        this.commentUser = commentUser;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentLikes() {
        return commentLikes;
    }

    public void setCommentLikes(String commentLikes) {
        this.commentLikes = commentLikes;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }
}
