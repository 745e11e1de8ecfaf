/*
 * Serializable question-and-answer pair with an id read from "_id"; the answer can be replaced and
 * the id cleared.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class GroupQa implements Serializable {
    private String answer;
    @SerializedName("_id")
    private String id;
    private String question;

    public final String getAnswer() {
        return this.answer;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final void setAnswer(String str) {
        this.answer = str;
    }

    /**
     * Sets id to null, unlike Card's clear methods, which write empty strings.
     */
    public final void clearId() {
        this.id = null;
    }
}
