/*
 * A mutable holder with no validation. WordOfTheDayReceiver builds its notification text as
 * translation, a colon and a space, then word. For example, a translation of "X" and a word of "Y"
 * give "X: Y".
 */
package com.quanelio.filipinotoenglishdictionary.model;

/**
 * The word of the day with its translation and category.
 */
public class WordOfTheDayModel {

    private int id;
    private String word;
    private String translation;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
