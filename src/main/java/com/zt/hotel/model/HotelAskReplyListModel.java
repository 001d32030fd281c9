/*
 * Holds a page of question-and-answer pairs for a hotel and a separate total. Nothing ties
 * totalCount to the list's size, so neither can be worked out from the other.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Questions guests asked about a hotel, with the answers.
 */
public class HotelAskReplyListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totalCount;
    /**
     * Null until set. The getter returns this field as it is, so callers that loop over it need a
     * null check.
     */
    private List<HotelAskReplyListModel.AskReply> askReplyList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this model.
     */
    public List<HotelAskReplyListModel.AskReply> getAskReplyList() {
        return askReplyList;
    }

    public void setAskReplyList(List<HotelAskReplyListModel.AskReply> askReplyList) {
        this.askReplyList = askReplyList;
    }

    /** A question and the answer to it. */
    public static class AskReply implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Either text may be null when unset, and AskReply does not check that an answer exists
         * for a question.
         */
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
