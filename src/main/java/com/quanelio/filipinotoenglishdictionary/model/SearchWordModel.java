package com.quanelio.filipinotoenglishdictionary.model;

/**
 * One dictionary word with its id, used for the search suggestions.
 */
public class SearchWordModel {

    private int id;
    private String word;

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
}
