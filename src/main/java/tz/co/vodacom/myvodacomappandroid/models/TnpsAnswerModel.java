/*
 * Serializable value object for one answer choice: an id and a title, a free-text answer, and two
 * flags, selected and fill. Both flags start false. The answer is never set by a constructor, so
 * it stays null until setAnswer is called.
 */
package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

public class TnpsAnswerModel implements Serializable {

    private String id;
    private String title;
    private String answer;
    private boolean selected = false;
    private boolean fill = false;


    /**
     * Use this form when fill must be true at creation. The two-argument form leaves fill false.
     */
    public TnpsAnswerModel(String id, String title, boolean fill) {
        this.id = id;
        this.title = title;
        this.fill = fill;
    }

    public TnpsAnswerModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFill() {
        return fill;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
