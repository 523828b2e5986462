/*
 * Serializable value object for one survey question. It holds an id, the question text, optional
 * info text, a list of answer choices, a numeric type, a min/max range, and answer and respond
 * strings. Each of the three constructors fills a different subset: choices, a range with info
 * text, or only id, text and type. Any field a constructor skips keeps its default (null, or 0 for
 * min and max) until its setter is called.
 */
package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;
import java.util.ArrayList;

public class TnpsQuestionModel implements Serializable {

    private String question_info;
    private String question;
    private ArrayList<TnpsAnswerModel> answers;
    private int type;

    public String getAnswer() {
        return answer;
    }

    public ArrayList<TnpsAnswerModel> getAnswers() {
        return answers;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_info() {
        return question_info;
    }

    public String getRespond() {
        return respond;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswers(ArrayList<TnpsAnswerModel> answers) {
        this.answers = answers;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_info(String question_info) {
        this.question_info = question_info;
    }

    public void setRespond(String respond) {
        this.respond = respond;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String question_id;
    private String respond;
    private int min;
    private int max;
    private String answer;

    /**
     * Question with a fixed list of choices; the answers list is kept as the same reference. min
     * and max stay 0 and question_info stays null.
     */
    public TnpsQuestionModel(String question_id, String question, ArrayList<TnpsAnswerModel> answers, int type) {
        this.question_id = question_id;
        this.question = question;
        this.answers = answers;
        this.type = type;
    }

    /**
     * Ranged question. min and max are stored as given, with no check that min is at most max, and
     * answers stays null.
     */
    public TnpsQuestionModel(String question_id, String question, String question_info, int min, int max, int type) {
        this.question_id = question_id;
        this.question = question;
        this.question_info = question_info;
        this.type = type;
        this.min = min;
        this.max = max;
    }

    /**
     * Bare question: answers and question_info stay null, and min and max are 0.
     */
    public TnpsQuestionModel(String question_id, String question, int type) {
        this.question_id = question_id;
        this.question = question;
        this.type = type;
    }
}
