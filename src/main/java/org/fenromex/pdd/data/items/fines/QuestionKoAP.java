package org.fenromex.pdd.data.items.fines;

/**
 * A zero-based question number within its ticket and the KoAP article code it refers to, as the
 * fines list names it (for example "12.9 ч.2").
 */
public class QuestionKoAP {
    private int question;
    private String koap;

    public int getQuestion() {
        return question;
    }

    public String getKoap() {
        return koap;
    }
}
