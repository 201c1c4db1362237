/*
 * Holds the feedback replies as fastjson fills them; the list starts empty and a null from the
 * setter becomes an empty list.
 */
package com.raltenia.xaasas.wallpaper.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies to the user's feedback (api/wallpaper/feedback/msg).
 */
public class FeedBackMsgBean {

    private List<FeedbackListBean> feedbackList = new ArrayList<>();

    public FeedBackMsgBean() {
    }

    public List<FeedbackListBean> getFeedbackList() {
        return feedbackList;
    }

    /**
     * A non-null list is stored as given, not copied.
     */
    public void setFeedbackList(List<FeedbackListBean> feedbackList) {
        this.feedbackList = feedbackList == null ? new ArrayList<>() : feedbackList;
    }

    /** One reply. */
    public static class FeedbackListBean {

        /**
         * Both fields default to empty strings, so a reply item without time or content still
         * reads as "".
         */
        private String time = "";
        private String content = "";

        public FeedbackListBean() {
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
