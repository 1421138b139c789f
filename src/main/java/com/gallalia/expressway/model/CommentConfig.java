/*
 * Describes the comment being written: the positions of the circle post and of the comment,
 * whether it is public or a reply, and the user being replied to.
 */
package com.gallalia.expressway.model;

public class CommentConfig {
    public enum Type {
        PUBLIC("public"), REPLY("reply");

        private String value;

        private Type(String value) {
            this.value = value;
        }
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;

    public User replyUser;

    @Override
    public String toString() {
        // A null replyUser prints as an empty name instead of calling toString on it.
        String replyName = "";
        if (replyUser != null) {
            replyName = replyUser.toString();
        }
        // A null commentType prints as the text null, through string concatenation.
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition
                + "; commentType ＝ " + commentType + "; replyUser = " + replyName;
    }
}
